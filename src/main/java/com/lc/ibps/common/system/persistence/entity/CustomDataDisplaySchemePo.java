/*
 * Bean for a user's display scheme for one piece of data. The repository finds a scheme by
 * identity, type and account together, or lists every type for an identity and account. content is
 * kept as unparsed JSON text.
 */
package com.lc.ibps.common.system.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 数据展示方案
 */
public class CustomDataDisplaySchemePo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 数据标识 */
	private String identity;
	/** 数据类型 */
	private String type;
	/** 用户账号 */
	private String account;
	/** 方案内容（JSON 文本） */
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
