/*
 * Turns a flat list of groups into trees. All nodes are indexed by id first and then attached to
 * their parent's children, or collected as roots.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;

/**
 * 用户组树构造
 */
public final class PartyGroupTreeBuilder {

	private PartyGroupTreeBuilder() {
	}

	/**
	 * 按上级 id 组成树；上级不在列表中的为根节点
	 */
	public static List<PartyGroupTreePo> buildTree(List<PartyGroupPo> groups) {
		// LinkedHashMap keeps input order for both roots and children. A repeated id replaces the
		// earlier node.
		Map<String, PartyGroupTreePo> nodes = new LinkedHashMap<String, PartyGroupTreePo>();
		for (PartyGroupPo group : groups) {
			PartyGroupTreePo node = new PartyGroupTreePo();
			BeanUtils.copyProperties(group, node);
			nodes.put(node.getId(), node);
		}
		List<PartyGroupTreePo> roots = new ArrayList<PartyGroupTreePo>();
		for (PartyGroupTreePo node : nodes.values()) {
			// A null parent id, or one not in the list, makes the node a root. Because nodes are
			// attached only after all are indexed, a child may come before its parent in the
			// input.
			PartyGroupTreePo parent = node.getParentId() == null ? null : nodes.get(node.getParentId());
			(parent == null ? roots : parent.getChildren()).add(node);
		}
		return roots;
	}
}
