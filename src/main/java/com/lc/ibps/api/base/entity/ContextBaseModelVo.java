/*
 * A plain mutable holder for a caller's context: user, access token, organization, position id and
 * roles. Each property is a bare getter and setter with no checks, so any of them may be null.
 * setRoles stores the list reference it is given, so changes made to that list later show through
 * getRoles.
 */
package com.lc.ibps.api.base.entity;

import java.util.List;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

/**
 * 调用者上下文的快照：交给工作线程，由 ContextUtil.setContextVo 在该线程还原
 */
public class ContextBaseModelVo {

	/** 当前用户 */
	private User user;
	/** 访问令牌 */
	private String accessToken;
	/** 当前组织 */
	private PartyEntityPo org;
	/** 当前岗位id */
	private String positionId;
	/** 当前角色 */
	private List<DefaultPartyRolePo> roles;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public PartyEntityPo getOrg() {
		return org;
	}

	public void setOrg(PartyEntityPo org) {
		this.org = org;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public List<DefaultPartyRolePo> getRoles() {
		return roles;
	}

	public void setRoles(List<DefaultPartyRolePo> roles) {
		this.roles = roles;
	}
}
