/*
 * Runtime exception that carries an integer state code next to its message; ExceptionUtil returns
 * the code and text of the first such exception it finds in a cause chain.
 */
package com.lc.ibps.base.core.exception;

import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 业务异常：带状态码，接口结果取其状态码与信息
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int state;

	public BaseException(String message) {
		// The state defaults to the generic error code from StateEnum.
		this(StateEnum.ERROR.getCode(), message);
	}

	/**
	 * args 为调用方已格式化进 message 的参数
	 */
	public BaseException(int state, String message, Object... args) {
		super(message);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
