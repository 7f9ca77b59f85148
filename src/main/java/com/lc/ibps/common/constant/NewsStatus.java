package com.lc.ibps.common.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 公告状态
 */
public enum NewsStatus {

	/** 草稿 */
	DRAFT("draft"),
	/** 发布 */
	PUBLISH("publish");

	private final String value;

	NewsStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** 可选的状态 */
	public static List<NewsStatus> getValidStatuses() {
		return Arrays.asList(values());
	}
}
