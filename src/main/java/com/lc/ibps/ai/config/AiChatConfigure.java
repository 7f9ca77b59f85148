/*
 * Exposes one Spring-injected AI chat flag, read from ai.chat.if-dify, which is false when the
 * property is absent.
 */
package com.lc.ibps.ai.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * AI 对话设置
 */
@Component
public class AiChatConfigure {

	/** 是否启用 Dify（设置项 ai.chat.if-dify） */
	@Value("${ai.chat.if-dify:false}")
	private boolean dify;

	public boolean isDify() {
		return dify;
	}
}
