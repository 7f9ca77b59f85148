/*
 * Data types a party attribute can take, each with a stored value and a label. Jackson writes each
 * constant as an object of those properties. list() returns all four constants in declaration
 * order as a fixed-size list from Arrays.asList.
 */
package com.lc.ibps.api.org.constant;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 参与者属性数据类型
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PartyAttrDataType {

	STRING("string", "字符串"),
	NUMBER("number", "数字"),
	DATE("date", "日期"),
	SELECT("select", "选项");

	private final String value;
	private final String label;

	PartyAttrDataType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<PartyAttrDataType> list() {
		return Arrays.asList(values());
	}
}
