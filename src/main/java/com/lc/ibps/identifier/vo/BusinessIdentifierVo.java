/*
 * Carries an identifier alias plus optional custom parameters kept as raw JSON object text, which
 * this class never parses.
 */
package com.lc.ibps.identifier.vo;

/**
 * 按别名取号的参数
 */
public class BusinessIdentifierVo {

	/** 流水号别名 */
	private String alias;
	/** 自定义参数（JSON 对象文本） */
	private String params;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
