/*
 * Holds two independent sets of encoded lookup entries, one asking for managers and one for
 * employees. Because these are Sets, an identical entry given twice is kept only once, and either
 * set may be null.
 */
package com.lc.ibps.org.vo;

import java.util.Set;

/**
 * 上下级查找：每项为“用户id,层级,模式”（模式 equal、up、down）
 */
public class PartyUserTransVo {

	/** 查上下级组织的负责人 */
	private Set<String> findSupOrSubByUserIds;
	/** 查上下级组织的员工 */
	private Set<String> findSupOrSubUserByUserIds;

	public Set<String> getFindSupOrSubByUserIds() {
		return findSupOrSubByUserIds;
	}

	public void setFindSupOrSubByUserIds(Set<String> findSupOrSubByUserIds) {
		this.findSupOrSubByUserIds = findSupOrSubByUserIds;
	}

	public Set<String> getFindSupOrSubUserByUserIds() {
		return findSupOrSubUserByUserIds;
	}

	public void setFindSupOrSubUserByUserIds(Set<String> findSupOrSubUserByUserIds) {
		this.findSupOrSubUserByUserIds = findSupOrSubUserByUserIds;
	}
}
