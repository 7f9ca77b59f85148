/*
 * Emptiness checks for any object, plus class lookup helpers. isEmpty judges text by its trimmed
 * content and containers by their size; any other non-null object counts as non-empty.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空
 */
public final class BeanUtils {

	private BeanUtils() {
	}

	/**
	 * null、空字符串（含空白）、空集合、空映射与空数组为空
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof CharSequence) {
			return o.toString().trim().isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		// Arrays of any component type, primitive ones included, are measured through reflection.
		if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		// Numbers, booleans and other objects are never empty, even 0 and false.
		return false;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * 类名能否加载（不做类的初始化）
	 */
	public static boolean validClass(String className) {
		try {
			// Passing false skips static initialisers; a class that exists but fails to link also
			// gives false.
			Class.forName(className, false, BeanUtils.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/**
	 * cls 是否为 parent 或其子类（实现）
	 */
	public static boolean isInherit(Class<?> cls, Class<?> parent) {
		return parent.isAssignableFrom(cls);
	}
}
