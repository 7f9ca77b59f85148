package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.vo.JobDetailVo;

import io.swagger.annotations.ApiParam;

/**
 * 定时任务管理服务
 */
@RequestMapping("/job")
public interface IJobMgrService {

	/**
	 * 新建定时任务，任务名与分组已存在时不建
	 */
	@RequestMapping(value = "/create", method = RequestMethod.POST)
	APIResult<String> create(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job);

	/**
	 * 更新已有的定时任务
	 */
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	APIResult<String> update(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job);

	/**
	 * 按任务名与分组数组删除定时任务
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "jobNames", value = "任务名数组", required = true) @RequestParam(name = "jobNames", required = true) String[] jobNames,
			@ApiParam(name = "groups", value = "分组名数组", required = true) @RequestParam(name = "groups", required = true) String[] groups);

	/**
	 * 立即执行一次定时任务
	 */
	@RequestMapping(value = "/execute", method = RequestMethod.POST)
	APIResult<Void> execute(@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
			@ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group);

	/**
	 * 一次保存定时任务及其计划
	 */
	@RequestMapping(value = "/saveJobAndTrigger", method = RequestMethod.POST)
	APIResult<String> saveJobAndTrigger(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job);
}
