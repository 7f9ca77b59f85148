/*
 * Carries both the request and the answer for filtering templates and buttons by a user's rights.
 * The buttons and templates travel as JSON array text, and the permission map gives a list of id
 * strings for each RightsType. No field is parsed or checked here.
 */
package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * 按用户权限过滤模板与按钮：请求给用户与 JSON，应答带权限映射与过滤后的 JSON
 */
public class FilterRightsVo {

	/** 用户 */
	private String userId;
	/** 按钮（JSON 数组） */
	private String dialogsButtons;
	/** 模板（JSON 数组） */
	private String rightsList;
	/** 用户的权限映射 */
	private Map<RightsType, List<String>> permissionsMap;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDialogsButtons() {
		return dialogsButtons;
	}

	public void setDialogsButtons(String dialogsButtons) {
		this.dialogsButtons = dialogsButtons;
	}

	public String getRightsList() {
		return rightsList;
	}

	public void setRightsList(String rightsList) {
		this.rightsList = rightsList;
	}

	public Map<RightsType, List<String>> getPermissionsMap() {
		return permissionsMap;
	}

	public void setPermissionsMap(Map<RightsType, List<String>> permissionsMap) {
		this.permissionsMap = permissionsMap;
	}
}
