/*
 * Tenant settings read from the Spring environment: the enabled flag, a provider id taken from the
 * application name, and a per-tenant data source alias.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 多租户设置：由配置 ibps.tenant.enabled 开启，默认关闭
 */
public final class TenantUtil {

	private TenantUtil() {
	}

	public static boolean isTenantEnabled() {
		return AppUtil.getProperty("ibps.tenant.enabled", Boolean.class, false);
	}

	/**
	 * 本服务在租户体系中的标识，即应用名
	 */
	public static String getProviderId() {
		return AppUtil.getApplicationName();
	}

	/**
	 * 租户的数据库模式
	 */
	public static final class TenantSchemaUtil {

		private TenantSchemaUtil() {
		}

		/**
		 * 租户在本服务的数据源别名；本服务只有一个数据源，各租户共用，故为空（不切换）
		 */
		public static String getRealDsAlias(String tenantId, String providerId) {
			// Both arguments are ignored; every call gives null.
			return null;
		}
	}
}
