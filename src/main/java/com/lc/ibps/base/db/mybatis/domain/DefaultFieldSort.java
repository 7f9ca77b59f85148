/*
 * Immutable pair of field and direction for ordering; AbstractRepository writes the field after
 * checking its name, and the direction by its enum name.
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.FieldSort;

/**
 * 默认排序字段，未给方向时为升序
 */
public class DefaultFieldSort implements FieldSort {

	private final String field;
	private final Direction direction;

	public DefaultFieldSort(String field) {
		// The one-argument form sorts ascending.
		this(field, Direction.ASC);
	}

	public DefaultFieldSort(String field, Direction direction) {
		this.field = field;
		this.direction = direction;
	}

	@Override
	public String getField() {
		return field;
	}

	@Override
	public Direction getDirection() {
		return direction;
	}
}
