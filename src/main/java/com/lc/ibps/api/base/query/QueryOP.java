/*
 * Query operators, each carrying the SQL text that op() returns. For example, IN gives IN and
 * NOTNULL gives IS NOT NULL.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询条件的运算符
 */
public enum QueryOP {

	EQUAL("="),
	NOT_EQUAL("<>"),
	GREAT_EQUAL(">="),
	LESS_EQUAL("<="),
	LIKE("LIKE"),
	IN("IN"),
	NOTIN("NOT IN"),
	NOTNULL("IS NOT NULL");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}
}
