/*
 * Request to apply for interface grants: the grant type and key to grant to, and the interfaces as
 * a JSON array string still to be parsed.
 */
package com.lc.ibps.auth.persistence.vo;

/**
 * 申请接口授权的请求
 */
public class AuthApiGrantVo {

	/** 授权类型 */
	private String grantType;
	/** 授权标识 */
	private String grantKey;
	/** 接口列表（Json数组字符串） */
	private String apiArrayStr;

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public String getApiArrayStr() {
		return apiArrayStr;
	}

	public void setApiArrayStr(String apiArrayStr) {
		this.apiArrayStr = apiArrayStr;
	}
}
