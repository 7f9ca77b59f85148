/*
 * Pairs one page of rows with its paging info for responses. GenericProvider.getAPIPageList builds
 * it from query results.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

import com.lc.ibps.base.framework.page.PageResult;

/**
 * 分页数据：一页的数据与分页结果
 */
public class APIPageList<T> {

	private List<T> dataResult;
	private PageResult pageResult;

	/**
	 * The empty constructor leaves both fields null.
	 */
	public APIPageList() {
	}

	public APIPageList(List<T> dataResult, PageResult pageResult) {
		this.dataResult = dataResult;
		this.pageResult = pageResult;
	}

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}

	public PageResult getPageResult() {
		return pageResult;
	}

	public void setPageResult(PageResult pageResult) {
		this.pageResult = pageResult;
	}
}
