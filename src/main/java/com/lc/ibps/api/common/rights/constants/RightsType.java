/*
 * Rights types, each keyed by a short string with a display label; fromKey turns a stored key back
 * into its constant.
 */
package com.lc.ibps.api.common.rights.constants;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;

/**
 * 权限类型：权限项 {"type": 键, "rightsId": "逗号分隔的 id"} 的 type 取其键
 */
public enum RightsType {

	/** 所有人 */
	ALL("all", "所有人"),
	/** 无人 */
	NONE("none", "无"),
	/** 指定用户 */
	EMPLOYEE("employee", "用户");

	private final String key;
	private final String label;

	RightsType(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * 按键取权限类型，不认识的键抛出业务异常
	 */
	public static RightsType fromKey(String key) {
		// Linear scan with an exact, case-sensitive match. A null key matches nothing, because
		// equals is called on the constant's own key.
		for (RightsType type : values()) {
			if (type.key.equals(key)) {
				return type;
			}
		}
		// An unknown key is rejected with a BaseException that carries the rights-config error
		// code and a localized message containing the key.
		throw new BaseException(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(),
				I18nUtil.getMessage("com.lc.ibps.api.common.rights.constants.RightsType.fromKey", key));
	}
}
