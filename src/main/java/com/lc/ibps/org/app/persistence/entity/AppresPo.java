/*
 * Holds one row of IBPS_APP_RES, a node in a per-subsystem tree of mobile resources linked both by
 * parentId and by a dotted path. AppresRepository reads these rows and finds subtrees by path
 * prefix. It exports the attributes listed in its XML_ATTRS, name through sn, as nested XML. Its
 * role queries add a CHECKED_ value for the checked field.
 */
package com.lc.ibps.org.app.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 移动端资源（菜单）
 */
public class AppresPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 别名 */
	private String alias;
	/** 所属子系统id */
	private String systemId;
	/** 上级id */
	private String parentId;
	/** 路径：自顶层起各级id加点号 */
	private String path;
	/** 同层排序号 */
	private Integer sn;
	/** 是否目录（Y/N） */
	private String isFolder;
	/** 资源类型（dir/menu） */
	private String resourceType;
	/** 图标 */
	private String icon;
	/** 地址 */
	private String defaultUrl;
	/** 是否选中（不存储） */
	private String checked;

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Example: a top resource with id 1 has path 1, its child 5 has 1.5 and a grandchild 9 has
	 * 1.5.9. The repository finds the subtree of 1.5 with LIKE '1.5.%', which matches neither 1.5
	 * itself nor a sibling path such as 1.50.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(String isFolder) {
		this.isFolder = isFolder;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
