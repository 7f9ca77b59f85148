/*
 * Keeps the data source alias and the database type for the current thread in two thread-locals
 * that are set and cleared together.
 */
package com.lc.ibps.base.datasource.dynamic;

/**
 * 当前线程选用的数据源别名与数据库类型；为空即系统数据源
 */
public final class DbContextHolder {

	private static final ThreadLocal<String> DATA_SOURCE = new ThreadLocal<String>();
	private static final ThreadLocal<String> DB_TYPE = new ThreadLocal<String>();

	private DbContextHolder() {
	}

	public static void setDataSource(String alias, String dbType) {
		DATA_SOURCE.set(alias);
		DB_TYPE.set(dbType);
	}

	public static void clearDataSource() {
		// Clearing removes both values, so a pooled thread does not carry them into its next task.
		DATA_SOURCE.remove();
		DB_TYPE.remove();
	}
}
