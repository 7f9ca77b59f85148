/*
 * Immutable paging parameters that use a one-based page number.
 */
package com.lc.ibps.api.base.page;

/**
 * 分页参数：页码从 1 开始
 */
public class Page {

	private final int pageNo;
	private final int pageSize;

	public Page(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStartIndex() {
		// Gives the zero-based offset of the first row. For example, page 3 with size 20 starts at
		// (3 - 1) * 20 = 40.
		return (pageNo - 1) * pageSize;
	}
}
