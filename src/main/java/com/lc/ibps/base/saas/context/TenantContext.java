package com.lc.ibps.base.saas.context;

/**
 * 当前请求线程的租户上下文；未开启多租户时为空
 */
public final class TenantContext {

	private static final ThreadLocal<String> CURRENT_TENANT_ID = new ThreadLocal<String>();

	private TenantContext() {
	}

	public static String getCurrentTenantId() {
		return CURRENT_TENANT_ID.get();
	}

	public static void clear() {
		CURRENT_TENANT_ID.remove();
	}
}
