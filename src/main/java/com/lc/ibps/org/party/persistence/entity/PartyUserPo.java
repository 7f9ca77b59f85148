/*
 * Holds a login account: its name, password, super-administrator flag and status, plus a name and
 * email taken from the participant and employee records. Its id equals the employee's id, so one
 * value identifies both records.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 用户：登录账号、密码、状态
 */
public class PartyUserPo {

	/** 主键（与员工id相同） */
	protected String id;
	/** 账号 */
	protected String account;
	/** 密码 */
	protected String password;
	/** 是否超级管理员（Y/N） */
	protected String isSuper;
	/** 状态 */
	protected String status;
	/** 姓名（取自参与者实体） */
	protected String name;
	/** 邮箱（取自员工） */
	protected String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 用户id，即主键
	 */
	public String getUserId() {
		return id;
	}
}
