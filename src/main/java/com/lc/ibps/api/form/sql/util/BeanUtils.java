package com.lc.ibps.api.form.sql.util;

/**
 * 对象判空工具（表单 SQL 一侧的同名工具，判空规则同 base.core.util.BeanUtils）
 */
public final class BeanUtils {

	private BeanUtils() {
	}

	/**
	 * 非空：非 null，且字符串、集合、Map、数组不为空
	 */
	public static boolean isNotEmpty(Object o) {
		return com.lc.ibps.base.core.util.BeanUtils.isNotEmpty(o);
	}
}
