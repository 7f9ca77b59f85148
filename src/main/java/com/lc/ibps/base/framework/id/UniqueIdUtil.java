/*
 * Produces ids as decimal strings from hutool's shared snowflake generator.
 */
package com.lc.ibps.base.framework.id;

import cn.hutool.core.util.IdUtil;

/**
 * 主键生成：雪花算法生成的唯一长整数，以字符串返回
 */
public final class UniqueIdUtil {

	private UniqueIdUtil() {
	}

	public static String getId() {
		return IdUtil.getSnowflakeNextIdStr();
	}
}
