/*
 * Carries one service id with a list of its events so a batch of EventPo travels together; nothing
 * here compares each event's own serviceId with it.
 */
package com.lc.ibps.common.serv.persistence.model;

import java.util.List;

import com.lc.ibps.common.serv.persistence.entity.EventPo;

/**
 * 同一服务的一批事件
 */
public class EventVo {

	/** 所属服务 */
	private String serviceId;
	/** 事件 */
	private List<EventPo> events;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public List<EventPo> getEvents() {
		return events;
	}

	public void setEvents(List<EventPo> events) {
		this.events = events;
	}
}
