package com.lc.ibps.org.party.persistence.entity;

/**
 * 默认用户：带姓名、邮箱的用户记录
 */
public class DefaultPartyUserPo extends PartyUserPo {

}
