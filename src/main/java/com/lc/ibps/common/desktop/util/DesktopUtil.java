/*
 * Flattens request parameters into ordered name-to-value maps. The source can be a servlet request
 * or an APIRequest.
 */
package com.lc.ibps.common.desktop.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 桌面栏目工具：取请求参数作为栏目脚本与模板的变量
 */
public final class DesktopUtil {

	private DesktopUtil() {
	}

	/**
	 * HTTP 请求参数：一个值时为该值，多个值时为值数组
	 */
	public static Map<String, Object> getParameterValueMap(HttpServletRequest request) {
		// LinkedHashMap keeps the parameters in the order the request yields them.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			String[] values = entry.getValue();
			// Example: ?a=1&b=2&b=3 gives a -> "1" and b -> ["2","3"], so readers of the map must
			// accept both String and String[] values.
			map.put(entry.getKey(), values.length == 1 ? values[0] : values);
		}
		return map;
	}

	/**
	 * 查询请求的参数
	 */
	public static Map<String, Object> getParameterValueMap(APIRequest request) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// A repeated key overwrites the earlier value, so the last parameter with that key wins.
		for (APIRequestParameter parameter : request.getParameters()) {
			map.put(parameter.getKey(), parameter.getValue());
		}
		return map;
	}
}
