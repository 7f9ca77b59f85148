/*
 * Reads teams. It overrides the generic filter query so that the optional parameters state and
 * userId become SQL conditions, and it checks whether a team name is taken.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyTeamPo;

/**
 * 团队仓库
 */
@Repository
public class PartyTeamRepository extends AbstractRepository<PartyTeamPo> {

	public PartyTeamRepository() {
		super(PartyTeamPo.class, "IBPS_PARTY_TEAM");
	}

	/**
	 * 查询团队；普通参数 state 有值时只取该状态，userId 有值时只取该用户所在的团队
	 */
	@Override
	public List<PartyTeamPo> query(QueryFilter queryFilter) {
		Map<String, Object> args = new HashMap<String, Object>();
		// Each parameter that is missing or empty (per BeanUtils.isEmpty) is bound as null, which
		// switches its condition off below.
		for (String key : new String[] { "state", "userId" }) {
			Object value = queryFilter.getParams().get(key);
			args.put(key, BeanUtils.isEmpty(value) ? null : value.toString());
		}
		// For example, state "active" with an empty userId gives teams in that state with any
		// members.
		return query(queryFilter, selectSql() + " WHERE (:state IS NULL OR STATE_ = :state)"
				+ " AND (:userId IS NULL OR ID_ IN (SELECT TEAM_ID_ FROM IBPS_PARTY_TEAM_MEMBER WHERE USER_ID_ = :userId))", args);
	}

	public boolean isNameExist(String name) {
		// Matches the name exactly; any existing team with that name returns true.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_TEAM WHERE NAME_ = :name", Collections.singletonMap("name", name), Integer.class);
		return count != null && count > 0;
	}
}
