/*
 * Wraps the Quartz Scheduler for job management. Each write builds a durable JobDetail from a
 * class name, identity, description and parameter map, then adds or replaces it. saveJob also
 * schedules a cron trigger that shares the job's name and group. The Scheduler is injected by
 * setter.
 */
package com.lc.ibps.common.quartz.domain;

import java.util.Collections;
import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 定时任务领域对象：经 Quartz 调度器增改删与执行任务
 */
@Service
public class JobDetail {

	/** 一次保存任务及计划时，任务参数中计划的 cron 表达式 */
	public static final String CRON = "cron";

	private Scheduler scheduler;
	@Autowired
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * 新建任务（持久保存，无计划也保留），jobDataMap 为 JSON
	 */
	public void create(String jobName, String group, String jobClass, String jobDataMap, String description) throws Exception {
		// The JSON text is parsed to a map first. With replace false, addJob fails if a job with
		// this name and group already exists.
		scheduler.addJob(build(jobName, group, jobClass, JacksonUtil.toMap(jobDataMap), description), false);
	}

	/**
	 * 以新内容替换任务，其计划保留
	 */
	public void update(String jobName, String group, String jobClass, String jobDataMap, String description) throws Exception {
		// replace true overwrites the job with the same key, while its existing triggers stay in
		// place.
		scheduler.addJob(build(jobName, group, jobClass, JacksonUtil.toMap(jobDataMap), description), true);
	}

	/**
	 * 按下标成对的任务名与分组删除任务及其计划
	 */
	public void remove(String[] jobNames, String[] groups) throws Exception {
		// Job names and groups are paired by index, so the groups array must be at least as long
		// as jobNames or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < jobNames.length; i++) {
			scheduler.deleteJob(JobKey.jobKey(jobNames[i], groups[i]));
		}
	}

	/**
	 * 立即执行一次
	 */
	public void execute(String jobName, String group) throws Exception {
		scheduler.triggerJob(JobKey.jobKey(jobName, group));
	}

	/**
	 * 保存任务及与任务同名同组的 cron 计划（cron 取自任务参数），已有的一并替换
	 */
	public void saveJob(String jobName, String group, String jobClass, Map<String, Object> jobDataMap, String description) throws Exception {
		org.quartz.JobDetail jobDetail = build(jobName, group, jobClass, jobDataMap, description);
		// cron is read from the parameter map, so it is also stored among the job's data.
		String cron = BeanUtils.isEmpty(jobDataMap) ? null : (String) jobDataMap.get(CRON);
		org.quartz.Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName, group).forJob(jobDetail)
				.withSchedule(CronScheduleBuilder.cronSchedule(cron)).build();
		// replace true overwrites both an existing job and an existing trigger with the same keys
		// in one call.
		scheduler.scheduleJob(jobDetail, Collections.singleton(trigger), true);
	}

	@SuppressWarnings("unchecked")
	private org.quartz.JobDetail build(String jobName, String group, String jobClass, Map<String, Object> jobDataMap, String description)
			throws ClassNotFoundException {
		JobDataMap data = new JobDataMap();
		if (BeanUtils.isNotEmpty(jobDataMap)) {
			data.putAll(jobDataMap);
		}
		// storeDurably keeps the job stored even with no trigger. Class.forName throws
		// ClassNotFoundException for an unknown name, and the cast expects the class to implement
		// Job.
		return JobBuilder.newJob((Class<? extends Job>) Class.forName(jobClass)).withIdentity(jobName, group)
				.withDescription(description).usingJobData(data).storeDurably().build();
	}
}
