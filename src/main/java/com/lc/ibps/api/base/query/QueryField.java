/*
 * An immutable single query condition. It binds a field and an operator to two values: the one
 * placed into the query and the raw one taken from the request. Neither value is checked, so
 * either may be null.
 */
package com.lc.ibps.api.base.query;

/**
 * 一个字段查询条件：value 为拼入查询的值，realValue 为请求传入的原值
 */
public class QueryField {

	private final String field;
	private final Object value;
	private final Object realValue;
	private final QueryOP op;

	public QueryField(String field, Object value, Object realValue, QueryOP op) {
		this.field = field;
		this.value = value;
		this.realValue = realValue;
		this.op = op;
	}

	public String getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}

	public Object getRealValue() {
		return realValue;
	}

	public QueryOP getOp() {
		return op;
	}
}
