/*
 * Times named steps separately on each thread. initAndStartLocal starts a Spring StopWatch and
 * stores it, with a log level, under a step id in a thread-local map. stopAndPrintLocal removes
 * that entry, stops the watch and logs its breakdown at the stored level. Both calls must run on
 * the same thread with the same id, because each thread sees only its own map.
 */
package com.lc.ibps.base.core.monitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.util.StopWatch;

/**
 * 当前线程的计时：按步骤 id 开始计时，结束时按开始时给的日志级别打印耗时
 */
public final class StopWatchUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);

	/**
	 * One map per thread, created on first access; an entry stays until its step is stopped.
	 */
	private static final ThreadLocal<Map<String, LocalWatch>> LOCAL = ThreadLocal.withInitial(HashMap::new);

	private StopWatchUtil() {
	}

	/**
	 * 开始一个步骤的计时
	 */
	public static void initAndStartLocal(String stepId, Level level, String step, String taskName) {
		StopWatch stopWatch = new StopWatch(step);
		stopWatch.start(taskName);
		// Starting again with an id that is still running replaces the earlier watch, which is
		// then never printed.
		LOCAL.get().put(stepId, new LocalWatch(stopWatch, level));
	}

	/**
	 * 结束步骤的计时并打印，清除该步骤
	 */
	public static void stopAndPrintLocal(String stepId, String step) {
		Map<String, LocalWatch> watches = LOCAL.get();
		LocalWatch watch = watches.remove(stepId);
		// Drops the thread-local once no steps remain, so a pooled thread does not keep an empty
		// map.
		if (watches.isEmpty()) {
			LOCAL.remove();
		}
		// An unknown or already stopped id logs nothing.
		if (watch == null) {
			return;
		}
		if (watch.stopWatch.isRunning()) {
			watch.stopWatch.stop();
		}
		String text = step + " " + watch.stopWatch.prettyPrint();
		// Any level other than ERROR, WARN, INFO or DEBUG falls through to trace.
		switch (watch.level) {
		case ERROR:
			LOGGER.error(text);
			break;
		case WARN:
			LOGGER.warn(text);
			break;
		case INFO:
			LOGGER.info(text);
			break;
		case DEBUG:
			LOGGER.debug(text);
			break;
		default:
			LOGGER.trace(text);
		}
	}

	private static class LocalWatch {
		private final StopWatch stopWatch;
		private final Level level;

		LocalWatch(StopWatch stopWatch, Level level) {
			this.stopWatch = stopWatch;
			this.level = level;
		}
	}
}
