/*
 * Links two participants in one direction, from `mainPid` to `subPid`. `biz` tells which kind of
 * relation a row stands for, so the same pair can have several rows.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者关系：主方 id、从方 id 与业务类型（PartyRelType 的 key）
 */
public class PartyRelPo {

	/** 主键 */
	protected String id;
	/** 主方id */
	protected String mainPid;
	/** 从方id */
	protected String subPid;
	/** 业务类型 */
	protected String biz;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMainPid() {
		return mainPid;
	}

	public void setMainPid(String mainPid) {
		this.mainPid = mainPid;
	}

	public String getSubPid() {
		return subPid;
	}

	public void setSubPid(String subPid) {
		this.subPid = subPid;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}
}
