package com.lc.ibps.timer.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.vo.JobDetailVo;

import io.swagger.annotations.ApiParam;

/**
 * 定时任务查询服务
 */
@RequestMapping("/job")
public interface IJobService {

	/**
	 * 按任务名、分组分页查询定时任务
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<JobDetailVo>> query(
			@ApiParam(name = "jobName", value = "任务名", required = false) @RequestParam(name = "jobName", required = false) String jobName,
			@ApiParam(name = "group", value = "分组", required = false) @RequestParam(name = "group", required = false) String group,
			@ApiParam(name = "page", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequestPage page);

	/**
	 * 按任务名与分组取定时任务
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<JobDetailVo> get(
			@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
			@ApiParam(name = "group", value = "分组", required = true) @RequestParam(name = "group", required = true) String group);

	/**
	 * 定时任务分组列表
	 */
	@RequestMapping(value = "/groups", method = RequestMethod.GET)
	APIResult<List<String>> groups();

	/**
	 * 验证任务类：存在且继承 BaseJob
	 */
	@RequestMapping(value = "/validClass", method = RequestMethod.GET)
	APIResult<Void> validClass(
			@ApiParam(name = "jobClass", value = "完整类名", required = true) @RequestParam(name = "jobClass", required = true) String jobClass) throws Exception;
}
