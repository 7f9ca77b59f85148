package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 第三方授权的审核状态
 */
public enum ClientStatus {

	/** 待审核 */
	PEDDING("pedding"),
	/** 生效 */
	EFFECT("effect"),
	/** 不通过 */
	REJECT("reject");

	private final String value;

	ClientStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** 可选的状态 */
	public static List<ClientStatus> getValidStatuses() {
		return Arrays.asList(values());
	}
}
