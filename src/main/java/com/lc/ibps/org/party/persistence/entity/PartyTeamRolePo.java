/*
 * Describes a team role by id, code and name, and fixes the two role codes, owner and member, that
 * the code field can hold. It only stores values and checks none.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 团队角色
 */
public class PartyTeamRolePo {

	/** 拥有者角色编码 */
	public static final String OWNER = "owner";
	/** 普通成员角色编码 */
	public static final String MEMBER = "member";

	/** 主键 */
	protected String id;
	/** 编码 */
	protected String code;
	/** 名称 */
	protected String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
