/*
 * Normalizes any exception to a BaseException so callers rethrow one kind.
 */
package com.lc.ibps.base.web.util;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;

/**
 * 接口层异常归类
 */
public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	/**
	 * 归类后返回以便重新抛出：业务异常原样返回，其他异常包装为带其信息的业务异常
	 */
	public static Exception classificationReturn(Exception e) {
		if (e instanceof BaseException) {
			return e;
		}
		// Other exceptions get the ERROR state and their message, or their toString when the
		// message is null; the original is kept as the cause.
		BaseException ex = new BaseException(StateEnum.ERROR.getCode(), e.getMessage() == null ? e.toString() : e.getMessage());
		ex.initCause(e);
		return ex;
	}
}
