/*
 * Creates one ThreadPoolExecutor per key and names its threads after the key;
 * ExecutorServiceFactory passes this function to computeIfAbsent.
 */
package com.lc.ibps.base.framework.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * 创建线程池：常驻给定线程数，忙时另开线程（空闲 60 秒后收回），故池中任务再向同一池提交任务也不会互相等死；
 * 线程为守护线程，名为 键-序号
 */
public class ExecutorCreateFunction implements Function<String, ExecutorService> {

	private final int size;

	public ExecutorCreateFunction(int size) {
		this.size = size;
	}

	@Override
	public ExecutorService apply(String key) {
		// The counter belongs to each pool, so numbering starts at 1 for every key, giving names
		// such as shared-executor-4-1.
		AtomicInteger count = new AtomicInteger();
		ThreadFactory threadFactory = runnable -> {
			Thread thread = new Thread(runnable, key + "-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		};
		// A SynchronousQueue holds no tasks, so each submit either reaches an idle thread or
		// starts a new one, up to Integer.MAX_VALUE threads.
		return new ThreadPoolExecutor(size, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
	}
}
