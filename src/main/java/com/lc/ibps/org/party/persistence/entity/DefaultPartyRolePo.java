package com.lc.ibps.org.party.persistence.entity;

/**
 * 默认角色：带角色别名的角色记录
 */
public class DefaultPartyRolePo extends PartyRolePo {

}
