/*
 * A Spring application event whose source is the sync model, so listeners read the data and action
 * through getSource.
 */
package com.lc.ibps.dify.event;

import org.springframework.context.ApplicationEvent;

/**
 * 同步到 Dify 的事件，事件源为同步数据
 */
public class Sync2DifyEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public Sync2DifyEvent(Sync2DifyModel model) {
		super(model);
	}
}
