/*
 * Holds the common record shared by organizations, posts, roles, user groups and employees: name,
 * alias, type, parent, path, depth and order. It also carries a few type-specific columns kept in
 * their own tables. It gives `PartyEntityTbl` its `setId`. Equality and hashing use only the id,
 * so lists merged from several queries can be de-duplicated.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.PartyEntity;

/**
 * 参与者实体：组织、岗位、角色、用户组、员工的公共记录（名称、别名、类型、上级与路径）
 */
public class PartyEntityPo extends PartyEntityTbl implements PartyEntity {

	/** 主键 */
	protected String id;
	/** 名称 */
	protected String name;
	/** 别名 */
	protected String alias;
	/** 参与者类型 */
	protected String partyType;
	/** 上级id */
	protected String parentId;
	/** 路径：自根起各级id加点号 */
	protected String path;
	/** 层级深度 */
	protected Integer depth;
	/** 排序号 */
	protected Integer sn;
	/** 组织、岗位的等级id（存于组织、岗位表） */
	protected String levelID;
	/** 岗位的所属组织id（存于岗位表） */
	protected String orgID;
	/** 角色的所属子系统id（存于角色表） */
	protected String subSystemId;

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

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * `PartyGroup.fillEntity` builds the path as the parent's path plus this id and a dot. For
	 * example, "r." and "g" give "r.g.".
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Holds 1 for a root and one more than the parent otherwise, so it equals the number of ids in
	 * `path`.
	 */
	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getLevelID() {
		return levelID;
	}

	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}

	/**
	 * 同一 id 的参与者视为同一个（合并多处查到的参与者时去重）
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Any two `PartyEntityPo` subclasses with the same id are equal, for example a
		// `PartyGroupPo` and a `PartyOrgPo`. Two objects with null ids are equal only when they
		// are the same instance.
		return obj instanceof PartyEntityPo && id != null && id.equals(((PartyEntityPo) obj).id);
	}

	@Override
	public int hashCode() {
		// The identity fallback matches `equals` for null ids. Setting the id after the object is
		// in a hash set, as `PartyGroup.create` does, changes its hash.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
