/*
 * Gives a flat view of an employee through `PartyEmployee`. It combines the participant's name
 * with the user's account and status, contact details, third-party accounts, main organization,
 * posts and superior. `isMainPost`, `isPrincipal`, `orgName` and `source` are not stored; they are
 * filled for particular queries.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.PartyEmployee;

/**
 * 员工：姓名取自参与者实体，账号取自用户
 */
public class PartyEmployeePo implements PartyEmployee {

	/** 主键 */
	protected String id;
	/** 姓名 */
	protected String name;
	/** 账号 */
	protected String account;
	/** 状态 */
	protected String status;
	/** 邮箱 */
	protected String email;
	/** 手机 */
	protected String mobile;
	/** 照片 */
	protected String photo;
	/** 企业微信账号 */
	protected String wcAccount;
	/** 微信公众号账号 */
	protected String wcOpenAccount;
	/** 钉钉账号 */
	protected String ddAccount;
	/** 主组织id */
	protected String groupID;
	/** 所属岗位id，逗号分隔 */
	protected String positions;
	/** 上级id */
	protected String parentId;
	/** 是否主岗位（Y/N），不存库 */
	protected String isMainPost;
	/** 是否负责人（Y/N），不存库 */
	protected String isPrincipal;

	/**
	 * `PartyTeam.createTeam` reads only this id and `account` from an employee parsed from JSON.
	 */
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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getWcAccount() {
		return wcAccount;
	}

	public void setWcAccount(String wcAccount) {
		this.wcAccount = wcAccount;
	}

	public String getWcOpenAccount() {
		return wcOpenAccount;
	}

	public void setWcOpenAccount(String wcOpenAccount) {
		this.wcOpenAccount = wcOpenAccount;
	}

	public String getDdAccount() {
		return ddAccount;
	}

	public void setDdAccount(String ddAccount) {
		this.ddAccount = ddAccount;
	}

	/**
	 * Holds the id of the employee's main organization, whose path name may be placed in
	 * `orgName`.
	 */
	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * Holds several ids in one string, for example "p1,p2", so callers must split on commas to get
	 * each post.
	 */
	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * The flag is text, "Y" or "N", so compare it as a string rather than treating it as a
	 * boolean.
	 */
	public String getIsMainPost() {
		return isMainPost;
	}

	public void setIsMainPost(String isMainPost) {
		this.isMainPost = isMainPost;
	}

	/**
	 * Holds "Y" or "N" as text, like `isMainPost`.
	 */
	public String getIsPrincipal() {
		return isPrincipal;
	}

	public void setIsPrincipal(String isPrincipal) {
		this.isPrincipal = isPrincipal;
	}

	/** 性别 */
	protected String gender;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/** 主组织名称（路径名称），不存库 */
	protected String orgName;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/** 来源：角色人员列表中为所查角色的名称，不存库 */
	protected String source;

	/**
	 * Filled only when listing a role's people, where it holds the name of the role searched for.
	 */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
