/*
 * Represents a post participant. Both Y/N flags describe the post as seen by a particular employee
 * and are filled only when employee post lists are queried.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 岗位
 */
public class PartyPositionPo extends PartyEntityPo {

	/** 是否该员工的主岗位（Y/N），不存库 */
	protected String isMainPost;
	/** 是否该岗位的负责人（Y/N），不存库 */
	protected String isPrincipal;

	public String getIsMainPost() {
		return isMainPost;
	}

	public void setIsMainPost(String isMainPost) {
		this.isMainPost = isMainPost;
	}

	public String getIsPrincipal() {
		return isPrincipal;
	}

	public void setIsPrincipal(String isPrincipal) {
		this.isPrincipal = isPrincipal;
	}
}
