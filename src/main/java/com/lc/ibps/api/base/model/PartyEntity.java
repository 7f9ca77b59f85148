/*
 * Read-only view of a party entity: its identity, naming and type, and its place in a tree through
 * parent id, path and depth.
 */
package com.lc.ibps.api.base.model;

/**
 * 参与者实体：组织、岗位、角色、用户组、员工
 */
public interface PartyEntity {

	String getId();

	String getName();

	String getAlias();

	String getPartyType();

	String getParentId();

	String getPath();

	Integer getDepth();
}
