/*
 * Requests parties of one type by a list of ids, a list of aliases, or both; the lists are stored
 * and returned as given, not copied.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 按 id 或别名（key）查询参与者的请求
 */
public class IdKeyVo {

	/** id 集合 */
	private List<String> ids;
	/** 别名集合 */
	private List<String> keys;
	/** 参与者类型 */
	private String partyType;

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}
}
