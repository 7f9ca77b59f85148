/*
 * Looks up team roles by code.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyTeamRolePo;

/**
 * 团队角色仓库
 */
@Repository
public class PartyTeamRoleRepository extends AbstractRepository<PartyTeamRolePo> {

	public PartyTeamRoleRepository() {
		super(PartyTeamRolePo.class, "IBPS_PARTY_TEAM_ROLE");
	}

	public PartyTeamRolePo getByCode(String code) {
		List<PartyTeamRolePo> list = queryList(selectSql() + " WHERE CODE_ = :code", Collections.singletonMap("code", code));
		// If codes repeat, the first row returned is used; an unknown code gives null.
		return list.isEmpty() ? null : list.get(0);
	}
}
