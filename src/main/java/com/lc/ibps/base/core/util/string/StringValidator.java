/*
 * Checks mobile numbers through hutool and matches request paths against Ant-style patterns, using
 * one shared AntPathMatcher.
 */
package com.lc.ibps.base.core.util.string;

import org.springframework.util.AntPathMatcher;

import cn.hutool.core.lang.Validator;

/**
 * 字符串校验：手机号、接口地址匹配
 */
public final class StringValidator {

	private static final AntPathMatcher MATCHER = new AntPathMatcher();

	private StringValidator() {
	}

	/**
	 * 是否手机号
	 */
	public static boolean isMobile(String value) {
		return Validator.isMobile(value);
	}

	/**
	 * 地址是否以授权地址（可含 {变量}、*、**）结尾，地址前可有任意前缀
	 */
	public static boolean isMatchUrlReg(String uri, String apiUrl) {
		return uri != null && apiUrl != null && MATCHER.match("/**" + (apiUrl.startsWith("/") ? "" : "/") + apiUrl, uri);
	}

	/**
	 * 整个地址是否匹配授权地址（可含 {变量}、*、**）
	 */
	public static boolean isMatchWholeUrl(String uri, String apiUrl) {
		return uri != null && apiUrl != null && MATCHER.match(apiUrl, uri);
	}
}
