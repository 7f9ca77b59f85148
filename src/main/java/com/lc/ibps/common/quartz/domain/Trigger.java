/*
 * Manages cron triggers on the Quartz Scheduler for jobs that already exist. create parses a JSON
 * parameter object into a cron expression and per-trigger data, and the other methods address
 * triggers by name and group to remove, pause or resume them.
 */
package com.lc.ibps.common.quartz.domain;

import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 定时计划领域对象：经 Quartz 调度器增删、启停 cron 计划
 */
@Service
public class Trigger {

	/** 计划参数中的 cron 表达式 */
	public static final String CRON = "cron";
	/** 计划参数中的任务参数（JSON） */
	public static final String JOB_DATA_MAP = "jobDataMap";

	private Scheduler scheduler;
	@Autowired
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * 为同组的任务新建 cron 计划；dataMap 为 JSON，含 cron 与 jobDataMap（JSON 文本，为计划自己的参数）
	 */
	public void create(String jobName, String triggerName, String dataMap, String group) throws Exception {
		Map<String, Object> map = JacksonUtil.toMap(dataMap);
		JobDataMap data = new JobDataMap();
		// jobDataMap is expected as a JSON string nested inside the JSON, so it is parsed a second
		// time. Example: {"cron":"0 0 * * * ?","jobDataMap":"{\"k\":1}"}.
		String jobDataMap = (String) map.get(JOB_DATA_MAP);
		if (BeanUtils.isNotEmpty(jobDataMap)) {
			data.putAll(JacksonUtil.toMap(jobDataMap));
		}
		// The trigger targets the job with the given name in the trigger's own group, and its data
		// applies to this trigger only.
		org.quartz.Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, group).forJob(jobName, group)
				.usingJobData(data).withSchedule(CronScheduleBuilder.cronSchedule((String) map.get(CRON))).build();
		scheduler.scheduleJob(trigger);
	}

	/**
	 * 按下标成对的计划名与分组删除计划
	 */
	public void remove(String[] triggerNames, String[] groups) throws Exception {
		// Trigger names and groups are paired by index, so groups[i] belongs to triggerNames[i]
		// and the groups array must be at least as long.
		for (int i = 0; i < triggerNames.length; i++) {
			scheduler.unscheduleJob(TriggerKey.triggerKey(triggerNames[i], groups[i]));
		}
	}

	/**
	 * 启动（恢复）计划
	 */
	public void start(String triggerName, String group) throws Exception {
		scheduler.resumeTrigger(TriggerKey.triggerKey(triggerName, group));
	}

	/**
	 * 停止（暂停）计划
	 */
	public void stop(String triggerName, String group) throws Exception {
		scheduler.pauseTrigger(TriggerKey.triggerKey(triggerName, group));
	}
}
