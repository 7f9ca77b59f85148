/*
 * Carries the three strings that pick a data display scheme: data identity, data type and user
 * account. The accessors store and return each value as given, with no checks, so an unset field
 * reads back as null.
 */
package com.lc.ibps.common.vo;

/**
 * 数据展示方案查询条件：数据标识、数据类型与用户账号
 */
public class CustomDataDisplaySchemeGetVo {

	/** 数据标识 */
	private String identity;
	/** 数据类型 */
	private String type;
	/** 用户账号 */
	private String account;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
