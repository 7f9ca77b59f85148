/*
 * Reads and deletes user-group membership rows by group, by group list or by user. Two queries
 * return objects with only the user id filled in.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 用户组成员仓库
 */
@Repository
public class PartyUserGroupRepository extends AbstractRepository<PartyUserGroupPo> {

	public PartyUserGroupRepository() {
		super(PartyUserGroupPo.class, "IBPS_PARTY_USER_GROUP");
	}

	public List<PartyUserGroupPo> findByGroupId(String groupId) {
		return queryList(selectSql() + " WHERE GROUP_ID_ = :groupId", Collections.singletonMap("groupId", groupId));
	}

	public List<PartyUserGroupPo> findByGroupIds(List<String> groupIds) {
		// A null or empty list returns a new list without querying, avoiding an empty IN clause.
		if (groupIds == null || groupIds.isEmpty()) {
			return new java.util.ArrayList<PartyUserGroupPo>();
		}
		return queryList(selectSql() + " WHERE GROUP_ID_ IN (:groupIds)", Collections.singletonMap("groupIds", groupIds));
	}

	public List<PartyUserGroupPo> findByUserId(String userId) {
		return queryList(selectSql() + " WHERE USER_ID_ = :userId", Collections.singletonMap("userId", userId));
	}

	/**
	 * 用户组的成员（只含用户id）
	 */
	public List<PartyUserGroupPo> findUserIdsByGroupId(String groupId) {
		// Only USER_ID_ is selected, so each returned object carries just the user id and all
		// other fields stay unset.
		return queryList("SELECT USER_ID_ FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ = :groupId", Collections.singletonMap("groupId", groupId));
	}

	/**
	 * 同 findUserIdsByGroupId，供转换规则时按组取用
	 */
	public List<PartyUserGroupPo> findUserIdsByGroupId4Cache(String groupId) {
		// Runs the same SQL as findUserIdsByGroupId, so results are identical.
		return queryList("SELECT USER_ID_ FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ = :groupId", Collections.singletonMap("groupId", groupId));
	}

	public void deleteByGroupIds(List<String> groupIds) {
		// Removes all membership rows of the listed groups in one statement.
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ IN (:groupIds)", Collections.singletonMap("groupIds", groupIds));
	}
}
