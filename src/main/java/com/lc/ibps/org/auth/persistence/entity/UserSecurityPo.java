package com.lc.ibps.org.auth.persistence.entity;

import java.util.Date;

/**
 * 用户密码安全设置
 */
public class UserSecurityPo {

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
	/** 创建人 */
	private String createBy;
	/** 创建时间 */
	private Date createTime;
	/** 更新人 */
	private String updateBy;
	/** 更新时间 */
	private Date updateTime;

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

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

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

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
