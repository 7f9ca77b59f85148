/*
 * Stores condition scripts in IBPS_CONDITION_SCRIPT and works with them through reflection.
 * getMethodsByClassName lists the candidate methods of a class so one can be picked. execMethod
 * reloads a stored script, resolves its method from the class name and the recorded parameter
 * types, converts string arguments and calls the method on the named Spring bean. Both methods
 * take the ordered type list from paramTypeNames.
 */
package com.lc.ibps.common.script.repository;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.SimpleTypeConverter;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;

/**
 * 条件脚本仓库：条件脚本是 Spring bean 中返回布尔值的公共方法
 */
@Repository
public class ConditionScriptRepository extends AbstractRepository<ConditionScriptPo> {

	public ConditionScriptRepository() {
		super(ConditionScriptPo.class, "IBPS_CONDITION_SCRIPT");
	}

	/**
	 * 类中返回布尔值的公共方法：方法名、返回类型、参数（paraName、paraType），与条件脚本的方法一致的标记 selected
	 */
	public List<Map<String, Object>> getMethodsByClassName(String className, ConditionScriptPo conditionScript) throws ClassNotFoundException {
		// Without a current script, no method is marked selected.
		List<String> selected = conditionScript == null ? null : paramTypeNames(conditionScript);
		List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>();
		Method[] declared = Class.forName(className).getDeclaredMethods();
		// getDeclaredMethods returns methods in no fixed order, so sorting by signature text gives
		// a stable list.
		Arrays.sort(declared, Comparator.comparing(Method::toString));
		for (Method method : declared) {
			Class<?> returnType = method.getReturnType();
			// Only public, non-synthetic methods that return boolean or Boolean are kept;
			// inherited methods never appear because only declared ones are read.
			if (!Modifier.isPublic(method.getModifiers()) || method.isSynthetic() || (returnType != boolean.class && returnType != Boolean.class)) {
				continue;
			}
			List<Map<String, Object>> paras = new ArrayList<Map<String, Object>>();
			List<String> typeNames = new ArrayList<String>();
			for (Parameter parameter : method.getParameters()) {
				Map<String, Object> para = new HashMap<String, Object>();
				para.put("paraName", parameter.getName());
				para.put("paraType", parameter.getType().getName());
				paras.add(para);
				typeNames.add(parameter.getType().getName());
			}
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("methodName", method.getName());
			item.put("returnType", returnType.getName());
			item.put("para", paras);
			// Selected needs the same name and the same ordered type names: a script for isManager
			// with [java.lang.String] marks isManager(String) but not isManager(String, String).
			item.put("selected", selected != null && method.getName().equals(conditionScript.getMethodName()) && typeNames.equals(selected));
			methods.add(item);
		}
		return methods;
	}

	/**
	 * 以给定参数执行条件脚本的方法，参数按方法的参数类型转换
	 */
	public Boolean execMethod(String conditionScriptId, String[] args) throws Exception {
		ConditionScriptPo conditionScript = get(conditionScriptId);
		if (conditionScript == null) {
			// An unknown id raises BaseException, with the id formatted into the message.
			throw new BaseException(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode(),
					String.format(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getText(), conditionScriptId), conditionScriptId);
		}
		List<String> typeNames = paramTypeNames(conditionScript);
		Class<?>[] types = new Class<?>[typeNames.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = Class.forName(typeNames.get(i));
		}
		// getMethod finds only public methods whose parameter types match the stored list exactly
		// and in order.
		Method method = Class.forName(conditionScript.getClassName()).getMethod(conditionScript.getMethodName(), types);
		SimpleTypeConverter converter = new SimpleTypeConverter();
		Object[] values = new Object[types.length];
		// Each string is converted to its parameter type, so "42" for a Long parameter becomes
		// 42L; surplus args are ignored and missing ones stay null.
		for (int i = 0; i < types.length && i < args.length; i++) {
			values[i] = converter.convertIfNecessary(args[i], types[i]);
		}
		// The method runs on the bean named by classInsName, not on a new instance, and its result
		// is cast to Boolean.
		return (Boolean) method.invoke(AppUtil.getBean(conditionScript.getClassInsName()), values);
	}

	/**
	 * 条件脚本参数的类型名
	 */
	private List<String> paramTypeNames(ConditionScriptPo conditionScript) {
		List<String> names = new ArrayList<String>();
		// The order follows the JSON array, and both callers compare it against the reflected
		// parameter order.
		for (Map<?, ?> arg : JacksonUtil.getDTOList(conditionScript.getArgument(), Map.class)) {
			names.add(MapUtil.getString(arg, "paramType"));
		}
		return names;
	}
}
