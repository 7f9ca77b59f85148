/*
 * Spring bean combining fixed submit-limit settings with a runtime switch that any caller may flip
 * or clear.
 */
package com.lc.ibps.platform.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 授权设置：数据操作接口（提交控制为 Y 的接口）的提交限制。
 * 是否启用取设置 auth.submit-limit.enabled；是否限制取运行时设置的值，未设置（null）时取设置 auth.submit-limit.value。
 */
@Component
public class AuthConfigure {

	@Value("${auth.submit-limit.enabled:true}")
	private boolean submitLimitEnabled;

	@Value("${auth.submit-limit.value:false}")
	private boolean submitLimitDefault;

	/**
	 * Volatile so that a value set on one thread is seen by others; null means there is no runtime
	 * override.
	 */
	private volatile Boolean submitLimit;

	/**
	 * 是否启用提交限制
	 */
	public boolean isSubmitLimitEnabled() {
		return submitLimitEnabled;
	}

	/**
	 * 当前是否限制提交
	 */
	public boolean isSubmitLimit() {
		// Read once into a local so that a concurrent setSubmitLimit(null) between the null check
		// and the unboxing cannot throw a NullPointerException.
		Boolean limit = submitLimit;
		return limit == null ? submitLimitDefault : limit;
	}

	/**
	 * 设置是否限制提交；null 时恢复为设置中的值
	 */
	public void setSubmitLimit(Boolean submitLimit) {
		this.submitLimit = submitLimit;
	}
}
