package com.lc.ibps.api.base.model;

/**
 * 员工
 */
public interface PartyEmployee {

	/**
	 * 所属岗位id，逗号分隔
	 */
	String getPositions();
}
