/*
 * Enabled and disabled states of teams and team members, each mapped to its stored string value.
 */
package com.lc.ibps.api.base.constants.team;

/**
 * 团队及团队成员的状态
 */
public enum TeamState {

	ENABLED("enabled"),
	DISABLED("disabled");

	private final String value;

	TeamState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
