/*
 * Reads users from a derived view that left-joins the user table with the party entity (name) and
 * employee (email, main organization, positions). Users without those rows still appear, with null
 * columns. Every selector query ends in queryMembers, which adds an optional status filter and one
 * membership condition from the constants, bound to :ids. The Default, Assignation and dialog
 * methods drop the membership condition when ids resolve to null, and so return all users. The All
 * and Current methods go through queryScope, which swaps in a fallback condition instead. For the
 * All methods this means any user with such a membership; for the Current methods it means no
 * rows.
 */
package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 用户仓库：用户表（登录替身也读它），姓名取自参与者实体，邮箱、主组织与岗位取自员工
 */
@Repository
public class PartyUserRepository extends AbstractRepository<PartyUserPo> {

	/** 用户连同姓名、邮箱、主组织与岗位 */
	static final String VIEW = "SELECT U.*, N.NAME_, E.EMAIL_, E.GROUP_ID_, E.POSITIONS_ FROM IBPS_PARTY_USER U"
			+ " LEFT JOIN IBPS_PARTY_ENTITY N ON N.ID_ = U.ID_ LEFT JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = U.ID_";
	/** 成员条件：主组织在 :ids 中 */
	static final String IN_ORG = "GROUP_ID_ IN (:ids)";
	/** 成员条件：主组织在 :ids 或其下级组织中 */
	static final String IN_ORG_SUB = "GROUP_ID_ IN (SELECT C.ID_ FROM IBPS_PARTY_ENTITY C JOIN IBPS_PARTY_ENTITY P ON C.PATH_ LIKE CONCAT(P.PATH_, '%') WHERE P.ID_ IN (:ids))";
	/** 成员条件：岗位含 :ids 之一 */
	static final String IN_POSITION = "EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY P WHERE P.ID_ IN (:ids) AND CONCAT(',', V.POSITIONS_, ',') LIKE CONCAT('%,', P.ID_, ',%'))";
	/** 成员条件：岗位含 :ids 或其下级岗位之一 */
	static final String IN_POSITION_SUB = "EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY P JOIN IBPS_PARTY_ENTITY R ON P.PATH_ LIKE CONCAT(R.PATH_, '%')"
			+ " WHERE R.ID_ IN (:ids) AND CONCAT(',', V.POSITIONS_, ',') LIKE CONCAT('%,', P.ID_, ',%'))";
	/** 成员条件：有 :ids 之一的角色 */
	static final String IN_ROLE = "ID_ IN (SELECT USER_ID_ FROM IBPS_PARTY_USER_ROLE WHERE ROLE_ID_ IN (:ids))";
	/** 成员条件：在 :ids 之一的用户组中 */
	static final String IN_GROUP = "ID_ IN (SELECT USER_ID_ FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ IN (:ids))";

	/**
	 * Each thread holds its own value. removeForUpdate must follow setForUpdate so a pooled thread
	 * does not keep the flag.
	 */
	private static final ThreadLocal<Boolean> FOR_UPDATE = new ThreadLocal<Boolean>();

	public PartyUserRepository() {
		super(PartyUserPo.class, "IBPS_PARTY_USER");
	}

	@Override
	protected String selectSql() {
		// Left joins keep users with no entity or employee row, so NAME_, EMAIL_, GROUP_ID_ and
		// POSITIONS_ can be null in V.
		return "SELECT * FROM (" + VIEW + ") V";
	}

	public PartyUserPo getByAccount(String account) {
		List<PartyUserPo> list = queryList(selectSql() + " WHERE ACCOUNT_ = :account", Collections.singletonMap("account", account));
		// The first matching user is returned, or null when the account is unknown.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 选择框查询前设下、查询后除去的本线程标记；本仓库的查询不因它而变
	 */
	public void setForUpdate() {
		FOR_UPDATE.set(Boolean.TRUE);
	}

	public void removeForUpdate() {
		FOR_UPDATE.remove();
	}

	/**
	 * 逗号分隔的 id；为空或为 "0" 时为 null（不限）
	 */
	static List<String> ids(String ids) {
		// "0" and empty input give null, which means no restriction; "a,b" gives ["a","b"].
		return BeanUtils.isEmpty(ids) || "0".equals(ids) ? null : Arrays.asList(ids.split(","));
	}

	/**
	 * 按成员条件查询用户：ids 为 null 时不限；查询参数 status 有值时只取该状态
	 */
	List<PartyUserPo> queryMembers(QueryFilter queryFilter, String member, List<String> ids) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A filter without a params map is treated as having no status.
		Object status = queryFilter.getParams() == null ? null : queryFilter.getParams().get("status");
		args.put("status", BeanUtils.isEmpty(status) ? null : status.toString());
		// The status condition is always present but disabled when :status is null.
		StringBuilder sql = new StringBuilder(selectSql()).append(" WHERE (:status IS NULL OR STATUS_ = :status)");
		// A null ids adds no membership condition. An empty list from queryScope appends the
		// fallback condition, which never references :ids.
		if (ids != null) {
			args.put("ids", ids);
			sql.append(" AND ").append(member);
		}
		return query(queryFilter, sql.toString(), args);
	}

	/** 默认范围：组织（"0" 为全部）的直属用户 */
	public List<PartyUserPo> query4OrgDefault(QueryFilter queryFilter, String orgId) {
		// orgId "0" resolves to null, so every user is returned regardless of organization.
		return queryMembers(queryFilter, IN_ORG, ids(orgId));
	}

	/** 全部范围：组织及其下级组织的用户，"0" 为有组织的用户 */
	public List<PartyUserPo> query4OrgAll(QueryFilter queryFilter, String orgId) {
		// In IN_ORG_SUB a child matches when its PATH_ starts with the parent's PATH_, so the
		// parent itself is included. "0" falls back to users with a non-empty GROUP_ID_.
		return queryScope(queryFilter, IN_ORG_SUB, ids(orgId), ANY_ORG);
	}

	/** 当前范围：调用者组织的用户，includeSub 时含下级组织；没有组织时为无 */
	public List<PartyUserPo> query4OrgCurrent(QueryFilter queryFilter, String orgId, boolean includeSub) {
		// An empty or "0" orgId selects NONE ("1 = 0"), which returns no rows, unlike
		// query4OrgDefault.
		return queryScope(queryFilter, includeSub ? IN_ORG_SUB : IN_ORG, ids(orgId), NONE);
	}

	/** 指定范围：orgId 为空或 "0" 时取 orgIds 所列组织 */
	public List<PartyUserPo> query4OrgAssignation(QueryFilter queryFilter, String orgId, String orgIds, boolean includeSub) {
		// orgId takes priority over orgIds. For example, orgId "0" with orgIds "o1,o2" gives
		// [o1,o2]; if both are empty, all users are returned.
		return queryMembers(queryFilter, includeSub ? IN_ORG_SUB : IN_ORG, ids(orgId) != null ? ids(orgId) : ids(orgIds));
	}

	public List<PartyUserPo> query4PositionDefault(QueryFilter queryFilter, String positionId) {
		// A position matches when its id appears in the user's comma-separated POSITIONS_.
		return queryMembers(queryFilter, IN_POSITION, ids(positionId));
	}

	public List<PartyUserPo> query4PositionAll(QueryFilter queryFilter, String positionId) {
		// Descendant positions are found by the same PATH_ prefix rule. "0" falls back to users
		// with non-empty POSITIONS_.
		return queryScope(queryFilter, IN_POSITION_SUB, ids(positionId), ANY_POSITION);
	}

	public List<PartyUserPo> query4PositionCurrent(QueryFilter queryFilter, String positionId, boolean includeSub) {
		// An empty or "0" positionId gives no rows.
		return queryScope(queryFilter, includeSub ? IN_POSITION_SUB : IN_POSITION, ids(positionId), NONE);
	}

	public List<PartyUserPo> query4PositionAssignation(QueryFilter queryFilter, String positionId, String positionIds, boolean includeSub) {
		// positionId takes priority over positionIds; with both empty there is no position
		// restriction.
		return queryMembers(queryFilter, includeSub ? IN_POSITION_SUB : IN_POSITION, ids(positionId) != null ? ids(positionId) : ids(positionIds));
	}

	public List<PartyUserPo> query4GroupDefault(QueryFilter queryFilter, String groupId) {
		// Matches users listed in IBPS_PARTY_USER_GROUP for any of the groups.
		return queryMembers(queryFilter, IN_GROUP, ids(groupId));
	}

	public List<PartyUserPo> query4GroupAll(QueryFilter queryFilter, String groupId) {
		// Groups have no sub-levels here. "0" falls back to users in at least one group.
		return queryScope(queryFilter, IN_GROUP, ids(groupId), ANY_GROUP);
	}

	public List<PartyUserPo> query4GroupCurrent(QueryFilter queryFilter, String groupIds) {
		// An empty or "0" value gives no rows.
		return queryScope(queryFilter, IN_GROUP, ids(groupIds), NONE);
	}

	public List<PartyUserPo> query4GroupAssignation(QueryFilter queryFilter, String groupId, String groupIds) {
		// groupId takes priority over groupIds; with both empty all users are returned.
		return queryMembers(queryFilter, IN_GROUP, ids(groupId) != null ? ids(groupId) : ids(groupIds));
	}

	/** 用户对话框：组织（"0" 为全部）的用户，includeSub 时含下级组织 */
	public List<PartyUserPo> queryDialogUserByParam2(QueryFilter queryFilter, String orgId, boolean includeSub) {
		// "0" or empty returns all users; includeSub widens matching to descendant organizations
		// by path.
		return queryMembers(queryFilter, includeSub ? IN_ORG_SUB : IN_ORG, ids(orgId));
	}

	public List<PartyUserPo> queryDialogUserByParam4Post(QueryFilter queryFilter, String positionId, boolean includeSub) {
		// "0" or empty returns all users; otherwise users holding the positions, or their
		// descendants when includeSub is set.
		return queryMembers(queryFilter, includeSub ? IN_POSITION_SUB : IN_POSITION, ids(positionId));
	}

	public List<PartyUserPo> queryDialogUserByParam4Role(QueryFilter queryFilter, String roleId) {
		// Matches users linked to any listed role through IBPS_PARTY_USER_ROLE; "0" or empty means
		// any user.
		return queryMembers(queryFilter, IN_ROLE, ids(roleId));
	}

	/**
	 * 用户对话框：查询参数 groupId 或 groupIds（数组）所列用户组的用户，都没有（或 groupId 为 "0"）时不限
	 */
	public List<PartyUserPo> queryDialogUserByParam4Group(QueryFilter queryFilter) {
		Map<String, Object> params = queryFilter.getParams();
		Object groupIds = params == null ? null : params.get("groupIds");
		Object groupId = params == null ? null : params.get("groupId");
		// A String[] under groupIds wins over groupId; a groupIds value of any other type is
		// ignored. A groupId goes through ids, so "0" means no restriction.
		List<String> ids = groupIds instanceof String[] ? Arrays.asList((String[]) groupIds) : groupId == null ? null : ids(groupId.toString());
		return queryMembers(queryFilter, IN_GROUP, ids);
	}

	/** 选择器范围条件：有组织、有岗位、有角色、在用户组中、无 */
	static final String ANY_ORG = "COALESCE(GROUP_ID_, '') <> ''", ANY_POSITION = "COALESCE(POSITIONS_, '') <> ''",
			ANY_ROLE = "ID_ IN (SELECT USER_ID_ FROM IBPS_PARTY_USER_ROLE)", ANY_GROUP = "ID_ IN (SELECT USER_ID_ FROM IBPS_PARTY_USER_GROUP)", NONE = "1 = 0";

	/** 选择器范围查询：ids 为 null（空或 "0"）时以 whenNone 为成员条件 */
	List<PartyUserPo> queryScope(QueryFilter queryFilter, String member, List<String> ids, String whenNone) {
		// Passing an empty list instead of null makes queryMembers append whenNone. ANY_*
		// conditions then return users with any such membership, while NONE returns nothing.
		return ids != null ? queryMembers(queryFilter, member, ids) : queryMembers(queryFilter, whenNone, Collections.<String>emptyList());
	}
}
