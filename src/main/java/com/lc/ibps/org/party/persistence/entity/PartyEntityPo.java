package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者实体：组织、岗位、角色、用户组等
 */
public class PartyEntityPo {

	protected String id;
	protected String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
