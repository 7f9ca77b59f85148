/*
 * Turns subsystems into branch nodes for the role tree, one node per subsystem in input order. The
 * list must not be null.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.party.persistence.entity.PartyRoleTreePo;

/**
 * 角色树构建
 */
public class PartyRoleBaseBuilder {

	private PartyRoleBaseBuilder() {
	}

	/**
	 * 角色树的上级节点：每个子系统一个节点（id、名称、别名、上级同子系统），角色按所属子系统挂在其下
	 */
	public static List<PartyRoleTreePo> buildParentTreePo(List<SubSystemPo> subSystemList) {
		List<PartyRoleTreePo> list = new ArrayList<PartyRoleTreePo>();
		for (SubSystemPo subSystem : subSystemList) {
			PartyRoleTreePo po = new PartyRoleTreePo();
			// Id and subSystemId both take the subsystem id, and parentId is the subsystem's own
			// parent, so the nodes keep the subsystem hierarchy.
			po.setId(subSystem.getId());
			po.setName(subSystem.getName());
			po.setAlias(subSystem.getAlias());
			po.setParentId(subSystem.getParentId());
			po.setSn(subSystem.getSn());
			po.setSubSystemId(subSystem.getId());
			po.setIsParent(true);
			list.add(po);
		}
		return list;
	}
}
