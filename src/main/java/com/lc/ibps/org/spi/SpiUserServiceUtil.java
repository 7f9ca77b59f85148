/*
 * Finds a SpiUserService implementation through java.util.ServiceLoader and returns the first one
 * found, or throws a localized BaseException when none is registered.
 */
package com.lc.ibps.org.spi;

import java.util.Iterator;
import java.util.ServiceLoader;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;

/**
 * 加载用户服务扩展：按 Java 的 ServiceLoader（META-INF/services）找实现，取第一个
 */
public final class SpiUserServiceUtil {

	private SpiUserServiceUtil() {
	}

	/**
	 * 用户服务扩展的实现；没有实现时抛出异常
	 */
	public static SpiUserService load() {
		// A new ServiceLoader is built on each call, so each call instantiates a fresh provider.
		Iterator<SpiUserService> it = ServiceLoader.load(SpiUserService.class).iterator();
		if (!it.hasNext()) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.org.spi.SpiUserServiceUtil.load"));
		}
		return it.next();
	}
}
