/*
 * Reads user groups. Each query selects from a derived table that joins the shared party entity
 * table with the group table, so a group row carries the entity's columns, such as its alias.
 * Lookups by member, by one alias or by several aliases all build on selectSql. loadCascade first
 * calls the base-class get, then reads the membership table itself and attaches the rows to the
 * group.
 */
package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 用户组仓库：名称、别名等取自参与者实体
 */
@Repository
public class PartyGroupRepository extends AbstractRepository<PartyGroupPo> {

	/** 用户组连同其参与者实体的列 */
	static final String VIEW = "SELECT N.* FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_GROUP G ON G.ID_ = N.ID_";

	public PartyGroupRepository() {
		super(PartyGroupPo.class, "IBPS_PARTY_GROUP");
	}

	@Override
	protected String selectSql() {
		// Wrapping VIEW as the derived table V lets callers append WHERE clauses on bare column
		// names such as ID_ and ALIAS_, with no table prefix.
		return "SELECT * FROM (" + VIEW + ") V";
	}

	/**
	 * 用户所在的用户组
	 */
	public List<PartyGroupPo> findByUserId(String userId) {
		// Membership goes through the user-group link table, so a user in no group gets an empty
		// list.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT GROUP_ID_ FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = :userId)", Collections.singletonMap("userId", userId));
	}

	public PartyGroupPo getByAlias(String alias) {
		List<PartyGroupPo> list = queryList(selectSql() + " WHERE ALIAS_ = :alias", Collections.singletonMap("alias", alias));
		// When several groups share the alias, the first row the database returns wins; no match
		// gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按逗号分隔的别名取用户组
	 */
	public List<PartyGroupPo> findByAlias(String aliases) {
		// The text "a,b" becomes ["a","b"], which the named-parameter template expands into the IN
		// list; spaces next to commas stay part of each alias.
		return queryList(selectSql() + " WHERE ALIAS_ IN (:aliases)", Collections.singletonMap("aliases", Arrays.asList(aliases.split(","))));
	}

	/**
	 * 用户组连同其成员
	 */
	public PartyGroupPo loadCascade(String groupId) {
		PartyGroupPo group = get(groupId);
		if (group != null) {
			// The column aliases ID, GROUP_ID and USER_ID let BeanPropertyRowMapper fill
			// PartyUserGroupPo properties by name.
			group.setPartyUserGroupPoList(jdbcTemplate.query("SELECT ID_ ID, GROUP_ID_ GROUP_ID, USER_ID_ USER_ID FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ = :groupId",
					Collections.singletonMap("groupId", groupId), new org.springframework.jdbc.core.BeanPropertyRowMapper<PartyUserGroupPo>(PartyUserGroupPo.class)));
		}
		return group;
	}
}
