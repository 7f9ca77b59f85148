package com.lc.ibps.cloud.message.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.cloud.mq.broker.MessageBroker;

/**
 * 消息发送：把一条消息交给消息代理，由消息服务按类型（邮件等）发给接收人
 */
public final class MessageQueueProductorUtil {

	private MessageQueueProductorUtil() {
	}

	/**
	 * 发送消息
	 *
	 * @param senderId 发送人id
	 * @param senderName 发送人名称
	 * @param types 消息类型，见 MessageType
	 * @param receivers 接收人（用户id或账号）
	 * @param ccReceivers 抄送人，可空
	 * @param subject 主题
	 * @param content 内容
	 * @param contentType 内容格式，见 ContentType
	 * @param attachments 附件id，可空
	 * @param vars 模板变量，可空
	 */
	public static void send(String senderId, String senderName, String types, List<String> receivers, List<String> ccReceivers,
			String subject, String content, String contentType, List<String> attachments, Map<String, Object> vars) {
		// These keys form the message sent to the broker. Null values are put in as they are,
		// including those for the optional fields.
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("senderId", senderId);
		message.put("senderName", senderName);
		// Pass MessageType.value(), e.g. "mail", not the enum name.
		message.put("types", types);
		message.put("receivers", receivers);
		message.put("ccReceivers", ccReceivers);
		message.put("subject", subject);
		message.put("content", content);
		message.put("contentType", contentType);
		message.put("attachments", attachments);
		message.put("vars", vars);
		// The message is only handed to the broker here. Delivery happens elsewhere.
		MessageBroker.send(message);
	}
}
