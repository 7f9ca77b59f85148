/*
 * Persistent description of a condition method: the class that holds it, the bean that runs it,
 * its name and its parameter types.
 */
package com.lc.ibps.common.script.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 条件脚本：返回布尔值的 bean 方法
 */
public class ConditionScriptPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 类名 */
	private String className;
	/** 类实例名（Spring bean 名） */
	private String classInsName;
	/** 方法名 */
	private String methodName;
	/** 方法描述 */
	private String methodDesc;
	/** 返回类型 */
	private String returnType;
	/** 参数：JSON 数组 [{paramName, paramType, paramDesc}] */
	private String argument;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * ConditionScriptRepository.execMethod loads this class with Class.forName to resolve the
	 * method.
	 */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * The bean with this name supplies the instance on which the method is invoked.
	 */
	public String getClassInsName() {
		return classInsName;
	}

	public void setClassInsName(String classInsName) {
		this.classInsName = classInsName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodDesc() {
		return methodDesc;
	}

	public void setMethodDesc(String methodDesc) {
		this.methodDesc = methodDesc;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * ConditionScriptRepository reads each element's paramType in array order, both to pick the
	 * method overload and to mark it selected, so the order must follow the method's signature.
	 */
	public String getArgument() {
		return argument;
	}

	public void setArgument(String argument) {
		this.argument = argument;
	}
}
