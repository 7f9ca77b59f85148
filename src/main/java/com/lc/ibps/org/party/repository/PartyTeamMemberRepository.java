/*
 * Queries and deletes team members, filtering by team together with user, account or state.
 * countTeamMembersByRole reuses the member entity to carry aggregate rows that have only a role id
 * and a count.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyTeamMemberPo;

/**
 * 团队成员仓库
 */
@Repository
public class PartyTeamMemberRepository extends AbstractRepository<PartyTeamMemberPo> {

	public PartyTeamMemberRepository() {
		super(PartyTeamMemberPo.class, "IBPS_PARTY_TEAM_MEMBER");
	}

	/**
	 * 团队中账号在给定账号之中的成员
	 */
	public List<PartyTeamMemberPo> findTeamMemberByTeamIdAccounts(String teamId, List<String> accounts) {
		// A null or empty account list returns a new empty list and skips the query, so no empty
		// IN clause is sent.
		if (accounts == null || accounts.isEmpty()) {
			return new ArrayList<PartyTeamMemberPo>();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("teamId", teamId);
		args.put("accounts", accounts);
		return queryList(selectSql() + " WHERE TEAM_ID_ = :teamId AND ACCOUNT_ IN (:accounts)", args);
	}

	public PartyTeamMemberPo getTeamMemberByTeamIdUserId(String teamId, String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("teamId", teamId);
		args.put("userId", userId);
		List<PartyTeamMemberPo> list = queryList(selectSql() + " WHERE TEAM_ID_ = :teamId AND USER_ID_ = :userId", args);
		// When the user appears more than once in the team, the first row the database returns is
		// used.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 团队中该状态的成员按角色计数（只含角色id与成员数）
	 */
	public List<PartyTeamMemberPo> countTeamMembersByRole(String teamId, String state) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("teamId", teamId);
		args.put("state", state);
		// Only ROLE_ID_ and COUNT_ are selected, so the other fields of each returned object stay
		// unset. There is one row per role, in role-id order, and roles with no members in that
		// state are absent.
		return queryList("SELECT ROLE_ID_, COUNT(*) COUNT_ FROM IBPS_PARTY_TEAM_MEMBER WHERE TEAM_ID_ = :teamId AND STATE_ = :state GROUP BY ROLE_ID_ ORDER BY ROLE_ID_", args);
	}

	public List<PartyTeamMemberPo> findByUserId(String userId) {
		// Returns this user's memberships across all teams.
		return queryList(selectSql() + " WHERE USER_ID_ = :userId", Collections.singletonMap("userId", userId));
	}

	public void deleteByTeamId(String teamId) {
		// Removes every member of the team in one statement.
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_TEAM_MEMBER WHERE TEAM_ID_ = :teamId", Collections.singletonMap("teamId", teamId));
	}
}
