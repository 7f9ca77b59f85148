/*
 * Request body naming an employee and a comma-separated string of subordinate ids to attach to
 * that employee; the string is not split here.
 */
package com.lc.ibps.common.vo;

/**
 * 添加员工下属请求
 */
public class AddUnderVo {

	/** 员工id */
	private String employeeId;
	/** 下属id，逗号分隔 */
	private String underIds;

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getUnderIds() {
		return underIds;
	}

	public void setUnderIds(String underIds) {
		this.underIds = underIds;
	}
}
