/*
 * Password change request covering one or more users: a user id array, a mode number and three
 * password texts. Fields are only stored, and nothing here compares newPassword with
 * repeatPassword.
 */
package com.lc.ibps.register.vo;

/**
 * 修改密码：密码均为客户端加密后的文本
 */
public class ChangePasswdVo {

	/** 用户id */
	private String[] userIds;
	/** 0-修改密码，1-重置密码，其他-设置默认密码 */
	private int reset;
	/** 原密码 */
	private String primitivePassword;
	/** 新密码 */
	private String newPassword;
	/** 重复新密码 */
	private String repeatPassword;

	public String[] getUserIds() {
		return userIds;
	}

	/**
	 * The array reference is stored as given, so later changes to the caller's array show through
	 * this object.
	 */
	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

	public int getReset() {
		return reset;
	}

	/**
	 * Any int is accepted. Values such as 2 or -1 fall into the default-password case described on
	 * the field.
	 */
	public void setReset(int reset) {
		this.reset = reset;
	}

	public String getPrimitivePassword() {
		return primitivePassword;
	}

	public void setPrimitivePassword(String primitivePassword) {
		this.primitivePassword = primitivePassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getRepeatPassword() {
		return repeatPassword;
	}

	public void setRepeatPassword(String repeatPassword) {
		this.repeatPassword = repeatPassword;
	}
}
