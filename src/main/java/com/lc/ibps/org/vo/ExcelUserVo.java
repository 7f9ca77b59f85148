/*
 * Holds the cells of one imported spreadsheet row describing a user, each kept as a string and not
 * parsed.
 */
package com.lc.ibps.org.vo;

/**
 * Excel 导入的一行用户
 */
public class ExcelUserVo {

	/** 账号 */
	private String account;
	/** 密码（明文） */
	private String passwd;
	/** 姓名 */
	private String name;
	/** 性别 */
	private String gender;
	/** 手机 */
	private String mobile;
	/** 邮箱 */
	private String email;
	/** 企业微信账号 */
	private String wechat;
	/** 钉钉账号 */
	private String dingtalk;
	/** 主组织id */
	private String groupID;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * gender is a free string; no set of accepted values is checked here.
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * mobile stays a string, so leading zeros and a plus sign are kept.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getDingtalk() {
		return dingtalk;
	}

	public void setDingtalk(String dingtalk) {
		this.dingtalk = dingtalk;
	}

	public String getGroupID() {
		return groupID;
	}

	/**
	 * With the capital ID kept, JavaBeans introspection sees the property as groupID, matching the
	 * field name.
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
}
