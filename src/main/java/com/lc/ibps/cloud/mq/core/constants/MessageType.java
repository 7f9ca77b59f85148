/*
 * Message channel kinds, each mapped to the text value that value() returns.
 */
package com.lc.ibps.cloud.mq.core.constants;

/**
 * 消息类型
 */
public enum MessageType {

	/** 邮件 */
	MAIL("mail");

	private final String value;

	MessageType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
