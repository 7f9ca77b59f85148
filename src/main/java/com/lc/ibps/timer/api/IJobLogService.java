package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;

import io.swagger.annotations.ApiParam;

/**
 * 定时计划日志服务
 */
@RequestMapping("/job/log")
public interface IJobLogService {

	/**
	 * 分页查询定时计划日志
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<JobLogPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 取定时计划日志
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<JobLogPo> get(@ApiParam(name = "id", value = "传入查询请求id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 按 id 数组删除定时计划日志
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "定时计划日志id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 保存定时器日志
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "schedulerLog", value = "定时器日志对象", required = true) @RequestBody(required = true) JobLogPo jobLogPo);
}
