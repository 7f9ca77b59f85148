/*
 * Marks a BaseException whose message is final text; the state and message pass straight to the
 * parent, with no format arguments.
 */
package com.lc.ibps.base.core.exception;

/**
 * 信息已是最终文本、无需再做国际化的业务异常
 */
public class NotRequiredI18nException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NotRequiredI18nException(int state, String message) {
		super(state, message);
	}
}
