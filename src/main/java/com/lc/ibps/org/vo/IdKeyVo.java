package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 按 id 集合查询的请求
 */
public class IdKeyVo {

	/** id 集合 */
	private List<String> ids;

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
