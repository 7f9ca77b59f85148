/*
 * 替身：代替平台 SaaS 服务中的租户登记（租户的开通与审核）。本仓库不含该服务；此处不登记租户：
 * 已开通给定服务的租户总为空，按 id 取租户只给出含该 id 的租户对象。
 */
package com.lc.ibps.base.db.tenant.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租户查询。租户登记在平台的 SaaS 服务中，不在本服务：未开启多租户时没有租户
 */
public final class TenantQueryUtil {

	private TenantQueryUtil() {
	}

	/**
	 * 已通过审核、开通了给定服务的租户
	 */
	public static List<Map> findAllPassed(String providerId) {
		return new ArrayList<Map>();
	}

	/**
	 * 租户对象：只有其 id
	 */
	public static Map<String, Object> get(String tenantId) {
		Map<String, Object> tenant = new HashMap<String, Object>();
		tenant.put("id", tenantId);
		return tenant;
	}
}
