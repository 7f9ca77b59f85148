/*
 * Review states for third-party authorizations, also used by AuthApiGrant for API grants: pending
 * on request, effect once approved, reject when refused. getValidStatuses returns every constant
 * in declaration order.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 第三方授权的审核状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ClientStatus {

	PEDDING("pedding", "待审核"),
	EFFECT("effect", "生效"),
	REJECT("reject", "不通过");

	private final String value;
	private final String label;

	ClientStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/** 可选的状态 */
	public static List<ClientStatus> getValidStatuses() {
		return Arrays.asList(values());
	}
}
