/*
 * Tags the employees listed for a role with that role's name as their source.
 */
package com.lc.ibps.org.party.builder;

import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.repository.PartyRoleRepository;

/**
 * 角色的构建帮助
 */
public class PartyRoleBuilder {

	/**
	 * 给角色人员记下来源：所查的角色名称
	 */
	public static List<PartyEmployeePo> buildPartyEmployeeSource(List<PartyEmployeePo> list, String roleId) {
		// The role is read once, and every employee gets the same name, or null when no role has
		// this id. The list is changed in place and returned.
		PartyRolePo role = AppUtil.getBean(PartyRoleRepository.class).get(roleId);
		for (PartyEmployeePo po : list) {
			po.setSource(role == null ? null : role.getName());
		}
		return list;
	}
}
