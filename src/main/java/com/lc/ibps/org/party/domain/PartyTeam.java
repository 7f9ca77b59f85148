/*
 * Runs a team's life cycle: create, edit, hand over, disband, enable, disable and change property.
 * Each per-id operation first loads the team through `getTeam`, which throws when the id is
 * unknown. Ownership is kept in two places, the team's `ownerId` and the owner role on that user's
 * member row, and `createTeam` and `handOver` change both together. Member-row changes go through
 * `PartyTeamMember`, so its existence and role checks apply here too.
 */
package com.lc.ibps.org.party.domain;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.constants.team.TeamState;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamMemberPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamRolePo;
import com.lc.ibps.org.party.repository.PartyTeamMemberRepository;
import com.lc.ibps.org.party.repository.PartyTeamRepository;
import com.lc.ibps.org.party.repository.PartyTeamRoleRepository;

/**
 * 团队领域对象
 */
@Service
@Transactional
public class PartyTeam extends AbstractDomain<PartyTeamPo> {

	private PartyTeamRepository partyTeamRepository;
	private PartyTeamRoleRepository partyTeamRoleRepository;
	private PartyTeamMemberRepository partyTeamMemberRepository;
	/**
	 * Member rows are changed through this domain service rather than the repository, so its
	 * lookups throw on missing members or roles.
	 */
	private PartyTeamMember partyTeamMember;

	@Autowired
	public void setPartyTeamRepository(PartyTeamRepository partyTeamRepository) {
		this.partyTeamRepository = partyTeamRepository;
	}

	@Autowired
	public void setPartyTeamRoleRepository(PartyTeamRoleRepository partyTeamRoleRepository) {
		this.partyTeamRoleRepository = partyTeamRoleRepository;
	}

	@Autowired
	public void setPartyTeamMemberRepository(PartyTeamMemberRepository partyTeamMemberRepository) {
		this.partyTeamMemberRepository = partyTeamMemberRepository;
	}

	@Autowired
	public void setPartyTeamMember(PartyTeamMember partyTeamMember) {
		this.partyTeamMember = partyTeamMember;
	}

	@Override
	protected AbstractRepository<PartyTeamPo> getRepository() {
		return partyTeamRepository;
	}

	/**
	 * 创建启用的团队，创建人（userJson 所给用户，未给时为当前用户）为拥有者并以拥有者角色加入
	 */
	public void createTeam(PartyTeamPo team, String userJson) {
		// The name check runs before anything is written, so a duplicate name leaves no team and
		// no member row behind.
		if (partyTeamRepository.isNameExist(team.getName())) {
			throw new BaseException(StateEnum.ERROR_TEAM.getCode(), I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyTeam.nameExist", team.getName()));
		}
		PartyEmployeePo owner = new PartyEmployeePo();
		// Only `id` and `account` of the parsed or context-built user are used afterwards.
		if (StringUtil.isNotBlank(userJson)) {
			owner = JacksonUtil.getDTO(userJson, PartyEmployeePo.class);
		} else {
			owner.setId(ContextUtil.getCurrentUserId());
			owner.setAccount(ContextUtil.getCurrentUserAccount());
		}
		team.setOwnerId(owner.getId());
		// The new team always starts enabled, whatever state the caller put on `team`.
		team.setState(TeamState.ENABLED.getValue());
		create(team);
		// The owner's member row is built after `create(team)` because its constructor copies
		// `team.getId()` and the owner role's id.
		PartyTeamRolePo role = partyTeamRoleRepository.getByCode(PartyTeamRolePo.OWNER);
		partyTeamMember.createBatch(Collections.singletonList(new PartyTeamMemberPo(owner.getId(), owner.getAccount(), team, role)));
	}

	/**
	 * 修改团队：拥有者与状态不经此修改，未给团队性质时保留原值
	 */
	@Override
	public void update(PartyTeamPo team) {
		// Owner and state are always copied from the stored team, so callers must use `handOver`,
		// `enable` or `disable` to change them. An empty `property` keeps the stored value.
		PartyTeamPo old = getTeam(team.getId());
		team.setOwnerId(old.getOwnerId());
		team.setState(old.getState());
		team.setProperty(StringUtil.isEmpty(team.getProperty()) ? old.getProperty() : team.getProperty());
		super.update(team);
	}

	/**
	 * 移交给团队中的另一成员：新拥有者取拥有者角色，原拥有者仍在团队中时改为普通成员
	 */
	public void handOver(String teamId, String ownerId) {
		PartyTeamPo team = getTeam(teamId);
		// This throws when the new owner is not a member of the team, before the team record
		// changes.
		partyTeamMember.bindRole(teamId, PartyTeamRolePo.OWNER, ownerId);
		// Demotion is skipped when the owner hands over to themselves and when the old owner no
		// longer has a member row. Example: if A hands over to B, B becomes owner, A becomes a
		// member and `ownerId` becomes B.
		if (!ownerId.equals(team.getOwnerId()) && partyTeamMemberRepository.getTeamMemberByTeamIdUserId(teamId, team.getOwnerId()) != null) {
			partyTeamMember.bindRole(teamId, PartyTeamRolePo.MEMBER, team.getOwnerId());
		}
		team.setOwnerId(ownerId);
		// `super.update` is used because the overridden `update` would restore the old `ownerId`.
		super.update(team);
	}

	/**
	 * 解散：删除团队及其成员
	 */
	public void disband(String teamId) {
		// Called only for its existence check, so an unknown id throws before any member row is
		// deleted.
		getTeam(teamId);
		// Member rows are removed before the team itself.
		partyTeamMemberRepository.deleteByTeamId(teamId);
		delete(teamId);
	}

	public void enable(String teamId) {
		PartyTeamPo team = getTeam(teamId);
		team.setState(TeamState.ENABLED.getValue());
		// `super.update` is used because the overridden `update` copies the stored state back over
		// the new one.
		super.update(team);
	}

	public void disable(String teamId) {
		PartyTeamPo team = getTeam(teamId);
		team.setState(TeamState.DISABLED.getValue());
		super.update(team);
	}

	public void changeProperty(String teamId, String property) {
		PartyTeamPo team = getTeam(teamId);
		// Unlike `update`, an empty or null property is stored as given here rather than replaced
		// by the old value.
		team.setProperty(property);
		super.update(team);
	}

	/** 取团队，不存在时抛出异常 */
	private PartyTeamPo getTeam(String teamId) {
		PartyTeamPo team = partyTeamRepository.get(teamId);
		if (team == null) {
			throw new BaseException(StateEnum.ERROR_TEAM_NOT_EXIST.getCode(), StateEnum.ERROR_TEAM_NOT_EXIST.getText());
		}
		return team;
	}
}
