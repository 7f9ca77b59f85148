/*
 * Static helpers that read and write a given Caffeine cache and check whether a setting turns
 * local caching on.
 */
package com.lc.ibps.base.core.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.lc.ibps.base.core.util.AppUtil;

/**
 * 本地（Caffeine）缓存的读写，及按设置开关本地缓存
 */
public final class LocalCaffeineCache {

	private LocalCaffeineCache() {
	}

	/**
	 * 设置项 key 为 true 时开启本地缓存，默认关闭
	 */
	public static boolean isLocalCacheEnabled(String key) {
		// A missing setting reads as false.
		return AppUtil.getProperty(key, Boolean.class, false);
	}

	public static Object get(Cache<String, Object> cache, String key) {
		return cache.getIfPresent(key);
	}

	public static void put(Cache<String, Object> cache, String key, Object value) {
		cache.put(key, value);
	}
}
