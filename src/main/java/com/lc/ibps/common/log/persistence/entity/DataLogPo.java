/*
 * Stored form of a data change event. It extends DataLogModel with an id and a creation time, and
 * LogUtils fills it by copying the model's properties onto a new instance.
 */
package com.lc.ibps.common.log.persistence.entity;

import java.util.Date;

import com.lc.ibps.base.framework.data.logger.event.DataLogModel;

/**
 * 数据日志：存下的数据变更记录
 */
public class DataLogPo extends DataLogModel {

	/** 主键 */
	private String id;
	/** 操作时间 */
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
