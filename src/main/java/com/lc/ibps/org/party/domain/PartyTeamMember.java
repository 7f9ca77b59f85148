/*
 * Changes team member rows, which are found by team id plus user id. `getMember` resolves that
 * pair to a row and throws when the user is not in the team. Leaving, role binding and state
 * changes all go through it. `PartyTeam` calls `createBatch` and `bindRole` when creating teams
 * and handing them over.
 */
package com.lc.ibps.org.party.domain;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.constants.team.TeamState;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyTeamMemberPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamRolePo;
import com.lc.ibps.org.party.repository.PartyTeamMemberRepository;
import com.lc.ibps.org.party.repository.PartyTeamRoleRepository;

/**
 * 团队成员领域对象
 */
@Service
@Transactional
public class PartyTeamMember extends AbstractDomain<PartyTeamMemberPo> {

	private PartyTeamMemberRepository partyTeamMemberRepository;
	private PartyTeamRoleRepository partyTeamRoleRepository;

	@Autowired
	public void setPartyTeamMemberRepository(PartyTeamMemberRepository partyTeamMemberRepository) {
		this.partyTeamMemberRepository = partyTeamMemberRepository;
	}

	@Autowired
	public void setPartyTeamRoleRepository(PartyTeamRoleRepository partyTeamRoleRepository) {
		this.partyTeamRoleRepository = partyTeamRoleRepository;
	}

	@Override
	protected AbstractRepository<PartyTeamMemberPo> getRepository() {
		return partyTeamMemberRepository;
	}

	/**
	 * Each member is inserted through the base `create`, one at a time. An empty list writes
	 * nothing.
	 */
	public void createBatch(List<PartyTeamMemberPo> members) {
		for (PartyTeamMemberPo member : members) {
			create(member);
		}
	}

	public void leaveTeam(String teamId, String userId) {
		// Throws when the user is not in the team. Otherwise the row is deleted by its own id.
		delete(getMember(teamId, userId).getId());
	}

	/**
	 * 把成员的团队角色改为该编码的角色
	 */
	public void bindRole(String teamId, String roleCode, String userId) {
		// The role is resolved by code before the member, so an unknown code fails before any
		// member lookup. Only `roleId` changes on the row.
		PartyTeamRolePo role = partyTeamRoleRepository.getByCode(roleCode);
		if (role == null) {
			throw new BaseException(StateEnum.ERROR_TEAM_ROLE_NOT_EXIST.getCode(), StateEnum.ERROR_TEAM_ROLE_NOT_EXIST.getText());
		}
		PartyTeamMemberPo member = getMember(teamId, userId);
		member.setRoleId(role.getId());
		update(member);
	}

	public void enable(String teamId, String userId) {
		changeState(teamId, userId, TeamState.ENABLED);
	}

	public void disable(String teamId, String userId) {
		changeState(teamId, userId, TeamState.DISABLED);
	}

	/**
	 * `enable` and `disable` share this path. It changes only the member's state value, and it
	 * throws when the user is not in the team.
	 */
	private void changeState(String teamId, String userId, TeamState state) {
		PartyTeamMemberPo member = getMember(teamId, userId);
		member.setState(state.getValue());
		update(member);
	}

	/** 团队中的该用户，不在团队中时抛出异常 */
	private PartyTeamMemberPo getMember(String teamId, String userId) {
		PartyTeamMemberPo member = partyTeamMemberRepository.getTeamMemberByTeamIdUserId(teamId, userId);
		if (member == null) {
			// The user id fills the message template and is also passed as an extra exception
			// argument.
			throw new BaseException(StateEnum.ERROR_TEAM_USER_NOT_FOUND_BY_ID.getCode(), String.format(StateEnum.ERROR_TEAM_USER_NOT_FOUND_BY_ID.getText(), userId), userId);
		}
		return member;
	}
}
