/*
 * Maps role data-rights rows to PartyRoleRightsPo and reads every row of one role.
 */
package com.lc.ibps.org.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartyRoleRightsPo;

/**
 * 角色数据权限仓库
 */
@Repository
public class PartyRoleRightsRepository extends AbstractRepository<PartyRoleRightsPo> {

	public PartyRoleRightsRepository() {
		super(PartyRoleRightsPo.class, "IBPS_PARTY_ROLE_RIGHTS");
	}

	public List<PartyRoleRightsPo> findByRoleId(String roleId) {
		// Appends a named-parameter WHERE clause to selectSql(); a null roleId gives ROLE_ID_ =
		// NULL, which matches no row in SQL.
		return queryList(selectSql() + " WHERE ROLE_ID_ = :roleId", Collections.singletonMap("roleId", roleId));
	}
}
