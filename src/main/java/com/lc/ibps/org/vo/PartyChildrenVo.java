/*
 * Holds the organization aliases whose child organizations are requested.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 按别名查询下级组织的请求
 */
public class PartyChildrenVo {

	/** 组织别名集合 */
	private List<String> alias;

	public List<String> getAlias() {
		return alias;
	}

	public void setAlias(List<String> alias) {
		this.alias = alias;
	}
}
