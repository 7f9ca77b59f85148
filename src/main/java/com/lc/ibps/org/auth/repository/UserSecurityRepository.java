/*
 * Reads and switches the default password-security setting for each tenant. A row with no tenant
 * is the setting for the no-tenant case.
 */
package com.lc.ibps.org.auth.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

/**
 * 用户密码安全设置仓库
 */
@Repository
public class UserSecurityRepository extends AbstractRepository<UserSecurityPo> {

	public UserSecurityRepository() {
		super(UserSecurityPo.class, "IBPS_AUTH_USER_SECURITY");
	}

	/**
	 * 租户的默认设置；租户为空时为不属于租户的默认设置
	 */
	/**
	 * 当前租户的默认设置
	 */
	public UserSecurityPo getDefaultUserSecurity() {
		// Delegates with the tenant id of the current TenantContext.
		return getDefaultUserSecurity(TenantContext.getCurrentTenantId());
	}

	public UserSecurityPo getDefaultUserSecurity(String tenantId) {
		// COALESCE turns null tenant ids into an empty string on both sides, so a null tenantId
		// matches rows without a tenant. The CAST gives the bound parameter a type. If several
		// default rows match, the first returned is used; if none match, the result is null.
		List<UserSecurityPo> list = queryList(selectSql() + " WHERE IS_DEFAULT_ = 'Y'"
				+ " AND COALESCE(TENANT_ID_, '') = COALESCE(CAST(:tenantId AS VARCHAR(64)), '')", Collections.singletonMap("tenantId", tenantId));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 把给定设置设为其租户的唯一默认设置
	 */
	public void updateDefault(String id) {
		// A single statement sets Y on the given row and N on every other row of the same tenant.
		// For an unknown id the subquery yields no tenant, so no row matches and nothing changes.
		jdbcTemplate.update("UPDATE IBPS_AUTH_USER_SECURITY SET IS_DEFAULT_ = CASE WHEN ID_ = :id THEN 'Y' ELSE 'N' END"
				+ " WHERE COALESCE(TENANT_ID_, '') = (SELECT COALESCE(TENANT_ID_, '') FROM IBPS_AUTH_USER_SECURITY WHERE ID_ = :id)",
				Collections.singletonMap("id", id));
	}
}
