/*
 * Whether a party attribute is a base or an extended one, each with a stored value and a label.
 * Jackson writes each constant as an object of its properties. list() returns both constants in
 * declaration order as a fixed-size list.
 */
package com.lc.ibps.api.org.constant;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 参与者属性类型
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PartyAttrType {

	BASE("base", "基本属性"),
	EXTEND("extend", "扩展属性");

	private final String value;
	private final String label;

	PartyAttrType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<PartyAttrType> list() {
		return Arrays.asList(values());
	}
}
