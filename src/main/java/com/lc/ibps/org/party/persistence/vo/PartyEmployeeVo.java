/*
 * Bundles everything needed to save one employee in a single request: the employee record, its
 * login user, and lists of attribute values, positions, roles, user groups and user rights. The
 * lists reuse entity classes rather than separate value types, so only the fields named in each
 * field note carry meaning here. Any list may be null. The class copies nothing and checks
 * nothing, so callers must guard against null before iterating.
 */
package com.lc.ibps.org.party.persistence.vo;

import java.util.List;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;

/**
 * 员工保存请求：员工、用户及其岗位、角色、用户组、权限与扩展属性值
 */
public class PartyEmployeeVo {

	/** 员工 */
	private PartyEmployeePo partyEmployeePo;
	/** 用户 */
	private PartyUserPo user;
	/** 扩展属性值（id、key、value） */
	private List<PartyAttrPo> attrValueVoList;
	/** 岗位（id、是否主岗位、是否负责人） */
	private List<PartyPositionPo> positionVoList;
	/** 角色（id） */
	private List<PartyRolePo> roleVoList;
	/** 用户组 */
	private List<PartyUserGroupPo> userGroupPoList;
	/** 用户权限 */
	private List<PartyUserRightsPo> userRightsPoList;

	public PartyEmployeePo getPartyEmployeePo() {
		return partyEmployeePo;
	}

	public void setPartyEmployeePo(PartyEmployeePo partyEmployeePo) {
		this.partyEmployeePo = partyEmployeePo;
	}

	/**
	 * The user's id is the same value as the employee's id, as PartyUserPo requires.
	 */
	public PartyUserPo getUser() {
		return user;
	}

	public void setUser(PartyUserPo user) {
		this.user = user;
	}

	/**
	 * Despite the name, this returns PartyAttrPo entries.
	 * PartyAttrValueRepository.getAttrValueByVo reads their id and value when it maps values to
	 * attribute keys.
	 */
	public List<PartyAttrPo> getAttrValueVoList() {
		return attrValueVoList;
	}

	public void setAttrValueVoList(List<PartyAttrPo> attrValueVoList) {
		this.attrValueVoList = attrValueVoList;
	}

	public List<PartyPositionPo> getPositionVoList() {
		return positionVoList;
	}

	public void setPositionVoList(List<PartyPositionPo> positionVoList) {
		this.positionVoList = positionVoList;
	}

	public List<PartyRolePo> getRoleVoList() {
		return roleVoList;
	}

	public void setRoleVoList(List<PartyRolePo> roleVoList) {
		this.roleVoList = roleVoList;
	}

	public List<PartyUserGroupPo> getUserGroupPoList() {
		return userGroupPoList;
	}

	public void setUserGroupPoList(List<PartyUserGroupPo> userGroupPoList) {
		this.userGroupPoList = userGroupPoList;
	}

	public List<PartyUserRightsPo> getUserRightsPoList() {
		return userRightsPoList;
	}

	public void setUserRightsPoList(List<PartyUserRightsPo> userRightsPoList) {
		this.userRightsPoList = userRightsPoList;
	}
}
