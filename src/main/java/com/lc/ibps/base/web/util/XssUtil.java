/*
 * Sanitizes a string as HTML with jsoup; elements and attributes outside the relaxed safelist are
 * removed.
 */
package com.lc.ibps.base.web.util;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * 跨站脚本过滤
 */
public final class XssUtil {

	private XssUtil() {
	}

	/**
	 * 去除脚本、事件属性等不安全内容，保留常用的富文本标签
	 */
	public static String escapeXSS(String value) {
		return Jsoup.clean(value, Safelist.relaxed());
	}
}
