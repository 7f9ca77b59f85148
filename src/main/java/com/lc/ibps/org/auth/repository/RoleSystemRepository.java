/*
 * Exposes the role table IBPS_PARTY_ROLE as role-to-subsystem records through a view that renames
 * its columns. It queries that view by role and the table itself by subsystem.
 */
package com.lc.ibps.org.auth.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;

/**
 * 角色-子系统仓库：读角色表的所属子系统列
 */
@Repository
public class RoleSystemRepository extends AbstractRepository<RoleSystemPo> {

	public RoleSystemRepository() {
		super(RoleSystemPo.class, "IBPS_PARTY_ROLE");
	}

	@Override
	protected String selectSql() {
		// The inner select copies ID_ into ROLE_ID_ and renames SUB_SYSTEM_ID_ to SYSTEM_ID_, so
		// the outer WHERE and the entity mapping can use those names.
		return "SELECT * FROM (SELECT ID_, ID_ AS ROLE_ID_, SUB_SYSTEM_ID_ AS SYSTEM_ID_ FROM IBPS_PARTY_ROLE) V";
	}

	/**
	 * 角色所属的子系统；没有该角色时为 null
	 */
	public RoleSystemPo getByRoleId(String roleId) {
		List<RoleSystemPo> list = queryList(selectSql() + " WHERE ROLE_ID_ = :roleId", Collections.singletonMap("roleId", roleId));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 属于子系统的角色的 id
	 */
	public List<String> findRoleIDsBySysId(String systemId) {
		return jdbcTemplate.queryForList("SELECT ID_ FROM IBPS_PARTY_ROLE WHERE SUB_SYSTEM_ID_ = :systemId",
				Collections.singletonMap("systemId", systemId), String.class);
	}
}
