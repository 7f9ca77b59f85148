/*
 * 替身：代替消息代理（消息队列）及其后读取消息、发出邮件等通知的消息服务。
 * 本仓库不含两者；此处把每条消息按发送时的样子留在内存中（供测试读回），并以 JSON 写入日志（启动服务试用时在输出中读回）。
 */
package com.lc.ibps.cloud.mq.broker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.base.core.util.JacksonUtil;

public final class MessageBroker {

	private static final Logger logger = LoggerFactory.getLogger(MessageBroker.class);
	private static final List<Map<String, Object>> MESSAGES = new ArrayList<Map<String, Object>>();

	private MessageBroker() {
	}

	/**
	 * 收下一条消息
	 */
	public static synchronized void send(Map<String, Object> message) {
		MESSAGES.add(message);
		logger.info("message sent: {}", JacksonUtil.toJsonString(message));
	}

	/**
	 * 已收下的消息，按发送先后
	 */
	public static synchronized List<Map<String, Object>> getMessages() {
		return new ArrayList<Map<String, Object>>(MESSAGES);
	}

	/**
	 * 清空已收下的消息
	 */
	public static synchronized void clear() {
		MESSAGES.clear();
	}
}
