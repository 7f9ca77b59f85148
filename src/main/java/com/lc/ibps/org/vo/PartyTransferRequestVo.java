/*
 * Request holding three independent executor lists to be turned into users: user group ids,
 * parties given as PartyVo id-and-type pairs, and organization ids whose managers are wanted. Any
 * list may be null, since nothing here checks or copies them.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 参与者规则转用户的请求：用户组、参与者与组织负责人三类执行人
 */
public class PartyTransferRequestVo {

	/** 用户组id */
	private List<String> transferGroupExecutorIds;
	/** 参与者（组织、岗位、角色） */
	private List<PartyVo> transferEntityExecutorIds;
	/** 取其负责人的组织id */
	private List<String> transferOrgManagerExecutorIds;

	public List<String> getTransferGroupExecutorIds() {
		return transferGroupExecutorIds;
	}

	public void setTransferGroupExecutorIds(List<String> transferGroupExecutorIds) {
		this.transferGroupExecutorIds = transferGroupExecutorIds;
	}

	/**
	 * Despite its name, this list holds PartyVo objects, each carrying both an id and a type, not
	 * bare id strings.
	 */
	public List<PartyVo> getTransferEntityExecutorIds() {
		return transferEntityExecutorIds;
	}

	public void setTransferEntityExecutorIds(List<PartyVo> transferEntityExecutorIds) {
		this.transferEntityExecutorIds = transferEntityExecutorIds;
	}

	public List<String> getTransferOrgManagerExecutorIds() {
		return transferOrgManagerExecutorIds;
	}

	public void setTransferOrgManagerExecutorIds(List<String> transferOrgManagerExecutorIds) {
		this.transferOrgManagerExecutorIds = transferOrgManagerExecutorIds;
	}
}
