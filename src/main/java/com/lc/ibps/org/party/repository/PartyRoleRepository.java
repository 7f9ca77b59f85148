/*
 * Reads roles by joining the role table's ROLE_ALIAS_ and SUB_SYSTEM_ID_ onto the shared party
 * entity row. A user's roles are found through the user-role link table.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

/**
 * 角色仓库：角色表只存角色自有的列，名称等取自参与者实体；用户的角色见 IBPS_PARTY_USER_ROLE
 */
@Repository
public class PartyRoleRepository extends AbstractRepository<PartyRolePo> {

	/** 角色连同其参与者实体的列 */
	static final String VIEW = "SELECT N.*, R.ROLE_ALIAS_, R.SUB_SYSTEM_ID_ FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_ROLE R ON R.ID_ = N.ID_";

	public PartyRoleRepository() {
		super(PartyRolePo.class, "IBPS_PARTY_ROLE");
	}

	@Override
	protected String selectSql() {
		// The derived table V lets appended conditions use bare names such as ID_.
		return "SELECT * FROM (" + VIEW + ") V";
	}

	/**
	 * 用户的角色
	 */
	public List<PartyRolePo> findRoleByUID(String userId) {
		// Users with no row in IBPS_PARTY_USER_ROLE get an empty list.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = :userId)", Collections.singletonMap("userId", userId));
	}
}
