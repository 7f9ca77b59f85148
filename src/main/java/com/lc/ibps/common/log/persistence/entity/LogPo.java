/*
 * Bean for one operation log entry, stored through LogRepository and created through
 * LogUtils.saveLog. Unlike the other entities here, it does not extend AbstractPo and carries only
 * its own six fields. The module value is a plain string in this class.
 */
package com.lc.ibps.common.log.persistence.entity;

import java.util.Date;

/**
 * 操作日志
 */
public class LogPo {

	/** 主键 */
	private String id;
	/** 所属模块 */
	private String module;
	/** 操作类型 */
	private String type;
	/** 日志内容 */
	private String content;
	/** 操作人 */
	private String createBy;
	/** 操作时间 */
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
