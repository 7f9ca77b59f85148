/*
 * Holds one interface grant: which grant type and key may call which interface, with its audit
 * state. AuthApiGrantRepository writes the audit fields in a bulk approval. The interface fields
 * after apiKey are read through that repository's join with the app interface table. Equality
 * rests on id alone.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Date;
import java.util.Objects;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 接口授权：授权类型、授权标识到接口标识，及接口的地址、请求类型、前缀与限流；创建人、创建时间即申请人、申请时间
 */
public class AuthApiGrantPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 授权类型 */
	private String grantType;
	/** 授权标识 */
	private String grantKey;
	/** 接口标识 */
	private String apiKey;
	/** 审核状态 */
	private String status;
	/** 不通过原因 */
	private String cause;
	/** 审核人 */
	private String auditBy;
	/** 审核时间 */
	private Date auditTime;
	/** 接口地址（取自接口） */
	private String apiUrl;
	/** 请求类型（取自接口） */
	private String httpMethod;
	/** 接口前缀（取自接口） */
	private String apiPrefix;
	/** 生产环境每秒允许的请求数（取自接口） */
	private Long limit;
	/** 其他环境每秒允许的请求数（取自接口） */
	private Long testLimit;
	/** 是否数据操作接口 Y/N（取自接口） */
	private String submitContrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getAuditBy() {
		return auditBy;
	}

	public void setAuditBy(String auditBy) {
		this.auditBy = auditBy;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	/**
	 * Because the join is a LEFT JOIN, this and the other interface fields are null when no app
	 * interface has this grant's apiKey.
	 */
	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getApiPrefix() {
		return apiPrefix;
	}

	public void setApiPrefix(String apiPrefix) {
		this.apiPrefix = apiPrefix;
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

	/**
	 * 按 id 相等（合并多处取得的授权时去重）
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares only ids, so two copies of the same row read at different times are equal even
		// if their status differs. A grant with a null id never equals another.
		return obj instanceof AuthApiGrantPo && id != null && id.equals(((AuthApiGrantPo) obj).id);
	}

	@Override
	public int hashCode() {
		// Hashes the id alone to stay consistent with equals. A null id hashes to 0.
		return Objects.hashCode(id);
	}
}
