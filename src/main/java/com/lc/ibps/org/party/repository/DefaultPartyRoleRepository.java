/*
 * Reads roles from the role view defined by PartyRoleRepository, mapped to DefaultPartyRolePo, and
 * finds the roles linked to a user through the user-role table.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

/**
 * 默认角色仓库：同角色表，读出为 DefaultPartyRolePo
 */
@Repository
public class DefaultPartyRoleRepository extends AbstractRepository<DefaultPartyRolePo> {

	public DefaultPartyRoleRepository() {
		super(DefaultPartyRolePo.class, "IBPS_PARTY_ROLE");
	}

	@Override
	protected String selectSql() {
		return "SELECT * FROM (" + PartyRoleRepository.VIEW + ") V";
	}

	/**
	 * 用户的角色
	 */
	public List<DefaultPartyRolePo> findUserRolesByUserId(String userId) {
		return queryList(selectSql() + " WHERE ID_ IN (SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = :userId)", Collections.singletonMap("userId", userId));
	}
}
