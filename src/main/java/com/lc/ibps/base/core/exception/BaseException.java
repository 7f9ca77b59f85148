package com.lc.ibps.base.core.exception;

import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 业务异常：带状态码，接口结果取其状态码与信息
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int state;
	private final Object[] args;

	public BaseException(String message) {
		this(StateEnum.ERROR.getCode(), message);
	}

	public BaseException(int state, String message, Object... args) {
		super(message);
		this.state = state;
		this.args = args;
	}

	public int getState() {
		return state;
	}

	public Object[] getArgs() {
		return args;
	}
}
