/*
 * Stored scheduler run-log record: a SchedulerLog with a string primary key added so it can be
 * persisted.
 */
package com.lc.ibps.common.quartz.persistence.entity;

import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时计划日志：存下的一次执行记录
 */
public class JobLogPo extends SchedulerLog {

	/** 主键 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
