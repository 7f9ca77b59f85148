package com.lc.ibps.org.auth.persistence.entity;

/**
 * 用户密码安全设置
 */
public class UserSecurityPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 是否默认（Y/N） */
	private String isDefault;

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

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
