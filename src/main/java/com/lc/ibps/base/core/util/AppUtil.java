/*
 * Gives static access to the Spring ApplicationContext. Spring hands the context to this component
 * once at startup, and every static method then reads beans or environment properties, or
 * publishes events, through that stored context. A call made before the component is set up finds
 * the context still null and throws NullPointerException.
 */
package com.lc.ibps.base.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.stereotype.Component;

/**
 * 取 Spring 容器中的 Bean 与配置项
 */
@Component
public class AppUtil implements ApplicationContextAware {

	/**
	 * Static so the helper methods work without an injected instance; only Spring writes it.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		AppUtil.context = applicationContext;
	}

	/**
	 * Throws if there is no bean of that type, or more than one.
	 */
	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}

	/**
	 * 按名称取 Bean，没有该名称的 Bean 时为 null
	 */
	public static Object getBean(String name) {
		return context.containsBean(name) ? context.getBean(name) : null;
	}

	public static String getProperty(String key) {
		return context.getEnvironment().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	/**
	 * Converts the raw property text with the environment's conversion service; an absent key
	 * gives defaultValue.
	 */
	public static <T> T getProperty(String key, Class<T> targetType, T defaultValue) {
		return context.getEnvironment().getProperty(key, targetType, defaultValue);
	}

	/**
	 * 本服务的应用名（spring.application.name）
	 */
	public static String getApplicationName() {
		return getProperty("spring.application.name");
	}

	/**
	 * 发布 Spring 事件
	 */
	public static void publishEvent(ApplicationEvent event) {
		context.publishEvent(event);
	}

	/**
	 * 设置项转为指定类型，没有时为 null
	 */
	public static <T> T getProperty(String key, Class<T> targetType) {
		return context.getEnvironment().getProperty(key, targetType);
	}
}
