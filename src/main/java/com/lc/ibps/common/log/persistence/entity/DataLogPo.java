package com.lc.ibps.common.log.persistence.entity;

import java.util.Date;

/**
 * 数据日志
 */
public class DataLogPo {

	/** 主键 */
	private String id;
	/** 数据主题 */
	private String subject;
	/** 数据主键 */
	private String dataId;
	/** 操作类型 */
	private String type;
	/** 数据内容 */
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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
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
