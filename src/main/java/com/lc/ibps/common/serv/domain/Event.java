/*
 * Domain service for the before and after events attached to a service. It fills default flags on
 * save, saves a service's events as one transaction, and forwards flag and order changes to
 * EventRepository. Bulk enable changes take the owning service from the event itself or, failing
 * that, from its stored row.
 */
package com.lc.ibps.common.serv.domain;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;
import com.lc.ibps.common.serv.repository.EventRepository;

/**
 * 服务事件领域对象
 */
@Service
public class Event extends AbstractDomain<EventPo> {

	/** 前置事件 */
	public static final String TYPE_BEFORE = "before";
	/** 后置事件 */
	public static final String TYPE_AFTER = "after";

	private EventRepository eventRepository;
	@Autowired
	public void setEventRepository(EventRepository eventRepository) {
		this.eventRepository = eventRepository;
	}

	@Override
	protected AbstractRepository<EventPo> getRepository() {
		return eventRepository;
	}

	/**
	 * 未给启用标识时启用，未给忽略异常标识时不忽略
	 */
	@Override
	public void save(EventPo po) {
		// Missing flags default to enabled "Y" and ignore-exception "N" before the base save runs.
		if (StringUtil.isEmpty(po.getEnabled())) {
			po.setEnabled("Y");
		}
		if (StringUtil.isEmpty(po.getIgnoreException())) {
			po.setIgnoreException("N");
		}
		super.save(po);
	}

	/**
	 * 批量保存同一服务的事件；未给排序号的按其在批中的位置排序
	 */
	@Transactional(rollbackFor = Exception.class)
	public void save(EventVo eventVo) {
		// The batch runs in one transaction that rolls back on any exception, so a failing event
		// undoes the earlier saves in the batch.
		List<EventPo> events = eventVo.getEvents();
		for (int i = 0; i < events.size(); i++) {
			EventPo po = events.get(i);
			po.setServiceId(eventVo.getServiceId());
			// The position is 1-based, so the third event with no sn gets 3, while an sn that was
			// given is kept.
			if (po.getSn() == null) {
				po.setSn(i + 1);
			}
			// Calling the single-event save applies its flag defaults to each event.
			save(po);
		}
	}

	public void changeIgnoreException(EventPo po) {
		eventRepository.updateIgnoreException(po.getId(), po.getIgnoreException());
	}

	public void changeEnabled(EventPo po) {
		eventRepository.updateEnabled(po.getId(), po.getEnabled());
	}

	/**
	 * 该事件所属服务的全部前置事件一并改为其启用标识
	 */
	public void changeEnabledBeforeEvent(EventPo po) {
		eventRepository.updateEnabledByType(getServiceId(po), TYPE_BEFORE, po.getEnabled());
	}

	/**
	 * 该事件所属服务的全部后置事件一并改为其启用标识
	 */
	public void changeEnabledAfterEvent(EventPo po) {
		eventRepository.updateEnabledByType(getServiceId(po), TYPE_AFTER, po.getEnabled());
	}

	/**
	 * 按 id 的先后排序
	 */
	public void saveSort(String[] ids) {
		eventRepository.updateSn(ids);
	}

	/**
	 * 所属服务：未给时取已存事件的
	 */
	private String getServiceId(EventPo po) {
		if (StringUtil.isNotEmpty(po.getServiceId())) {
			return po.getServiceId();
		}
		// Falls back to the stored row when the caller sent only an id; an unknown id gives a null
		// service.
		EventPo old = eventRepository.get(po.getId());
		return old == null ? null : old.getServiceId();
	}
}
