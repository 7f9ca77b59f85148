/*
 * Carries party-rule conversion tasks, each mapping party ids to a party or relation type, with a
 * flag for extended attributes and a list of ids to remove.
 */
package com.lc.ibps.org.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 参与者规则转换请求：每个任务为一个人员字段的规则
 */
public class PartyEntityTransVo {

	/** 转换任务 */
	private List<TransVo> trans;

	public List<TransVo> getTrans() {
		return trans;
	}

	public void setTrans(List<TransVo> trans) {
		this.trans = trans;
	}

	/**
	 * 一个转换任务：参与者id → 类型（参与者类型或关系类型），及需要除去的id
	 */
	public static class TransVo {

		/** 任务id */
		private String taskId;
		/** 是否带扩展属性 */
		private Boolean attributeState;
		/** 参与者id → 类型 */
		private Map<String, String> transMap;
		/** 需要除去的参与者或用户id */
		private List<String> removeIds = new ArrayList<String>();

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		/**
		 * Boxed, so it can be null as well as true or false.
		 */
		public Boolean getAttributeState() {
			return attributeState;
		}

		public void setAttributeState(Boolean attributeState) {
			this.attributeState = attributeState;
		}

		public Map<String, String> getTransMap() {
			return transMap;
		}

		public void setTransMap(Map<String, String> transMap) {
			this.transMap = transMap;
		}

		/**
		 * Starts as an empty mutable list, so this getter returns non-null until setRemoveIds is
		 * given null.
		 */
		public List<String> getRemoveIds() {
			return removeIds;
		}

		public void setRemoveIds(List<String> removeIds) {
			this.removeIds = removeIds;
		}
	}
}
