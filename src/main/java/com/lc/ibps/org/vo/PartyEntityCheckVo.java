/*
 * Asks whether a user falls within the listed scopes, each a map from party type to
 * comma-separated ids.
 */
package com.lc.ibps.org.vo;

import java.util.List;
import java.util.Map;

/**
 * 检查用户是否在范围内的请求：每个范围为 {参与者类型: 逗号分隔的 id}
 */
public class PartyEntityCheckVo {

	/** 用户id */
	private String userId;
	/** 范围集合 */
	private List<Map<String, String>> source;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Map<String, String>> getSource() {
		return source;
	}

	public void setSource(List<Map<String, String>> source) {
		this.source = source;
	}
}
