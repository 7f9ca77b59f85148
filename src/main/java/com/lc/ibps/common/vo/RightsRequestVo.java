/*
 * Carries a rights check: a type key string, a comma-separated string of rights ids, and the
 * user's permission map keyed by RightsType. The type stays a plain string here and is not
 * converted to a RightsType.
 */
package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * 判断权限的请求
 */
public class RightsRequestVo {

	/** 权限类型的键，如 employee */
	private String type;
	/** 逗号分隔的权限 id */
	private String rightsId;
	/** 用户的权限映射 */
	private Map<RightsType, List<String>> permissionsMap;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRightsId() {
		return rightsId;
	}

	public void setRightsId(String rightsId) {
		this.rightsId = rightsId;
	}

	public Map<RightsType, List<String>> getPermissionsMap() {
		return permissionsMap;
	}

	public void setPermissionsMap(Map<RightsType, List<String>> permissionsMap) {
		this.permissionsMap = permissionsMap;
	}
}
