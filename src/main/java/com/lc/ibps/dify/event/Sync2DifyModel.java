/*
 * Pairs the data to sync with an action such as save. Both are set once in the constructor, and no
 * setters exist.
 */
package com.lc.ibps.dify.event;

/**
 * 同步到 Dify 的数据与动作
 */
public class Sync2DifyModel {

	/** 保存 */
	public static final String ACTION_SAVE = "save";

	private Object data;
	private String action;

	public Sync2DifyModel(Object data, String action) {
		this.data = data;
		this.action = action;
	}

	public Object getData() {
		return data;
	}

	public String getAction() {
		return action;
	}
}
