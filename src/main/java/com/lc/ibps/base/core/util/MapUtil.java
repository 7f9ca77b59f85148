/*
 * Null-tolerant reads from a Map: a null map behaves like a map without the key, and the default
 * and string variants both build on the plain get.
 */
package com.lc.ibps.base.core.util;

import java.util.Map;

/**
 * 从 Map 取值
 */
public final class MapUtil {

	private MapUtil() {
	}

	public static Object get(Map<?, ?> map, Object key) {
		return map == null ? null : map.get(key);
	}

	/**
	 * 取值，没有该键或值为 null 时取默认值
	 */
	public static Object get(Map<?, ?> map, Object key, Object defaultValue) {
		Object value = get(map, key);
		// A key that is present with a null value also takes the default.
		return value == null ? defaultValue : value;
	}

	/**
	 * 取值的文本，没有时为 null
	 */
	public static String getString(Map<?, ?> map, Object key) {
		Object value = get(map, key);
		return value == null ? null : value.toString();
	}
}
