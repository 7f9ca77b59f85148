/*
 * Plain record of one interface call: which client key and account called which uri, and when.
 * Unlike the grant and app entities, it does not extend AbstractPo.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Date;

/**
 * 接口调用记录
 */
public class AuthApiInvokePo {

	/** 主键 */
	private String id;
	/** 调用的第三方标识 */
	private String clientKey;
	/** 调用的用户账号 */
	private String account;
	/** 接口地址 */
	private String uri;
	/** 调用时间 */
	private Date createTime;
	/** 接口名称（查询时按接口地址填入） */
	private String apiName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * AuthApiInvokeRepository.query sorts on this column, newest first, when the filter gives no
	 * sort.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
}
