/*
 * Plain data holder for one data-change log entry: subject, record id, operation type, content and
 * operator, all strings set through setters.
 */
package com.lc.ibps.base.framework.data.logger.event;

/**
 * 数据变更日志：由业务数据的新增、修改、删除产生
 */
public class DataLogModel {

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
}
