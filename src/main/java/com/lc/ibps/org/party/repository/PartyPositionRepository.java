/*
 * Reads positions by joining the position table's ORG_ID_ and LEVEL_ID_ onto the shared party
 * entity row. An employee's positions are stored as one comma-separated POSITIONS_ string, so
 * membership is tested by string matching. Main-post and principal status come from party relation
 * rows whose main side is the position and whose sub side is the employee.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.api.org.constant.PartyRelType;

/**
 * 岗位仓库：岗位表只存岗位自有的列，名称、路径等取自参与者实体
 */
@Repository
public class PartyPositionRepository extends AbstractRepository<PartyPositionPo> {

	/** 岗位连同其参与者实体的列 */
	static final String VIEW = "SELECT N.*, P.ORG_ID_, P.LEVEL_ID_ FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_POSITION P ON P.ID_ = N.ID_";

	public PartyPositionRepository() {
		super(PartyPositionPo.class, "IBPS_PARTY_POSITION");
	}

	@Override
	protected String selectSql() {
		return "SELECT * FROM (" + VIEW + ") V";
	}

	/**
	 * 用户所在的岗位（员工的岗位列），主岗位在前
	 */
	public List<PartyPositionPo> findByUserId(String userId) {
		// Both strings are wrapped in commas: ",p1,p22," is matched against "%,p2,%", so p2 does
		// not match inside p22. Rows then sort with the main-post position first and the rest by
		// SN_.
		return queryList(selectSql() + " WHERE EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND CONCAT(',', E.POSITIONS_, ',') LIKE CONCAT('%,', V.ID_, ',%'))"
				+ " ORDER BY CASE WHEN EXISTS (SELECT 1 FROM IBPS_PARTY_REL R WHERE R.MAIN_PID_ = V.ID_ AND R.SUB_PID_ = :userId AND R.BIZ_ = 'mainPost') THEN 0 ELSE 1 END, V.SN_",
				Collections.singletonMap("userId", userId));
	}

	/**
	 * 给定 id 的岗位，并标出该员工是否其主岗位、是否其负责人（Y/N）
	 */
	public List<PartyPositionPo> queryWithOrgByIds(List<String> ids, String employeeId, PartyRelType mainPost, PartyRelType principal) {
		// An empty id list returns a new empty list without querying, so no empty IN clause is
		// ever sent.
		if (ids == null || ids.isEmpty()) {
			return new java.util.ArrayList<PartyPositionPo>();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("ids", ids);
		args.put("employeeId", employeeId);
		// Relation types are bound by their key(), the value stored in BIZ_, so both arguments
		// must be non-null.
		args.put("mainPost", mainPost.key());
		args.put("principal", principal.key());
		// Each returned position gets IS_MAIN_POST_ and IS_PRINCIPAL_ set to 'Y' or 'N' for this
		// employee, computed per row by EXISTS.
		return queryList("SELECT V.*, CASE WHEN EXISTS (SELECT 1 FROM IBPS_PARTY_REL R WHERE R.MAIN_PID_ = V.ID_ AND R.SUB_PID_ = :employeeId AND R.BIZ_ = :mainPost) THEN 'Y' ELSE 'N' END IS_MAIN_POST_,"
				+ " CASE WHEN EXISTS (SELECT 1 FROM IBPS_PARTY_REL R WHERE R.MAIN_PID_ = V.ID_ AND R.SUB_PID_ = :employeeId AND R.BIZ_ = :principal) THEN 'Y' ELSE 'N' END IS_PRINCIPAL_"
				+ " FROM (" + VIEW + ") V WHERE V.ID_ IN (:ids)", args);
	}
}
