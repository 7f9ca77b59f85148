/*
 * Plain holder for one scheduled job as read by JobDetailRepository: name and group form its key,
 * jobClass holds a class name as a string, and description is free text.
 */
package com.lc.ibps.common.quartz.vo;

import java.util.Map;

/**
 * 定时任务
 */
public class JobDetailVo {

	/** 任务名 */
	private String jobName;
	/** 分组 */
	private String group;
	/** 任务类（完整类名） */
	private String jobClass;
	/** 任务参数 */
	private Map<String, Object> jobDataMap;
	/** 描述 */
	private String description;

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

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	/**
	 * When JobDetailRepository fills it, this is a non-null LinkedHashMap, which is empty if the
	 * job has no parameters.
	 */
	public Map<String, Object> getJobDataMap() {
		return jobDataMap;
	}

	public void setJobDataMap(Map<String, Object> jobDataMap) {
		this.jobDataMap = jobDataMap;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
