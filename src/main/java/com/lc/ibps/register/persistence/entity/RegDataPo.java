/*
 * Persistence entity for one registration record: a string id and the registrant's account, name
 * and email, with plain getters and setters. RegDataRepository binds it to RegDBConstants.TABLE.
 */
package com.lc.ibps.register.persistence.entity;

/**
 * 注册数据：注册账号（手机号）与姓名、邮箱
 */
public class RegDataPo {

	/** 主键 */
	private String id;
	/** 账号（手机号） */
	private String account;
	/** 姓名 */
	private String name;
	/** 邮箱 */
	private String email;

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
}
