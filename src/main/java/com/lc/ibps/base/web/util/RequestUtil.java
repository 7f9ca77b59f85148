/*
 * Works out the client IP from proxy headers or from the connection.
 */
package com.lc.ibps.base.web.util;

import javax.servlet.http.HttpServletRequest;

import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * HTTP 请求工具
 */
public final class RequestUtil {

	private RequestUtil() {
	}

	/** 调用者的 IP：先取代理头 X-Forwarded-For 的第一个、X-Real-IP，否则取连接的地址 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (StringUtil.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
			// X-Forwarded-For may list several hops, so "a, b" yields "a"; the literal unknown in
			// either header is skipped.
			return ip.split(",")[0].trim();
		}
		ip = request.getHeader("X-Real-IP");
		return StringUtil.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip) ? ip : request.getRemoteAddr();
	}
}
