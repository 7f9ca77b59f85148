/*
 * Kinds of party (organization, position, role, user group and employee), each with a stored value
 * and a label. Jackson writes each constant as an object of its properties.
 */
package com.lc.ibps.api.org.constant;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 参与者类型
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PartyType {

	ORG("org", "组织"),
	POSITION("position", "岗位"),
	ROLE("role", "角色"),
	GROUP("group", "用户组"),
	EMPLOYEE("employee", "员工");

	private final String value;
	private final String label;

	PartyType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * 类型值对应的名称，未知的值原样返回
	 */
	public static String getLabel(String value) {
		// Exact match on the value. An unknown or null value is returned unchanged, so dept yields
		// dept.
		for (PartyType type : values()) {
			if (type.value.equals(value)) {
				return type.label;
			}
		}
		return value;
	}

	/**
	 * 除角色以外的类型
	 */
	public static List<PartyType> listWithoutRole() {
		// Builds a new modifiable list on each call, keeping declaration order: org, position,
		// group, employee.
		List<PartyType> list = new ArrayList<PartyType>();
		for (PartyType type : values()) {
			if (type != ROLE) {
				list.add(type);
			}
		}
		return list;
	}
}
