/*
 * Spring bean exposing three cache settings injected from properties at startup: a name, a maximum
 * entry count defaulting to 10000, and a duration defaulting to 30. There are no setters, so the
 * values stay fixed after injection.
 */
package com.lc.ibps.platform.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 手机号登录设置：手机号校验结果的本地缓存（名称、最大容量、过期分钟数），取设置 app.mobile-login.cache.*
 */
@Component
public class MobileLoginConfig {

	@Value("${app.mobile-login.cache.name:app.mobile-login}")
	private String cacheName;

	@Value("${app.mobile-login.cache.maximum-size:10000}")
	private long maximumSize;

	@Value("${app.mobile-login.cache.duration:30}")
	private long duration;

	public String getCacheName() {
		return cacheName;
	}

	public long getMaximumSize() {
		return maximumSize;
	}

	public long getDuration() {
		return duration;
	}
}
