/*
 * Requires an id setter for any participant entity record.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者实体表的记录：按主键构建参与者实体时所用的设值
 */
public abstract class PartyEntityTbl {

	public abstract void setId(String id);
}
