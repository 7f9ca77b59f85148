/*
 * Declares starting, stopping and state checks for a scheduler; every method may throw.
 */
package com.lc.ibps.components.quartz.service;

/**
 * 调度器的启动与停止
 */
public interface ISchedulerService {

	void start() throws Exception;

	void shutdown() throws Exception;

	boolean isStarted() throws Exception;

	boolean isShutdown() throws Exception;
}
