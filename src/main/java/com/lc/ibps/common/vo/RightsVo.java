/*
 * Carries a list of raw maps to filter by rights, plus the user's permission map keyed by
 * RightsType. Only the list is marked NotNull for bean validation. The permission map has no
 * constraint, and the raw Map element type is why rawtypes warnings are suppressed.
 */
package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * 按权限过滤列表的请求
 */
@SuppressWarnings("rawtypes")
public class RightsVo {

	/** 待过滤的列表，各项的 rights 为权限项 */
	@NotNull
	private List<Map> rightsList;
	/** 用户的权限映射 */
	private Map<RightsType, List<String>> permissionsMap;

	public List<Map> getRightsList() {
		return rightsList;
	}

	public void setRightsList(List<Map> rightsList) {
		this.rightsList = rightsList;
	}

	public Map<RightsType, List<String>> getPermissionsMap() {
		return permissionsMap;
	}

	public void setPermissionsMap(Map<RightsType, List<String>> permissionsMap) {
		this.permissionsMap = permissionsMap;
	}
}
