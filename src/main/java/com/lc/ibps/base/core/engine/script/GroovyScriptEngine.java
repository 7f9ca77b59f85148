/*
 * Evaluates a Groovy script text with optional variables and returns its last value.
 */
package com.lc.ibps.base.core.engine.script;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Groovy 脚本引擎
 */
@Component
public class GroovyScriptEngine {

	/**
	 * 执行脚本并返回其结果，vars 为脚本变量（可为 null）
	 */
	public Object executeObject(String script, Map<String, Object> vars) {
		// Script assignments to binding variables land in this copy, not in the caller's map.
		Binding binding = new Binding(vars == null ? new HashMap<String, Object>() : new HashMap<String, Object>(vars));
		return new GroovyShell(binding).evaluate(script);
	}
}
