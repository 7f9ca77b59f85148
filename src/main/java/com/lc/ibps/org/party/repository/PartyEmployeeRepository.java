/*
 * Reads employees as a join of the employee table with their participant entity (name, parent) and
 * their user (account, status), optionally adding their main organization's path and name. It also
 * writes user status, user roles and the chain of rows tied to employees. A thread-local flag set
 * by setQueryOrgPath switches selectSql, and every query built on it, to the org-path view until
 * removeQueryOrgPath clears it. Threads can be reused, so a flag left set would carry into later
 * queries on that thread; callers should clear it in a finally block. Filtered queries read their
 * named parameters from the QueryFilter case-insensitively.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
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

	/**
	 * The flag is per thread, so concurrent requests choose their views independently. An unset or
	 * FALSE flag means the plain view.
	 */
	private static final ThreadLocal<Boolean> QUERY_ORG_PATH = new ThreadLocal<Boolean>();

	public PartyEmployeeRepository() {
		super(PartyEmployeePo.class, "IBPS_PARTY_EMPLOYEE");
	}

	@Override
	protected String selectSql() {
		// Both views are wrapped as V, so appended WHERE clauses work with either one. The LEFT
		// JOIN to users keeps employees that have no user row, with a null account and status.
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
	 * 按逗号分隔的账号取员工，status 有值时除去该状态的
	 */
	public List<PartyEmployeePo> findUserByAccs(String accounts, String status) {
		Map<String, Object> args = new HashMap<String, Object>();
		// The account list is split on commas without trimming, so "a,b" binds [a, b]. A null
		// status makes the IS NULL test true, and then no status is excluded.
		args.put("accounts", Arrays.asList(accounts.split(",")));
		args.put("status", status);
		return queryList(selectSql() + " WHERE ACCOUNT_ IN (:accounts) AND (:status IS NULL OR STATUS_ <> :status)", args);
	}

	/**
	 * 主组织为该组织的员工
	 */
	public List<PartyEmployeePo> findByOrgId(String orgId) {
		return queryList(selectSql() + " WHERE GROUP_ID_ = :orgId", Collections.singletonMap("orgId", orgId));
	}

	public List<PartyEmployeePo> findByOrgIds(List<String> orgIds) {
		// Null or empty orgIds return an empty list without querying.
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
		// Always uses the org-path view, whatever the thread flag says.
		List<PartyEmployeePo> list = queryList("SELECT * FROM (" + VIEW_ORG_PATH + ") V WHERE ID_ = :id", Collections.singletonMap("id", id));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 员工的下属（下属关系的从方）
	 */
	public List<PartyEmployeePo> findUnders(String employeeId) {
		// An 'under' relation runs from the superior on the main side to the subordinate on the
		// sub side; findSuperiors reads the same rows the other way round.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT SUB_PID_ FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :id AND BIZ_ = 'under')", Collections.singletonMap("id", employeeId));
	}

	/**
	 * 员工的上级（下属关系的主方）
	 */
	public List<PartyEmployeePo> findSuperiors(String employeeId) {
		return queryList(selectSql() + " WHERE ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :id AND BIZ_ = 'under')", Collections.singletonMap("id", employeeId));
	}

	/**
	 * 超级管理员不可删除，抛出异常
	 */
	public void canDelete(String... ids) {
		// A single super administrator among the ids blocks the whole delete.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_USER WHERE IS_SUPER_ = 'Y' AND ID_ IN (:ids)", Collections.singletonMap("ids", Arrays.asList(ids)), Integer.class);
		if (count != null && count > 0) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.repository.PartyEmployeeRepository.canDelete"));
		}
	}

	/**
	 * 按条件查询，参数 posId（岗位id两侧加 %）有值时只取岗位列与之相符的员工
	 */
	@Override
	public List<PartyEmployeePo> query(QueryFilter queryFilter) {
		return queryByPos(queryFilter, selectSql());
	}

	/**
	 * 同 query，查询前设下 setQueryOrgPath 时带主组织路径与名称
	 */
	public List<PartyEmployeePo> queryWithOrg(QueryFilter queryFilter) {
		return queryByPos(queryFilter, selectSql());
	}

	/**
	 * 同 query，带主组织路径与名称
	 */
	public List<PartyEmployeePo> queryWithOrgForPos(QueryFilter queryFilter) {
		// Always uses the org-path view, whatever the thread flag says.
		return queryByPos(queryFilter, "SELECT * FROM (" + VIEW_ORG_PATH + ") V");
	}

	private List<PartyEmployeePo> queryByPos(QueryFilter queryFilter, String sql) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("posId", param(queryFilter, "posId"));
		// posId is bound exactly as given, so the caller's % wildcards decide the match; for
		// example, %p1% matches POSITIONS_ "p1,p2". Without posId, the condition is always true.
		return query(queryFilter, sql + " WHERE (:posId IS NULL OR POSITIONS_ LIKE :posId)", args);
	}

	/**
	 * 未分配主组织的员工
	 */
	public List<PartyEmployeePo> queryWoutOrg(QueryFilter queryFilter) {
		// Both null and empty GROUP_ID_ count as unassigned. The argument map is empty because
		// this SQL has no parameters.
		return query(queryFilter, selectSql() + " WHERE GROUP_ID_ IS NULL OR GROUP_ID_ = ''", new HashMap<String, Object>());
	}

	/**
	 * 组织负责人（参数 partyRelType 的关系从方），参数 MAIN_PID_ 有值时只取该组织的
	 */
	public List<PartyEmployeePo> queryOrgManager(QueryFilter queryFilter) {
		// Uses the same join as queryUnder: employees on the sub side, filtered by the
		// partyRelType parameter. The two differ only in the relation type the caller passes.
		return queryRel(queryFilter, "SUB_PID_", "MAIN_PID_");
	}

	/**
	 * 参数 MAIN_PID_ 员工的下属
	 */
	public List<PartyEmployeePo> queryUnder(QueryFilter queryFilter) {
		return queryRel(queryFilter, "SUB_PID_", "MAIN_PID_");
	}

	/**
	 * 参数 SUB_PID_ 员工的上级
	 */
	public List<PartyEmployeePo> querySuperior(QueryFilter queryFilter) {
		// Swapping the columns reads the relation upward: the employees on the main side are
		// returned, filtered by SUB_PID_.
		return queryRel(queryFilter, "MAIN_PID_", "SUB_PID_");
	}

	/**
	 * 在参数 partyRelType 关系的 side 一方的员工；参数 other（另一方 id）给出时只取与之相关的
	 */
	private List<PartyEmployeePo> queryRel(QueryFilter queryFilter, String side, String other) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("biz", param(queryFilter, "partyRelType"));
		args.put("pid", param(queryFilter, other));
		// R.<other> is added to the selected columns, for example MAIN_PID_ in queryUnder, so each
		// row also carries the id from the other side. A missing other parameter drops that
		// filter. The column names are concatenated into the SQL, so only the fixed names passed
		// by the three callers belong here.
		return query(queryFilter, "SELECT W.*, R." + other + " FROM (" + selectSql() + ") W JOIN IBPS_PARTY_REL R ON R." + side
				+ " = W.ID_ WHERE R.BIZ_ = :biz AND (:pid IS NULL OR R." + other + " = :pid)", args);
	}

	/**
	 * 普通参数的值，参数名不分大小写；没有时为 null
	 */
	private static String param(QueryFilter queryFilter, String name) {
		// Scans every entry because keys may differ in case; for example, "POSID" matches posId.
		// The first non-null match in iteration order wins, returned as its toString.
		for (Map.Entry<String, Object> entry : queryFilter.getParams().entrySet()) {
			if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
				return entry.getValue().toString();
			}
		}
		return null;
	}

	/**
	 * 给定 id 的员工，键为 id
	 */
	public Map<String, PartyEmployeePo> findEmployeesAsMap(List<String> ids) {
		Map<String, PartyEmployeePo> map = new LinkedHashMap<String, PartyEmployeePo>();
		// The LinkedHashMap keeps the order in which findByIds returns the rows, keyed by id.
		for (PartyEmployeePo po : findByIds(ids)) {
			map.put(po.getId(), po);
		}
		return map;
	}

	/**
	 * 置用户的状态，返回改动的行数
	 */
	public int updateStatus(List<String> ids, String status) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("ids", ids);
		args.put("status", status);
		// Only the user table changes. VIEW reads STATUS_ from IBPS_PARTY_USER, so employee
		// queries see the new status.
		return jdbcTemplate.update("UPDATE IBPS_PARTY_USER SET STATUS_ = :status WHERE ID_ IN (:ids)", args);
	}

	/**
	 * 给用户加角色
	 */
	public void addUserRoles(String userId, List<String> roleIds) {
		for (String roleId : roleIds) {
			Map<String, Object> args = new HashMap<String, Object>();
			// One INSERT runs per role, each with a new id from UniqueIdUtil. An empty list
			// inserts nothing.
			args.put("id", UniqueIdUtil.getId());
			args.put("userId", userId);
			args.put("roleId", roleId);
			jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES (:id, :userId, :roleId)", args);
		}
	}

	/**
	 * 删除员工的角色、用户组、权限与属性值；all 时连同其关系、实体、用户与员工记录一并删除
	 */
	public void deleteLinks(List<String> ids, boolean all) {
		List<String> sqls = new ArrayList<String>(Arrays.asList("DELETE FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ IN (:ids)",
				"DELETE FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ IN (:ids)", "DELETE FROM IBPS_PARTY_USER_RIGHTS WHERE USER_ID_ IN (:ids)",
				"DELETE FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ IN (:ids)"));
		// With all, relations on either side are removed next, then the user, entity and employee
		// rows. The link rows are always deleted first.
		if (all) {
			sqls.addAll(Arrays.asList("DELETE FROM IBPS_PARTY_REL WHERE MAIN_PID_ IN (:ids) OR SUB_PID_ IN (:ids)", "DELETE FROM IBPS_PARTY_USER WHERE ID_ IN (:ids)",
					"DELETE FROM IBPS_PARTY_ENTITY WHERE ID_ IN (:ids)", "DELETE FROM IBPS_PARTY_EMPLOYEE WHERE ID_ IN (:ids)"));
		}
		for (String sql : sqls) {
			// The statements run one by one with the same id list. Whether they commit together
			// depends on the caller's transaction.
			jdbcTemplate.update(sql, Collections.singletonMap("ids", ids));
		}
	}
}
