/*
 * Data-rights scopes, ranging from everything or nothing, through the current organization with or
 * without its sub-organizations, to chosen organizations or chosen users. Each scope has a stored
 * value and a label.
 */
package com.lc.ibps.api.org.constant;

/**
 * 数据权限维度：权限覆盖的组织或用户范围
 */
public enum PartyRightsType {

	ALL("all", "全部"),
	NONE("none", "无权"),
	CURRENT_ORG("currentOrg", "本机构"),
	CURRENT_ORG_WITH_SUB("currentOrgWithSub", "本机构及子机构"),
	ORG("org", "机构"),
	ORG_WITH_SUB("orgWithSub", "机构及子机构"),
	USER("user", "用户");

	private final String value;
	private final String label;

	PartyRightsType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
