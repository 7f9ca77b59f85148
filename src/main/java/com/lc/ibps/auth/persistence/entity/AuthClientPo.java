/*
 * A third-party client: its key and secret, the scopes it may use, and the audit result that
 * decides whether it may act. AuthClient writes status, cause, expire time and audit fields when
 * it approves or rejects a client. AuthClientRepository.isValidScope4Cache accepts a client only
 * when it is approved, not expired and holds the asked scope.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Date;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 第三方授权
 */
public class AuthClientPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 第三方标识 */
	private String clientKey;
	/** 授权密钥 */
	private String clientSecret;
	/** 作用域，见 Scope，逗号分隔 */
	private String scope;
	/** 审核状态，见 ClientStatus */
	private String status;
	/** 过期时间 */
	private Date expireTime;
	/** 不通过原因 */
	private String cause;
	/** 审核人 */
	private String auditBy;
	/** 审核时间 */
	private Date auditTime;
	/** 申请人姓名（查询时填入） */
	private String createName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	/**
	 * Audit form copies skip this field. AuthClient.reset sets it.
	 */
	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	/**
	 * Matched as a whole item: read is found in read,write but not in readonly.
	 */
	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * isValidScope4Cache treats null as never expiring; otherwise the time must be later than now.
	 */
	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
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

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}
}
