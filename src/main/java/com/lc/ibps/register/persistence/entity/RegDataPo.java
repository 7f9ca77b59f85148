package com.lc.ibps.register.persistence.entity;

/**
 * 注册数据：自行注册、尚未建员工的用户
 */
public class RegDataPo {

	/** 主键 */
	private String id;
	/** 姓名 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
