package com.lc.ibps.components.quartz;

import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时任务执行日志的保存
 */
public interface ISchedulerLogPersistence {

	/**
	 * 新的空日志
	 */
	SchedulerLog getSchedulerLog();

	/**
	 * 保存一条日志
	 */
	void addLog(SchedulerLog schedulerLog);
}
