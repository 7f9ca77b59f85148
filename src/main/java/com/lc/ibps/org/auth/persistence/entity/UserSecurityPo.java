/*
 * Holds one password-security setting: minimum length, expiry days and login failure limit, plus
 * default and enabled flags and a tenant id. UserSecurity reads it by id, switches the enabled
 * flag and asks the repository to make one setting the default.
 */
package com.lc.ibps.org.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 用户密码安全设置
 */
public class UserSecurityPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 密码最小长度 */
	private Integer pwdMinLength;
	/** 密码有效天数 */
	private Integer pwdExpireDays;
	/** 登录失败锁定次数 */
	private Integer loginFailLimit;
	/** 是否默认（Y/N） */
	private String isDefault = "N";
	/** 是否启用（Y/N） */
	private String isUse = "Y";
	/** 租户id */
	private String tenantId;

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

	public Integer getPwdMinLength() {
		return pwdMinLength;
	}

	public void setPwdMinLength(Integer pwdMinLength) {
		this.pwdMinLength = pwdMinLength;
	}

	public Integer getPwdExpireDays() {
		return pwdExpireDays;
	}

	public void setPwdExpireDays(Integer pwdExpireDays) {
		this.pwdExpireDays = pwdExpireDays;
	}

	public Integer getLoginFailLimit() {
		return loginFailLimit;
	}

	public void setLoginFailLimit(Integer loginFailLimit) {
		this.loginFailLimit = loginFailLimit;
	}

	/**
	 * A new object starts as N, so it is not default until the repository's updateDefault marks
	 * it.
	 */
	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * A new object starts enabled as Y; UserSecurity.setUse only ever writes Y or N here.
	 */
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
