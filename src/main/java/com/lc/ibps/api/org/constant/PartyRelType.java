package com.lc.ibps.api.org.constant;

/**
 * 参与者关系类型：关系表的业务类型（主方 id → 从方 id）
 */
public enum PartyRelType {

	/** 主岗位：岗位 → 员工 */
	MAIN_POST("mainPost", "主岗位"),
	/** 负责人：岗位 → 员工 */
	PRINCIPAL("principal", "负责人"),
	/** 组织主管：组织 → 员工 */
	ORG_MANAGER("orgManager", "组织主管"),
	/** 下属：上级员工 → 下属员工 */
	UNDER("under", "下属"),
	/** 默认上下级：上级员工 → 下级员工 */
	SLAVE_DEFAULT("slaveDefault", "默认上下级");

	private final String key;
	private final String label;

	PartyRelType(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String key() {
		return key;
	}

	public String label() {
		return label;
	}

	/**
	 * key 对应的关系类型，未知时为 null
	 */
	public static PartyRelType get(String key) {
		// Case-sensitive match. Null or unknown keys give null, so callers must check.
		for (PartyRelType type : values()) {
			if (type.key.equals(key)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * key 对应的名称，未知的 key 原样返回
	 */
	public static String getLabel(String key) {
		PartyRelType type = get(key);
		// Unknown keys come back unchanged, e.g. mentor gives mentor. Null gives null.
		return type == null ? key : type.label;
	}
}
