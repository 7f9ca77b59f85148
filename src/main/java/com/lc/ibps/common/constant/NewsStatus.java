/*
 * Lists the announcement states, each with a stored value and a display label. The object shape
 * makes Jackson write each state as an object with value and label instead of its name.
 */
package com.lc.ibps.common.constant;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 公告状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum NewsStatus {

	DRAFT("draft", "草稿"),
	PUBLISH("publish", "发布");

	private final String value;
	private final String label;

	NewsStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/** 可选的状态 */
	public static List<NewsStatus> getValidStatuses() {
		return Arrays.asList(values());
	}
}
