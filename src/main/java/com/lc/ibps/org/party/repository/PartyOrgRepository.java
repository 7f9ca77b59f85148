/*
 * Reads organizations by joining the organization table's own LEVEL_ID_ onto the shared party
 * entity row. Users map to organizations through the employee table's GROUP_ID_ column.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织仓库：组织表只存组织自有的列，名称、路径等取自参与者实体
 */
@Repository
public class PartyOrgRepository extends AbstractRepository<PartyOrgPo> {

	/** 组织连同其参与者实体的列 */
	static final String VIEW = "SELECT N.*, O.LEVEL_ID_ FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_ORG O ON O.ID_ = N.ID_";

	public PartyOrgRepository() {
		super(PartyOrgPo.class, "IBPS_PARTY_ORG");
	}

	@Override
	protected String selectSql() {
		// The derived table V exposes the entity columns plus LEVEL_ID_ under bare names for
		// appended WHERE clauses.
		return "SELECT * FROM (" + VIEW + ") V";
	}

	/**
	 * 用户的组织（员工的主组织）
	 */
	public List<PartyOrgPo> findByUserId(String userId) {
		// Each user has at most one employee row with a single GROUP_ID_, so this yields the main
		// organization, or an empty list when there is no employee row.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT GROUP_ID_ FROM IBPS_PARTY_EMPLOYEE WHERE ID_ = :userId)", Collections.singletonMap("userId", userId));
	}
}
