/*
 * Holds one serial-number rule with its running state. IdentityRepository reads the rule fields
 * regulation, genType, noLength, initValue and step to compute and format numbers. curValue and
 * curDate are the only fields it writes back, through updateCurrent.
 */
package com.lc.ibps.common.system.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流水号规则
 */
public class IdentityPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 别名 */
	private String alias;
	/** 规则，如 {yyyy}{MM}{dd}{NO}，{参数名} 取自定义参数 */
	private String regulation;
	/** 重置周期：0 不重置，1 每天，2 每月，3 每年 */
	private Integer genType;
	/** 序号位数（不足补 0） */
	private Integer noLength;
	/** 初始值 */
	private Integer initValue;
	/** 步长 */
	private Integer step;
	/** 当前值（本周期未取号时为空） */
	private Integer curValue;
	/** 最近取号日期（yyyyMMdd） */
	private String curDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getRegulation() {
		return regulation;
	}

	public void setRegulation(String regulation) {
		this.regulation = regulation;
	}

	/**
	 * IdentityRepository.nextValue treats null as 0. For types 1, 2 and 3 it compares the first 8,
	 * 6 or 4 characters of curDate with today, and any other value never resets.
	 */
	public Integer getGenType() {
		return genType;
	}

	public void setGenType(Integer genType) {
		this.genType = genType;
	}

	/**
	 * Used as the minimum width of the number part; null means no padding, and longer numbers are
	 * not cut.
	 */
	public Integer getNoLength() {
		return noLength;
	}

	public void setNoLength(Integer noLength) {
		this.noLength = noLength;
	}

	public Integer getInitValue() {
		return initValue;
	}

	public void setInitValue(Integer initValue) {
		this.initValue = initValue;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	/**
	 * null means no number taken in this period, so nextValue returns initValue. Identity.recover
	 * sets it back to null when a rollback drops below initValue.
	 */
	public Integer getCurValue() {
		return curValue;
	}

	public void setCurValue(Integer curValue) {
		this.curValue = curValue;
	}

	/**
	 * Written as yyyyMMdd by nextNoByParams on every draw; nextValue compares its prefix with
	 * today to decide on a reset.
	 */
	public String getCurDate() {
		return curDate;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}
}
