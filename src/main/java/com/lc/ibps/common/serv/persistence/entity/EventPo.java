/*
 * Holds one stored event attached to a registered service, to run before or after that service. It
 * records the owning service, the handler content, an order number, and two Y/N flags.
 * EventRepository reads and writes these rows and can change the enabled flag, the
 * ignore-exception flag and the order number one column at a time.
 */
package com.lc.ibps.common.serv.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 服务事件：注册服务执行前后的事件
 */
public class EventPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 所属服务 */
	private String serviceId;
	/** 事件名称 */
	private String name;
	/** 事件类型：before 前置，after 后置 */
	private String type;
	/** 事件处理内容 */
	private String content;
	/** 排序号 */
	private Integer sn;
	/** 是否启用（Y/N），未给时为 Y */
	private String enabled;
	/** 是否忽略异常（Y/N），未给时为 N */
	private String ignoreException;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	/**
	 * Returns the stored flag unchanged, so an unset value reads as null rather than the Y
	 * default; a caller that needs the default must apply it itself.
	 */
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the flag as stored, so null when never set; the N default is not applied here.
	 */
	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}
}
