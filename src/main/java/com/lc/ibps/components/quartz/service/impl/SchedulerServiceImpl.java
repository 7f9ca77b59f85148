/*
 * Forwards each call directly to the Quartz Scheduler injected through the setter, so the state
 * checks report that scheduler's own state.
 */
package com.lc.ibps.components.quartz.service.impl;

import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.components.quartz.service.ISchedulerService;

/**
 * 调度器服务：Quartz 调度器，停止后不能再启动
 */
@Service
public class SchedulerServiceImpl implements ISchedulerService {

	private Scheduler scheduler;
	@Autowired
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void start() throws Exception {
		scheduler.start();
	}

	@Override
	public void shutdown() throws Exception {
		// A Quartz scheduler that has been shut down cannot be restarted, so calling start after
		// this fails.
		scheduler.shutdown();
	}

	@Override
	public boolean isStarted() throws Exception {
		return scheduler.isStarted();
	}

	@Override
	public boolean isShutdown() throws Exception {
		return scheduler.isShutdown();
	}
}
