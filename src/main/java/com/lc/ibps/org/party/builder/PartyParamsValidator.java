/*
 * Rejects a parameter map that is empty, or holds any value BeanUtils.isEmpty counts as empty, by
 * throwing a BaseException with the caller's message.
 */
package com.lc.ibps.org.party.builder;

import java.util.Map;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 参与者查询参数校验
 */
public class PartyParamsValidator {

	private PartyParamsValidator() {
	}

	/**
	 * 参数表为空或有空值时抛出带给定信息的异常
	 */
	public static void paramValidateObject(Map<String, Object> params, String message) {
		if (BeanUtils.isEmpty(params)) {
			throw new BaseException(message);
		}
		// Only values are checked; keys are not.
		for (Object value : params.values()) {
			if (BeanUtils.isEmpty(value)) {
				throw new BaseException(message);
			}
		}
	}
}
