/*
 * Describes one interface of an app: its apiKey, the url, method and prefix used to look it up on
 * a call, and per-second limits for production and other environments. AuthAppApiRepository.exist
 * rejects an apiKey already used by another row. Incoming calls are matched on url, method and
 * prefix, and grants refer to the interface by apiKey.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 应用接口
 */
public class AuthAppApiPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 所属应用标识 */
	private String appKey;
	/** 接口标识 */
	private String apiKey;
	/** 接口名称 */
	private String name;
	/** 接口地址 */
	private String apiUrl;
	/** HTTP请求类型 */
	private String httpMethod;
	/** 接口前缀 */
	private String apiPrefix;
	/** 访问范围，见 ApiScope，逗号分隔 */
	private String scope;
	/** 生产环境每秒允许的请求数 */
	private Long limit;
	/** 其他环境每秒允许的请求数 */
	private Long testLimit;
	/** 是否数据操作接口（Y/N），提交限制时拦截 */
	private String submitContrl;
	/** 所属应用名称（查询时填入） */
	private String appName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/**
	 * Repository lookups compare this with the requested method ignoring case, so get and GET
	 * match.
	 */
	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	/**
	 * Repository lookups match a null prefix as /.
	 */
	public String getApiPrefix() {
		return apiPrefix;
	}

	public void setApiPrefix(String apiPrefix) {
		this.apiPrefix = apiPrefix;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public Long getLimit() {
		return limit;
	}

	public void setLimit(Long limit) {
		this.limit = limit;
	}

	public Long getTestLimit() {
		return testLimit;
	}

	public void setTestLimit(Long testLimit) {
		this.testLimit = testLimit;
	}

	public String getSubmitContrl() {
		return submitContrl;
	}

	public void setSubmitContrl(String submitContrl) {
		this.submitContrl = submitContrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
