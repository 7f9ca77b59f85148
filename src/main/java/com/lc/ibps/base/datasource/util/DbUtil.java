/*
 * Reads the database type from the second colon-separated part of spring.datasource.url.
 */
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 数据库信息
 */
public final class DbUtil {

	private DbUtil() {
	}

	/**
	 * 当前数据库类型，取自 JDBC 地址（jdbc:h2:… 为 h2）
	 */
	public static String getCurDBtype() {
		String url = AppUtil.getProperty("spring.datasource.url", "");
		String[] parts = url.split(":");
		return parts.length > 1 ? parts[1] : null;
	}
}
