/*
 * Links one user to one user group by id, and builds a list of such links from JSON array text.
 * The userName field is carried for display and is not part of the stored link.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.List;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 用户组成员：用户与用户组的对应
 */
public class PartyUserGroupPo {

	/** 主键 */
	protected String id;
	/** 用户组id */
	protected String groupId;
	/** 用户id */
	protected String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 由 JSON 数组文本得到成员列表
	 */
	public static List<PartyUserGroupPo> fromJsonArrayString(String json) {
		// All parsing is left to JacksonUtil; blank or malformed text is not checked here before
		// that call.
		return JacksonUtil.getDTOList(json, PartyUserGroupPo.class);
	}

	/** 用户姓名，不存库 */
	protected String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
