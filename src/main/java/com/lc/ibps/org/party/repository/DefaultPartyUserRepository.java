/*
 * Reads users from the user view defined by PartyUserRepository, mapped to DefaultPartyUserPo. It
 * finds them by account, by membership in an org, position, role or group, by party relations, or
 * by extended attribute values. Each query appends a WHERE clause to the same derived-table select
 * and reuses membership conditions such as IN_ORG and IN_ROLE, which PartyUserRepository defines
 * over an :ids list. The paged role queries are handed to the injected PartyUserRepository and
 * return PartyUserPo, so its setter injection must have run before those methods are called.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 默认用户仓库：同用户表，读出为 DefaultPartyUserPo，按参与者、关系与角色取用户
 */
@Repository
public class DefaultPartyUserRepository extends AbstractRepository<DefaultPartyUserPo> {

	private PartyUserRepository partyUserRepository;

	public DefaultPartyUserRepository() {
		super(DefaultPartyUserPo.class, "IBPS_PARTY_USER");
	}

	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}

	@Override
	protected String selectSql() {
		return "SELECT * FROM (" + PartyUserRepository.VIEW + ") V";
	}

	public DefaultPartyUserPo getByAccount(String account) {
		List<DefaultPartyUserPo> list = queryList(selectSql() + " WHERE ACCOUNT_ = :account", Collections.singletonMap("account", account));
		// When several rows share an account, only the first is returned; when there are none, the
		// result is null.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 某参与者（组织、岗位、角色、用户组）的用户
	 */
	public List<DefaultPartyUserPo> findByParty(String partyType, String partyId) {
		Map<String, Object> args = new HashMap<String, Object>();
		// The membership conditions expect :ids as a list, so the single party id is wrapped in
		// one.
		args.put("ids", Collections.singletonList(partyId));
		// Picks the membership condition by party type. Any other type, such as an employee, falls
		// back to matching the user's own id, so partyId is then read as a user id.
		String member = PartyType.ORG.getValue().equals(partyType) ? PartyUserRepository.IN_ORG
				: PartyType.POSITION.getValue().equals(partyType) ? PartyUserRepository.IN_POSITION
				: PartyType.ROLE.getValue().equals(partyType) ? PartyUserRepository.IN_ROLE
				: PartyType.GROUP.getValue().equals(partyType) ? PartyUserRepository.IN_GROUP : "ID_ IN (:ids)";
		return queryList(selectSql() + " WHERE " + member, args);
	}

	/**
	 * 同 findByParty，供转换规则时取用
	 */
	public List<DefaultPartyUserPo> findByParty4Cache(String partyType, String partyId) {
		return findByParty(partyType, partyId);
	}

	/**
	 * 某参与者以给定关系类型关联的用户（关系主方为该参与者，从方为用户）
	 */
	public List<DefaultPartyUserPo> findByCurrUserIdRelType(String id, String partyType, String relType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("relType", relType);
		// The party is the main side of the relation and the users are the sub side.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT SUB_PID_ FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :id AND BIZ_ = :relType)", args);
	}

	/**
	 * 同 findByCurrUserIdRelType，供转换规则时取用
	 */
	public List<DefaultPartyUserPo> findByCurrUserIdRelType4Cahe(String id, String partyType, String relType) {
		return findByCurrUserIdRelType(id, partyType, relType);
	}

	/**
	 * 以给定关系类型关联到该用户的用户（关系从方为该用户，取主方）
	 */
	public List<DefaultPartyUserPo> findByRelUserIdRelType(String userId, String partyType, String relType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", userId);
		args.put("relType", relType);
		// This is the reverse of findByCurrUserIdRelType: the given user is on the sub side, and
		// the main-side ids are returned as users.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :userId AND BIZ_ = :relType)", args);
	}

	/**
	 * 扩展属性均匹配的用户；paramJson 为 {属性key: 值} 的 JSON
	 */
	public List<DefaultPartyUserPo> findByPartyAttrParam(String paramJson) {
		Map<String, Object> attrs = JacksonUtil.toMap(paramJson);
		Map<String, Object> args = new HashMap<String, Object>();
		// WHERE 1 = 1 lets each attribute condition start with AND. An empty map leaves only this
		// condition, so every user is returned.
		StringBuilder sql = new StringBuilder(selectSql()).append(" WHERE 1 = 1");
		int i = 0;
		// Each attribute adds its own IN subquery with numbered parameters k0/v0, k1/v1 and so on,
		// so every attribute must match. For example, {"a":"x","b":3} gives two subqueries and
		// binds v1 as the text "3".
		for (Map.Entry<String, Object> entry : attrs.entrySet()) {
			args.put("k" + i, entry.getKey());
			args.put("v" + i, entry.getValue() == null ? null : entry.getValue().toString());
			sql.append(" AND ID_ IN (SELECT V.ENTITY_ID_ FROM IBPS_PARTY_ATTR_VALUE V JOIN IBPS_PARTY_ATTR A ON A.ID_ = V.ATTR_ID_ WHERE A.KEY_ = :k")
					.append(i).append(" AND V.VALUE_ = :v").append(i).append(')');
			i++;
		}
		return queryList(sql.toString(), args);
	}

	/**
	 * 组织的用户 id；includeSub 时含下级组织
	 */
	public List<String> findUserByOrg(String orgId, boolean includeSub) {
		// includeSub swaps IN_ORG for IN_ORG_SUB. Only the ID_ column is read, as strings.
		return jdbcTemplate.queryForList("SELECT ID_ FROM (" + PartyUserRepository.VIEW + ") V WHERE "
				+ (includeSub ? PartyUserRepository.IN_ORG_SUB : PartyUserRepository.IN_ORG), Collections.singletonMap("ids", Collections.singletonList(orgId)), String.class);
	}

	/**
	 * 有该角色的用户 id，逗号分隔
	 */
	public String findUserByRoleId(String roleId) {
		List<String> ids = jdbcTemplate.queryForList("SELECT USER_ID_ FROM IBPS_PARTY_USER_ROLE WHERE ROLE_ID_ = :roleId", Collections.singletonMap("roleId", roleId), String.class);
		// Users are joined with commas in query order; a role with no users yields an empty
		// string, not null.
		return String.join(",", ids);
	}

	/**
	 * 同 findUserByRoleId，供转换规则时取用
	 */
	public String findUserByRoleId4Cache(String roleId) {
		return findUserByRoleId(roleId);
	}

	/** 全部范围：角色的用户，"0" 为有角色的用户 */
	public List<PartyUserPo> query4RoleAll(QueryFilter queryFilter, String roleId) {
		// Differs from query4RoleCurrent only in the fourth argument, ANY_ROLE versus NONE. Per
		// the method notes, that argument decides the result for the role id "0".
		return partyUserRepository.queryScope(queryFilter, PartyUserRepository.IN_ROLE, PartyUserRepository.ids(roleId), PartyUserRepository.ANY_ROLE);
	}

	/** 当前范围：roleId 为调用者的角色（逗号分隔），"0"（调用者没有角色）为无 */
	public List<PartyUserPo> query4RoleCurrent(QueryFilter queryFilter, String roleId) {
		// PartyUserRepository.ids turns the comma-separated roleId into the list that is bound to
		// the role condition.
		return partyUserRepository.queryScope(queryFilter, PartyUserRepository.IN_ROLE, PartyUserRepository.ids(roleId), PartyUserRepository.NONE);
	}

	/** 指定范围：roleId 为空或 "0" 时取 roleIds 所列角色 */
	public List<PartyUserPo> query4RoleAssignation(QueryFilter queryFilter, String roleId, String roleIds) {
		List<String> ids = PartyUserRepository.ids(roleId);
		// A null from ids(roleId) switches to the roleIds list. Per the method note, that happens
		// for an empty or "0" roleId.
		return partyUserRepository.queryMembers(queryFilter, PartyUserRepository.IN_ROLE, ids != null ? ids : PartyUserRepository.ids(roleIds));
	}

	/**
	 * 查询参数 roleIds（列表）所列角色的用户，没有时不限
	 */
	@SuppressWarnings("unchecked")
	public List<PartyUserPo> queryByRoleIds(QueryFilter queryFilter) {
		Object roleIds = queryFilter.getParams() == null ? null : queryFilter.getParams().get("roleIds");
		// The filter's list is copied into a new ArrayList before it is bound. A missing or empty
		// value passes null, which the method note treats as no role restriction.
		List<String> ids = BeanUtils.isEmpty(roleIds) ? null : new ArrayList<String>((List<String>) roleIds);
		return partyUserRepository.queryMembers(queryFilter, PartyUserRepository.IN_ROLE, ids);
	}
}
