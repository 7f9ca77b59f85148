/*
 * A sort entry: the field to order by and its Direction.
 */
package com.lc.ibps.api.base.query;

/**
 * 排序字段
 */
public interface FieldSort {

	String getField();

	Direction getDirection();
}
