/*
 * Delegates emptiness checks to the core BeanUtils, giving form SQL code a local entry point.
 */
package com.lc.ibps.api.form.sql.util;

/**
 * 对象判空
 */
public final class BeanUtils {

	private BeanUtils() {
	}

	/**
	 * 不为 null、空字符串（含空白）、空集合、空映射与空数组
	 */
	public static boolean isNotEmpty(Object o) {
		return com.lc.ibps.base.core.util.BeanUtils.isNotEmpty(o);
	}
}
