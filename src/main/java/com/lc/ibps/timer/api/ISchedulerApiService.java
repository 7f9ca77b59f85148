package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 调度中心服务
 */
@RequestMapping("/scheduler")
public interface ISchedulerApiService {

	/**
	 * 启动调度中心
	 */
	@RequestMapping(value = "/start", method = RequestMethod.POST)
	APIResult<String> start();

	/**
	 * 停止调度中心
	 */
	@RequestMapping(value = "/stop", method = RequestMethod.POST)
	APIResult<String> stop();

	/**
	 * 调度中心是否启动、是否已停止
	 */
	@RequestMapping(value = "/status", method = RequestMethod.GET)
	APIResult<Void> status();
}
