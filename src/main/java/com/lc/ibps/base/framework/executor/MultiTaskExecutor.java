/*
 * Runs a keyed batch of tasks in parallel on a given executor and collects one Exception or null
 * per key. Calls go in the order addTask, start, waitForTasks, getResults. Tasks added after start
 * are not submitted, and results stay empty until waitForTasks has run. The maps are plain
 * LinkedHashMaps, touched only from the calling thread.
 */
package com.lc.ibps.base.framework.executor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多任务执行器：先按键加入任务，start 后在线程池中并行执行，waitForTasks 等全部结束；
 * 每个任务的结果为其返回的异常或抛出的异常，正常结束时为 null
 */
public class MultiTaskExecutor {

	private static final Logger logger = LoggerFactory.getLogger(MultiTaskExecutor.class);

	private final String name;
	private final ExecutorService executorService;
	/**
	 * Insertion order keeps submissions and results in the order the tasks were added; a repeated
	 * key replaces the earlier task.
	 */
	private final Map<String, Callable<?>> tasks = new LinkedHashMap<String, Callable<?>>();
	private final Map<String, Consumer<Exception>> callbacks = new LinkedHashMap<String, Consumer<Exception>>();
	private final Map<String, Future<?>> futures = new LinkedHashMap<String, Future<?>>();
	private final Map<String, Exception> results = new LinkedHashMap<String, Exception>();

	public MultiTaskExecutor(String name, ExecutorService executorService) {
		this.name = name;
		this.executorService = executorService;
	}

	/**
	 * 加入任务；callback 不为空时在任务结束后以其结果调用
	 */
	public void addTask(String key, Callable<?> task, Consumer<Exception> callback) {
		tasks.put(key, task);
		if (callback != null) {
			// A repeated key added without a callback keeps the earlier key's callback.
			callbacks.put(key, callback);
		}
	}

	/**
	 * 提交全部任务
	 */
	public void start() {
		for (Map.Entry<String, Callable<?>> entry : tasks.entrySet()) {
			Callable<?> task = entry.getValue();
			Consumer<Exception> callback = callbacks.get(entry.getKey());
			futures.put(entry.getKey(), executorService.submit(() -> {
				// The callback runs on the pool thread right after the task, before waitForTasks
				// sees the result.
				Exception result = run(task);
				if (callback != null) {
					// If the callback throws, the future fails and waitForTasks records that
					// exception instead of the task's result.
					callback.accept(result);
				}
				return result;
			}));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("{} started {} tasks.", name, futures.size());
		}
	}

	/**
	 * 等待全部任务结束，记下各任务的结果
	 */
	public void waitForTasks() {
		for (Map.Entry<String, Future<?>> entry : futures.entrySet()) {
			Exception result;
			try {
				result = (Exception) entry.getValue().get();
			} catch (InterruptedException e) {
				// Restores the interrupt flag and records the interruption as this task's result.
				Thread.currentThread().interrupt();
				result = e;
			} catch (ExecutionException e) {
				// Errors such as OutOfMemoryError are not Exceptions, so the wrapping
				// ExecutionException is kept instead.
				result = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
			results.put(entry.getKey(), result);
		}
	}

	/**
	 * 各任务的结果，键为任务键
	 */
	public Map<String, Exception> getResults() {
		return results;
	}

	private static Exception run(Callable<?> task) {
		try {
			Object value = task.call();
			// A task may report failure by returning an Exception as well as by throwing; any
			// other return value, null included, means success.
			return value instanceof Exception ? (Exception) value : null;
		} catch (Exception e) {
			return e;
		}
	}
}
