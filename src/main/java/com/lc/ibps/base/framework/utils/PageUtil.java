/*
 * Slices one page out of a list already held in memory and pairs it with paging info whose total
 * comes from the caller.
 */
package com.lc.ibps.base.framework.utils;

import java.util.List;

import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;

/**
 * 内存分页
 */
public final class PageUtil {

	private PageUtil() {
	}

	/** 取全部数据中第 pageNo 页（从 1 起）的数据，总条数为 total */
	public static <T> PageList<T> buildList(List<T> all, int pageNo, int pageSize, int total) {
		// Page numbers below 1 act as page 1, and both ends clamp to the list size: pageNo 3,
		// pageSize 10 over 25 items gives items 20 to 24, and a page past the end gives an empty
		// slice.
		int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		return new PageList<T>(all.subList(from, to), new PageResult(pageNo, pageSize, total));
	}
}
