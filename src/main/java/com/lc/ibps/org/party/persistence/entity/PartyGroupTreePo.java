/*
 * Represents a user-group tree node whose children are nested directly. The children list starts
 * empty, so it is null only after `setChildren(null)`.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户组树节点
 */
public class PartyGroupTreePo extends PartyEntityPo {

	/** 下级用户组 */
	protected List<PartyGroupTreePo> children = new ArrayList<PartyGroupTreePo>();

	public List<PartyGroupTreePo> getChildren() {
		return children;
	}

	public void setChildren(List<PartyGroupTreePo> children) {
		this.children = children;
	}
}
