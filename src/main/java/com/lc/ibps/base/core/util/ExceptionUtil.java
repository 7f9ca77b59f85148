/*
 * Turns an exception into a state code and a message by walking its cause chain.
 */
package com.lc.ibps.base.core.util;

import org.springframework.data.util.Pair;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;

/**
 * 异常分析
 */
public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	/**
	 * 异常的状态码与信息：原因链上第一个业务异常的状态码与信息；没有时为系统异常的状态码与最内层原因的信息
	 */
	public static Pair<Integer, String> analysisCauseWithState(Exception e) {
		Throwable cause = e;
		Throwable root = e;
		while (cause != null) {
			if (cause instanceof BaseException) {
				// A null message becomes the text "null".
				return Pair.of(((BaseException) cause).getState(), String.valueOf(cause.getMessage()));
			}
			root = cause;
			// A cause that points to itself ends the walk instead of looping forever.
			cause = cause.getCause() == cause ? null : cause.getCause();
		}
		// Example: a SQLException wrapped in a RuntimeException gives the generic error code and
		// the SQLException's message, or its toString when the message is null.
		return Pair.of(StateEnum.ERROR.getCode(), root.getMessage() == null ? root.toString() : root.getMessage());
	}
}
