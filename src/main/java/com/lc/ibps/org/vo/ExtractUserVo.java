/*
 * Names a party type together with comma-separated ids or comma-separated aliases from which users
 * are to be worked out; this class does no splitting.
 */
package com.lc.ibps.org.vo;

/**
 * 计算用户请求：参与者类型与逗号分隔的 id 或别名
 */
public class ExtractUserVo {

	/** 参与者类型 */
	private String type;
	/** 逗号分隔的 id */
	private String idStr;
	/** 逗号分隔的别名 */
	private String keyStr;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdStr() {
		return idStr;
	}

	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	public String getKeyStr() {
		return keyStr;
	}

	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}
}
