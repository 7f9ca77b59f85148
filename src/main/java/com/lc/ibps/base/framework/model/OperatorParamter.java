/*
 * Immutable string map of operation parameters, built through the nested Builder; build copies the
 * builder's map, so later add calls do not change an instance that is already built.
 */
package com.lc.ibps.base.framework.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 操作参数：键值对，交给服务扩展（SPI）的实现读取
 */
public class OperatorParamter {

	private final Map<String, String> params;

	private OperatorParamter(Map<String, String> params) {
		this.params = Collections.unmodifiableMap(params);
	}

	public static class Builder {

		private final Map<String, String> params = new LinkedHashMap<String, String>();

		private Builder() {
		}

		public static Builder create() {
			return new Builder();
		}

		public Builder add(String key, String value) {
			// A repeated key replaces the value but keeps its first position.
			params.put(key, value);
			return this;
		}

		public OperatorParamter build() {
			return new OperatorParamter(new LinkedHashMap<String, String>(params));
		}
	}
}
