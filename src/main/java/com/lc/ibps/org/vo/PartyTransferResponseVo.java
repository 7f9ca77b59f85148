/*
 * Result matching PartyTransferRequestVo one to one: each map answers one request list. Groups are
 * keyed by group id, parties by a "party id:type" string, and managers by organization id.
 */
package com.lc.ibps.org.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

/**
 * 参与者规则转用户的结果
 */
public class PartyTransferResponseVo {

	/** 用户组id → 用户组（带成员） */
	private Map<String, PartyGroupPo> groupInfoMap;
	/** “参与者id:类型” → 用户 */
	private Map<String, List<DefaultPartyUserPo>> partyInfoMap;
	/** 组织id → 组织负责人 */
	private Map<String, List<DefaultPartyUserPo>> orgManagerInfoMap;

	/**
	 * The three maps are stored by reference and there are no setters. The maps given here are the
	 * only ones the object ever exposes, though whoever holds them can still change their
	 * contents.
	 */
	public PartyTransferResponseVo(Map<String, PartyGroupPo> groupInfoMap, Map<String, List<DefaultPartyUserPo>> partyInfoMap,
			Map<String, List<DefaultPartyUserPo>> orgManagerInfoMap) {
		this.groupInfoMap = groupInfoMap;
		this.partyInfoMap = partyInfoMap;
		this.orgManagerInfoMap = orgManagerInfoMap;
	}

	public Map<String, PartyGroupPo> getGroupInfoMap() {
		return groupInfoMap;
	}

	public Map<String, List<DefaultPartyUserPo>> getPartyInfoMap() {
		return partyInfoMap;
	}

	public Map<String, List<DefaultPartyUserPo>> getOrgManagerInfoMap() {
		return orgManagerInfoMap;
	}
}
