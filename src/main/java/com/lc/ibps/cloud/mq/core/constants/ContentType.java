package com.lc.ibps.cloud.mq.core.constants;

/**
 * 消息内容格式
 */
public enum ContentType {

	/** HTML 文本 */
	HTML
}
