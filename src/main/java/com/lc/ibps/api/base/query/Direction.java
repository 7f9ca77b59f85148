/*
 * The two sort directions, plus a parser that reads a direction from request text.
 */
package com.lc.ibps.api.base.query;

/**
 * 排序方向
 */
public enum Direction {

	ASC, DESC;

	/**
	 * 由文本取排序方向，不区分大小写，空值为升序
	 */
	public static Direction fromString(String value) {
		// Blank text gives ASC. Other text is trimmed and upper-cased, so " desc " gives DESC, and
		// unknown text makes valueOf throw IllegalArgumentException.
		return value == null || value.trim().isEmpty() ? ASC : Direction.valueOf(value.trim().toUpperCase());
	}
}
