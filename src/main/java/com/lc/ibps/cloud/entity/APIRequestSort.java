/*
 * One sort order for a query; getQueryFilter parses order with Direction.fromString and uses field
 * as given.
 */
package com.lc.ibps.cloud.entity;

/**
 * 查询请求的排序：字段与方向（ASC/DESC）
 */
public class APIRequestSort {

	private String field;
	private String order;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
