/*
 * Keeps one Caffeine cache per name in a concurrent map shared by the whole process.
 */
package com.lc.ibps.base.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * 按名称取用的本地（Caffeine）缓存
 */
public final class LocalCaffeineCacheEngine {

	private static final Map<String, Cache<String, Object>> CACHES = new ConcurrentHashMap<String, Cache<String, Object>>();

	private LocalCaffeineCacheEngine() {
	}

	/**
	 * 取名为 cacheName 的缓存，没有时以最大容量与写入后过期时长新建
	 */
	public static Cache<String, Object> getOrCreateCache(String cacheName, long maximumSize, long duration, TimeUnit timeUnit) {
		// computeIfAbsent builds a cache only on the first call for a name, so the size and expiry
		// of that call stay. Later calls with other values get the existing cache.
		return CACHES.computeIfAbsent(cacheName, name -> Caffeine.newBuilder().maximumSize(maximumSize).expireAfterWrite(duration, timeUnit).build());
	}

	public static Object get(Cache<String, Object> cache, String key) {
		return cache.getIfPresent(key);
	}
}
