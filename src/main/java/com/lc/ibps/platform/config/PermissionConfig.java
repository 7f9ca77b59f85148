/*
 * Spring bean with the same three cache settings as MobileLoginConfig, read under the
 * app.permission.cache prefix with the same defaults of 10000 entries and 30. The values are fixed
 * once injected.
 */
package com.lc.ibps.platform.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 接口权限设置：接口地址匹配结果的本地缓存（名称、最大容量、过期分钟数），取设置 app.permission.cache.*
 */
@Component
public class PermissionConfig {

	@Value("${app.permission.cache.name:app.permission}")
	private String cacheName;

	@Value("${app.permission.cache.maximum-size:10000}")
	private long maximumSize;

	@Value("${app.permission.cache.duration:30}")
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
