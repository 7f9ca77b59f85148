/*
 * Reads named values from an APIRequest's parameter list. The single-value getters all go through
 * getString with a default, which scans the parameters in order. getBoolean and getStringAryByStr
 * interpret its result, while getMapByProfix scans the list separately to collect every prefixed
 * parameter.
 */
package com.lc.ibps.cloud.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 取查询请求中的普通参数
 */
public final class RequestUtil {

	private RequestUtil() {
	}

	/**
	 * 参数值，没有该参数时为 null
	 */
	public static String getString(APIRequest request, String key) {
		return getString(request, key, null);
	}

	/**
	 * 参数值，没有该参数或值为空时取默认值
	 */
	public static String getString(APIRequest request, String key, String defaultValue) {
		for (APIRequestParameter parameter : request.getParameters()) {
			// key must be non-null because equals is called on it. With duplicate keys the first
			// non-empty one wins, so an earlier blank entry does not hide a later value.
			if (key.equals(parameter.getKey()) && StringUtil.isNotEmpty(parameter.getValue())) {
				return parameter.getValue();
			}
		}
		return defaultValue;
	}

	public static boolean getBoolean(APIRequest request, String key) {
		return getBoolean(request, key, false);
	}

	/**
	 * "true"、"1"、"Y" 为真（不区分大小写）
	 */
	public static boolean getBoolean(APIRequest request, String key, boolean defaultValue) {
		String value = getString(request, key);
		if (value == null) {
			return defaultValue;
		}
		// Values such as "yes" or "0" give false, not the default; only an absent or blank
		// parameter yields the default.
		return "true".equalsIgnoreCase(value) || "1".equals(value) || "Y".equalsIgnoreCase(value);
	}

	/**
	 * 以逗号分隔的参数值
	 */
	public static String[] getStringAryByStr(APIRequest request, String key) {
		String value = getString(request, key);
		// "a,b," gives ["a","b"] because split drops trailing empty parts.
		return value == null ? null : value.split(",");
	}

	/**
	 * 键以 prefix 开头且有值的参数，键去掉前缀
	 */
	public static Map<String, Object> getMapByProfix(APIRequest request, String prefix) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (APIRequestParameter parameter : request.getParameters()) {
			if (parameter.getKey() != null && parameter.getKey().startsWith(prefix) && StringUtil.isNotEmpty(parameter.getValue())) {
				// With prefix "Q^", key "Q^NAME_^S" maps to "NAME_^S". If two keys strip to the
				// same name, the later value wins, but the entry keeps its first insertion
				// position.
				map.put(parameter.getKey().substring(prefix.length()), parameter.getValue());
			}
		}
		return map;
	}
}
