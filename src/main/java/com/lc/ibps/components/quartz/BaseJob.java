/*
 * Wraps each Quartz job run in a timed log record. The subclass supplies the work in executeJob.
 * execute first fills the job, group and trigger names and the start time, then runs the work and
 * marks success or failure. Its finally block sets the end time and the run time in milliseconds,
 * then saves the record through the persistence bean.
 */
package com.lc.ibps.components.quartz;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时任务基类：执行子类的任务，每次执行（成功或失败）都记一条日志
 */
public abstract class BaseJob implements Job {

	/**
	 * 任务本身的执行
	 */
	public abstract void executeJob(JobExecutionContext context) throws Exception;

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		ISchedulerLogPersistence schedulerLogPersistence = AppUtil.getBean(ISchedulerLogPersistence.class);
		SchedulerLog schedulerLog = schedulerLogPersistence.getSchedulerLog();
		schedulerLog.setJobName(context.getJobDetail().getKey().getName());
		schedulerLog.setGroup(context.getJobDetail().getKey().getGroup());
		schedulerLog.setTrigName(context.getTrigger().getKey().getName());
		Date startTime = new Date();
		schedulerLog.setStartTime(startTime);
		try {
			executeJob(context);
			schedulerLog.setState(SchedulerLog.STATE_SUCCESS);
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			schedulerLog.setState(SchedulerLog.STATE_FAILURE);
			schedulerLog.setContent(trace.toString());
			// On failure the stack trace text is stored and the error is rethrown to Quartz, but
			// the finally block still saves the log before the exception leaves.
			throw new JobExecutionException(e);
		} finally {
			Date endTime = new Date();
			schedulerLog.setEndTime(endTime);
			schedulerLog.setRunTime(endTime.getTime() - startTime.getTime());
			schedulerLogPersistence.addLog(schedulerLog);
		}
	}
}
