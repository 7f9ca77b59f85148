/*
 * Caches thread pools by size in a concurrent map, so callers that ask for the same size share one
 * pool.
 */
package com.lc.ibps.base.framework.executor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 共享线程池：按线程数各建一个，建后一直复用，不由使用者关闭
 */
public final class ExecutorServiceFactory {

	private static final Map<String, ExecutorService> SHARED = new ConcurrentHashMap<String, ExecutorService>();

	private ExecutorServiceFactory() {
	}

	/**
	 * 线程数为 size 的共享线程池，没有时由 createFunction 创建
	 */
	public static ExecutorService getSharedExecutorService(int size, ExecutorCreateFunction createFunction) {
		// computeIfAbsent runs createFunction at most once per key; a later call for the same size
		// with a different function still gets the first pool.
		return SHARED.computeIfAbsent("shared-executor-" + size, createFunction);
	}
}
