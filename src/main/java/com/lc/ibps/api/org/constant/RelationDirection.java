/*
 * Direction used when fetching users by a relation. The single REL constant carries the value rel
 * and its label.
 */
package com.lc.ibps.api.org.constant;

/**
 * 关系方向：按关系取用户时，给定用户所处的一方
 */
public enum RelationDirection {

	/** 关系方：给定用户为关系的从方，取主方 */
	REL("rel", "关系方");

	private final String value;
	private final String label;

	RelationDirection(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
