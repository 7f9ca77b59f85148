package com.lc.ibps.timer.api;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.vo.TriggerVo;

import io.swagger.annotations.ApiParam;

/**
 * 定时计划服务
 */
@RequestMapping("/trigger")
public interface ITriggerService {

	/**
	 * 按任务名、分组分页查询定时计划
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<TriggerVo>> query(
			@ApiParam(name = "jobName", value = "任务名", required = false) @RequestParam(name = "jobName", required = false) String jobName,
			@ApiParam(name = "group", value = "分组", required = false) @RequestParam(name = "group", required = false) String group,
			@ApiParam(name = "page", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequestPage page);

	/**
	 * 为任务新建定时计划（cron）
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<String> save(
			@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
			@ApiParam(name = "group", value = "分组", required = true) @RequestParam(name = "group", required = true) String group,
			@ApiParam(name = "triggerName", value = "计划名称", required = true) @RequestParam(name = "triggerName", required = true) String triggerName,
			@ApiParam(name = "dataMap", value = "参数", required = false) @RequestBody(required = false) Map<String, String> dataMap);

	/**
	 * 按计划名与分组数组删除定时计划
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(
			@ApiParam(name = "triggerNames", value = "计划名数组", required = true) @RequestParam(name = "triggerNames", required = true) String[] triggerNames,
			@ApiParam(name = "groups", value = "分组名数组", required = true) @RequestParam(name = "groups", required = true) String[] groups);

	/**
	 * 启动（恢复）定时计划
	 */
	@RequestMapping(value = "/start", method = RequestMethod.POST)
	APIResult<Void> start(
			@ApiParam(name = "triggerName", value = "计划名", required = true) @RequestParam(name = "triggerName", required = true) String triggerName,
			@ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group);

	/**
	 * 停止（暂停）定时计划
	 */
	@RequestMapping(value = "/stop", method = RequestMethod.POST)
	APIResult<Void> stop(
			@ApiParam(name = "triggerName", value = "计划名", required = true) @RequestParam(name = "triggerName", required = true) String triggerName,
			@ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group);
}
