/*
 * Plain holder for one trigger as read by TriggerRepository, linking a trigger name and group to
 * the name of its job.
 */
package com.lc.ibps.common.quartz.vo;

import java.util.Date;
import java.util.Map;

/**
 * 定时计划
 */
public class TriggerVo {

	/** 计划名 */
	private String triggerName;
	/** 任务名 */
	private String jobName;
	/** 分组 */
	private String group;
	/** cron 表达式 */
	private String cronExpression;
	/** 状态（Quartz 的计划状态，如 WAITING、PAUSED） */
	private String state;
	/** 下次执行时间 */
	private Date nextFireTime;
	/** 计划参数 */
	private Map<String, Object> jobDataMap;

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Null for triggers that have no cron row in the repository's left join.
	 */
	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Null when the stored next fire time is not positive, such as -1 or a database NULL.
	 */
	public Date getNextFireTime() {
		return nextFireTime;
	}

	public void setNextFireTime(Date nextFireTime) {
		this.nextFireTime = nextFireTime;
	}

	/**
	 * When TriggerRepository fills it, this is a non-null LinkedHashMap, which is empty if the
	 * trigger has no parameters.
	 */
	public Map<String, Object> getJobDataMap() {
		return jobDataMap;
	}

	public void setJobDataMap(Map<String, Object> jobDataMap) {
		this.jobDataMap = jobDataMap;
	}
}
