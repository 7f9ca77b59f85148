/*
 * Collects the results of party-rule conversion, one TransResultVo per task, while several threads
 * write into them. Each result keeps string lists that are synchronized per list, and lists of
 * display and execution items that are guarded by the result's own lock. Items are added in any
 * order with an index; the sort and remove methods restore index order and drop repeats.
 */
package com.lc.ibps.org.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 参与者规则转换结果：每个任务一项，多个线程同时写入
 */
public class PartyEntityTransResultVo {

	/** 各任务的结果 */
	private List<TransResultVo> trans = new ArrayList<TransResultVo>();

	/**
	 * Returns the list itself, not a copy; the lock covers only the handover, not later reads by
	 * the caller.
	 */
	public synchronized List<TransResultVo> getTrans() {
		return trans;
	}

	/**
	 * Shares this object's lock with getTrans, so concurrent adds from worker threads never
	 * interleave inside the ArrayList.
	 */
	public synchronized void addTrans(TransResultVo vo) {
		trans.add(vo);
	}

	/**
	 * 一个任务的结果：数组方式为各字段的平行列表，对象方式为显示项与执行项
	 */
	public static class TransResultVo {

		/** 任务id */
		private String taskId;
		/** 任务序号 */
		private int index;
		/**
		 * Wrapped by Collections.synchronizedList, so single calls are atomic but iteration must
		 * hold the list's own lock; these locks differ from the instance lock that guards the item
		 * lists.
		 */
		private List<String> ids = Collections.synchronizedList(new ArrayList<String>());
		private List<String> names = Collections.synchronizedList(new ArrayList<String>());
		private List<String> typeNames = Collections.synchronizedList(new ArrayList<String>());
		private List<String> mobiles = Collections.synchronizedList(new ArrayList<String>());
		private List<String> emails = Collections.synchronizedList(new ArrayList<String>());
		private List<String> wechats = Collections.synchronizedList(new ArrayList<String>());
		private List<String> dingTalks = Collections.synchronizedList(new ArrayList<String>());
		/** 显示项：用户名与所属参与者 */
		private List<TransQueryObjectVo> transQueryObjectVos = new ArrayList<TransQueryObjectVo>();
		/** 执行项：用户 */
		private List<TransExecuteObjectVo> transExecuteObjectVos = new ArrayList<TransExecuteObjectVo>();

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public List<String> getIds() {
			return ids;
		}

		public List<String> getNames() {
			return names;
		}

		public List<String> getTypeNames() {
			return typeNames;
		}

		public List<String> getMobiles() {
			return mobiles;
		}

		public List<String> getEmails() {
			return emails;
		}

		public List<String> getWechats() {
			return wechats;
		}

		public List<String> getDingTalks() {
			return dingTalks;
		}

		/**
		 * Returns the live list; only the add, sort and remove methods change it under this
		 * object's lock.
		 */
		public synchronized List<TransQueryObjectVo> getTransQueryObjectVos() {
			return transQueryObjectVos;
		}

		public synchronized List<TransExecuteObjectVo> getTransExecuteObjectVos() {
			return transExecuteObjectVos;
		}

		public synchronized void addTransQueryObject(TransQueryObjectVo vo) {
			transQueryObjectVos.add(vo);
		}

		public synchronized void addTransResultObject(TransExecuteObjectVo vo) {
			transExecuteObjectVos.add(vo);
		}

		/**
		 * 用户id在执行项中的位置，没有时为 -1
		 */
		public synchronized int getTransResultObjectIndex(String id) {
			// Scans from the front, so the first match wins; Objects.equals lets a null id match
			// an item whose id is null.
			for (int i = 0; i < transExecuteObjectVos.size(); i++) {
				if (Objects.equals(id, transExecuteObjectVos.get(i).getId())) {
					return i;
				}
			}
			return -1;
		}

		public synchronized TransExecuteObjectVo getTransResultObject(String id) {
			// Calls the synchronized index method while already holding the same lock, which Java
			// monitors allow because they are reentrant.
			int i = getTransResultObjectIndex(id);
			return i == -1 ? null : transExecuteObjectVos.get(i);
		}

		/** 显示项按序号排序 */
		public synchronized void sortTransQueryObjectVos() {
			// List.sort is stable, so items with the same index keep their insertion order.
			transQueryObjectVos.sort(Comparator.comparingInt(TransQueryObjectVo::getIndex));
		}

		/** 执行项按序号排序 */
		public synchronized void sortTransExecuteObjectVos() {
			transExecuteObjectVos.sort(Comparator.comparingInt(TransExecuteObjectVo::getIndex));
		}

		/** 除去序号、名称与所属参与者都相同的显示项，留第一个 */
		public synchronized void removeDuplicateTransQueryObjectVos() {
			Set<String> keys = new HashSet<String>();
			// The key joins index, name and typeName with newlines, so (0, "ab", "c") and (0, "a",
			// "bc") stay distinct; null parts become "null".
			transQueryObjectVos.removeIf(vo -> !keys.add(vo.getIndex() + "\n" + vo.getName() + "\n" + vo.getTypeName()));
		}

		/** 除去同一用户的重复执行项，留第一个 */
		public synchronized void removeDuplicateTransExecuteObjectVos() {
			Set<String> ids = new HashSet<String>();
			// HashSet.add returns false for an id already seen, and removeIf uses that to drop
			// every later item for that user.
			transExecuteObjectVos.removeIf(vo -> !ids.add(vo.getId()));
		}
	}

	/**
	 * 显示项：用户名与所属参与者的名称
	 */
	public static class TransQueryObjectVo {

		private int index;
		private String name;
		private String typeName;

		public TransQueryObjectVo(int index, String name, String typeName) {
			this.index = index;
			this.name = name;
			this.typeName = typeName;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}

		public String getTypeName() {
			return typeName;
		}
	}

	/**
	 * 执行项：用户及其联系方式
	 */
	public static class TransExecuteObjectVo {

		/**
		 * Sort key for sortTransExecuteObjectVos; duplicates are found by id alone, so index plays
		 * no part there.
		 */
		private int index;
		private String id;
		private String name;
		private String mobile;
		private String email;
		private String wechat;
		private String dingTalk;
		private String status;

		public TransExecuteObjectVo(int index, String id, String name, String mobile, String email, String wechat) {
			// The shorter form fills dingTalk with an empty string and leaves status null.
			this(index, id, name, mobile, email, wechat, "", null);
		}

		public TransExecuteObjectVo(int index, String id, String name, String mobile, String email, String wechat, String dingTalk, String status) {
			this.index = index;
			this.id = id;
			this.name = name;
			this.mobile = mobile;
			this.email = email;
			this.wechat = wechat;
			this.dingTalk = dingTalk;
			this.status = status;
		}

		public int getIndex() {
			return index;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getWechat() {
			return wechat;
		}

		public String getDingTalk() {
			return dingTalk;
		}

		public String getStatus() {
			return status;
		}
	}
}
