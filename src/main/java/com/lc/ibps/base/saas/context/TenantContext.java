/*
 * Holds per-thread tenant state in ThreadLocals: the caller's tenant id, its tenant list and an
 * optional forced tenant map whose dsAlias entry picks a data source. Each request thread sees
 * only its own values. clear must run when the request ends, and ContextFilter does this in its
 * finally block.
 */
package com.lc.ibps.base.saas.context;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 当前请求线程的租户上下文；未开启多租户时为空
 */
public final class TenantContext {

	private static final ThreadLocal<String> CURRENT_TENANT_ID = new ThreadLocal<String>();
	private static final ThreadLocal<List<Map<String, Object>>> TENANTS = new ThreadLocal<List<Map<String, Object>>>();
	private static final ThreadLocal<Map<String, Object>> FORCE_TENANT = new ThreadLocal<Map<String, Object>>();

	private TenantContext() {
	}

	public static String getCurrentTenantId() {
		return CURRENT_TENANT_ID.get();
	}

	/**
	 * 门户（平台）用户：不属于任何租户
	 */
	public static boolean isPortalUser() {
		return StringUtil.isEmpty(getCurrentTenantId());
	}

	/**
	 * 租户管理员：调用者管理着租户
	 */
	public static Boolean isTenantAdmin() {
		// True only when a tenant id is set and the tenant list is present and non-empty, so a
		// portal user is never a tenant admin.
		return !isPortalUser() && TENANTS.get() != null && !TENANTS.get().isEmpty();
	}

	/**
	 * 调用者所在的租户列表
	 */
	public static Object getTenants() {
		return TENANTS.get();
	}

	/**
	 * 强制当前线程按给定租户访问数据
	 */
	public static void forceTenantObject(Map<String, Object> tenant) {
		FORCE_TENANT.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

	/**
	 * 当前（或强制）租户的数据源别名；没有租户时为空，即系统数据源
	 */
	public static String getTenantDsAlias() {
		// Only the forced tenant map is read here; with no forced map, or no dsAlias entry in it,
		// the result is null.
		Map<String, Object> tenant = FORCE_TENANT.get();
		return tenant == null || tenant.get("dsAlias") == null ? null : tenant.get("dsAlias").toString();
	}

	public static void clear() {
		CURRENT_TENANT_ID.remove();
		TENANTS.remove();
		FORCE_TENANT.remove();
	}
}
