package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

/**
 * 员工仓库：员工表存员工自有的列，姓名、上级取自参与者实体，账号、状态取自用户表
 */
@Repository
public class PartyEmployeeRepository extends AbstractRepository<PartyEmployeePo> {

	/** 员工连同其参与者实体与用户的列 */
	static final String VIEW = "SELECT E.*, N.NAME_, N.PARENT_ID_, U.ACCOUNT_, U.STATUS_ FROM IBPS_PARTY_EMPLOYEE E"
			+ " JOIN IBPS_PARTY_ENTITY N ON N.ID_ = E.ID_ LEFT JOIN IBPS_PARTY_USER U ON U.ID_ = E.ID_";
	/** 带主组织路径与名称的员工 */
	static final String VIEW_ORG_PATH = "SELECT E.*, N.NAME_, N.PARENT_ID_, U.ACCOUNT_, U.STATUS_, G.PATH_ ORG_PATH_, G.NAME_ ORG_NAME_ FROM IBPS_PARTY_EMPLOYEE E"
			+ " JOIN IBPS_PARTY_ENTITY N ON N.ID_ = E.ID_ LEFT JOIN IBPS_PARTY_USER U ON U.ID_ = E.ID_ LEFT JOIN IBPS_PARTY_ENTITY G ON G.ID_ = E.GROUP_ID_";

	private static final ThreadLocal<Boolean> QUERY_ORG_PATH = new ThreadLocal<Boolean>();

	public PartyEmployeeRepository() {
		super(PartyEmployeePo.class, "IBPS_PARTY_EMPLOYEE");
	}

	@Override
	protected String selectSql() {
		return "SELECT * FROM (" + (Boolean.TRUE.equals(QUERY_ORG_PATH.get()) ? VIEW_ORG_PATH : VIEW) + ") V";
	}

	/**
	 * 本线程此后的查询带上主组织的路径与名称
	 */
	public void setQueryOrgPath() {
		QUERY_ORG_PATH.set(Boolean.TRUE);
	}

	public void removeQueryOrgPath() {
		QUERY_ORG_PATH.remove();
	}

	/**
	 * 按逗号分隔的账号取员工，status 为空时不限状态
	 */
	public List<PartyEmployeePo> findUserByAccs(String accounts, String status) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("accounts", Arrays.asList(accounts.split(",")));
		args.put("status", status);
		return queryList(selectSql() + " WHERE ACCOUNT_ IN (:accounts) AND (:status IS NULL OR STATUS_ = :status)", args);
	}

	/**
	 * 主组织为该组织的员工
	 */
	public List<PartyEmployeePo> findByOrgId(String orgId) {
		return queryList(selectSql() + " WHERE GROUP_ID_ = :orgId", Collections.singletonMap("orgId", orgId));
	}

	public List<PartyEmployeePo> findByOrgIds(List<String> orgIds) {
		if (orgIds == null || orgIds.isEmpty()) {
			return new java.util.ArrayList<PartyEmployeePo>();
		}
		return queryList(selectSql() + " WHERE GROUP_ID_ IN (:orgIds)", Collections.singletonMap("orgIds", orgIds));
	}

	/**
	 * 给定 id 的员工（扩展属性值由调用方按需另取）
	 */
	public List<PartyEmployeePo> findEmployeesWithAttrByIds(List<String> ids) {
		return findByIds(ids);
	}

	/**
	 * 带主组织的员工
	 */
	public PartyEmployeePo getWithOrg(String id) {
		List<PartyEmployeePo> list = queryList("SELECT * FROM (" + VIEW_ORG_PATH + ") V WHERE ID_ = :id", Collections.singletonMap("id", id));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 员工的下属（下属关系的从方）
	 */
	public List<PartyEmployeePo> findUnders(String employeeId) {
		return queryList(selectSql() + " WHERE ID_ IN (SELECT SUB_PID_ FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :id AND BIZ_ = 'under')", Collections.singletonMap("id", employeeId));
	}

	/**
	 * 员工的上级（下属关系的主方）
	 */
	public List<PartyEmployeePo> findSuperiors(String employeeId) {
		return queryList(selectSql() + " WHERE ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :id AND BIZ_ = 'under')", Collections.singletonMap("id", employeeId));
	}
}
