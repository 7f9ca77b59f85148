/*
 * Carries the id, name, alias and subsystem of a PC resource row of IBPS_AUTH_RESOURCES.
 * ResourcesRepository returns these, and role links to them are rows whose subsystem is not app.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * PC 端资源（菜单）
 */
public class ResourcesPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 别名 */
	private String alias;
	/** 所属子系统id */
	private String systemId;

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
