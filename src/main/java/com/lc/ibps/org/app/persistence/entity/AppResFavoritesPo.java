/*
 * Row of IBPS_APP_RES_FAVORITES that ties a user id to one mobile resource id, with a level and an
 * order number. AppResFavoritesRepository reads and deletes these rows, and AppresRepository joins
 * them on RES_ID_ and orders favorites by their SN_.
 */
package com.lc.ibps.org.app.persistence.entity;

/**
 * 常用菜单：所属用户（系统级为 -1）收藏的移动端资源
 */
public class AppResFavoritesPo {

	/** 主键 */
	private String id;
	/** 所属用户id */
	private String userId;
	/** 资源id */
	private String resId;
	/** 级别（sys/personal） */
	private String level;
	/** 排序号 */
	private Integer sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
