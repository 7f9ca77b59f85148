/*
 * String checks and concatenation. Emptiness means length zero, while blankness, from hutool, also
 * counts whitespace-only text as blank.
 */
package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return StrUtil.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 是否为非空的纯数字串
	 */
	public static boolean isNumeric(String str) {
		// Example: "123" gives true, while "" and "12a" give false.
		return StrUtil.isNotEmpty(str) && StrUtil.isNumeric(str);
	}

	/**
	 * 依次拼接各对象的文本，null 拼为空串
	 */
	public static String build(Object... objs) {
		StringBuilder sb = new StringBuilder();
		for (Object obj : objs) {
			if (obj != null) {
				// Null arguments are skipped, so build("a", null, 1) gives "a1".
				sb.append(obj);
			}
		}
		return sb.toString();
	}
}
