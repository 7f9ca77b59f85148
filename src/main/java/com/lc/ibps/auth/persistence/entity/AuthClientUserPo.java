/*
 * Links one third-party client key to a user, by id and account. It carries data only and is
 * persisted through AuthClientUserRepository via the AuthClientUser domain object.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 第三方授权用户
 */
public class AuthClientUserPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 第三方标识 */
	private String clientKey;
	/** 用户id */
	private String userId;
	/** 用户账号 */
	private String account;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
