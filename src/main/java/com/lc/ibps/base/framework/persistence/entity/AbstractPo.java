/*
 * Base Po holding creator, creation time, updater and update time as bean properties.
 * AbstractRepository maps these to the columns CREATE_BY_, CREATE_TIME_, UPDATE_BY_ and
 * UPDATE_TIME_, and leaves the two creation columns out of updates.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.util.Date;

/**
 * 带创建人、创建时间、更新人、更新时间的 Po 的基类：AbstractDomain 按名称填这四项，仓库按表的列读写
 */
public abstract class AbstractPo {

	/** 创建人 */
	private String createBy;
	/** 创建时间 */
	private Date createTime;
	/** 更新人 */
	private String updateBy;
	/** 更新时间 */
	private Date updateTime;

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

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
