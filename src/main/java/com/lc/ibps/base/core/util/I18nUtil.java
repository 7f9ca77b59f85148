/*
 * Looks up a message key with arguments in the Spring MessageSource for the current locale, using
 * the key itself as the default text when it is not defined.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 国际化信息：取 i18n/messages 中的文本，没有该键时返回键本身
 */
public final class I18nUtil {

	private I18nUtil() {
	}

	public static String getMessage(String key, Object... args) {
		return AppUtil.getBean(MessageSource.class).getMessage(key, args, key, LocaleContextHolder.getLocale());
	}
}
