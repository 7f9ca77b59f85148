package com.lc.ibps.base.core.util;

import java.util.Arrays;

/**
 * 数组工具
 */
public final class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * 数组的元素文本，如 [a, b]；null 为 "null"
	 */
	public static String toString(Object[] array) {
		return Arrays.toString(array);
	}
}
