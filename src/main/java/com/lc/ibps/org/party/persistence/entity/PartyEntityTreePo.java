package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者树的节点：按上级id连成树；公共顶级节点的id为 "0"、上级id为空
 */
public class PartyEntityTreePo extends PartyEntityPo {
}
