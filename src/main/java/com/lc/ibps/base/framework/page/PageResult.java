/*
 * Paging figures for one query result; the three-argument constructor derives the total page
 * count.
 */
package com.lc.ibps.base.framework.page;

/**
 * 分页结果：页码、每页条数、总条数与总页数
 */
public class PageResult {

	private int page;
	private int limit;
	private int totalCount;
	private int totalPages;

	public PageResult() {
	}

	public PageResult(int page, int limit, int totalCount) {
		this.page = page;
		this.limit = limit;
		this.totalCount = totalCount;
		// Ceiling division: 23 rows at 10 per page give (23 + 9) / 10 = 3 pages; a limit of zero
		// or less counts as one page. The setters do not recompute this value.
		this.totalPages = limit > 0 ? (totalCount + limit - 1) / limit : 1;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
