/*
 * Wraps System.currentTimeMillis, so callers read wall-clock milliseconds through one method.
 */
package com.lc.ibps.base.framework.id;

/**
 * 系统时钟
 */
public final class SystemClock {

	private SystemClock() {
	}

	/** 当前毫秒数 */
	public static long now() {
		return System.currentTimeMillis();
	}
}
