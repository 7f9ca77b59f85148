/*
 * Lists the keys under which employee fields are stored in converted data; getKey returns each
 * key's text.
 */
package com.lc.ibps.common.constant;

/**
 * 员工转换数据的键
 */
public enum EmployeeVar {

	ID("id"), NAME("name"), PHOTO("photo"), MOBILE("mobile"), MAIL("email"), WECHAT("wechat"), DING_TALK("dingtalk");

	private final String key;

	EmployeeVar(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
