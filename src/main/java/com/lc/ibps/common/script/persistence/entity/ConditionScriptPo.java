package com.lc.ibps.common.script.persistence.entity;

import java.util.Date;

/**
 * 条件脚本：返回布尔值的 bean 方法
 */
public class ConditionScriptPo {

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
	/** 创建人 */
	private String createBy;
	/** 创建时间 */
	private Date createTime;
	/** 更新人 */
	private String updateBy;
	/** 更新时间 */
	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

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

	public String getArgument() {
		return argument;
	}

	public void setArgument(String argument) {
		this.argument = argument;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
