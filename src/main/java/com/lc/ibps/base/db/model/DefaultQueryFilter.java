/*
 * Mutable collector of field conditions, named parameters, sort fields and paging, which
 * AbstractRepository.query turns into SQL. Filters and parameters keep insertion order, and the
 * getters return the live collections, so changes made through them change the filter.
 */
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;

/**
 * 默认查询过滤器
 */
public class DefaultQueryFilter implements QueryFilter {

	/**
	 * Order matters: AbstractRepository names each bound parameter after its filter's position.
	 */
	private final List<QueryField> filters = new ArrayList<QueryField>();
	/**
	 * A later put under the same key replaces the earlier value.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private List<FieldSort> fieldSortList = new ArrayList<FieldSort>();
	private Page page;

	@Override
	public void addFilter(String field, QueryOP op) {
		// A filter without a value, for operators such as NOTNULL that take none.
		addFilterWithRealValue(field, null, null, op);
	}

	@Override
	public void addFilterWithRealValue(String field, Object value, Object realValue, QueryOP op) {
		filters.add(new QueryField(field, value, realValue, op));
	}

	@Override
	public List<QueryField> getFilters() {
		return filters;
	}

	@Override
	public void addParamsFilter(String key, Object value) {
		params.put(key, value);
	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	@Override
	public List<FieldSort> getFieldSortList() {
		return fieldSortList;
	}

	@Override
	public void setFieldSortList(List<FieldSort> fieldSortList) {
		// May be set to null; the repository then applies no ordering.
		this.fieldSortList = fieldSortList;
	}

	@Override
	public Page getPage() {
		return page;
	}

	@Override
	public void setPage(Page page) {
		// A null page makes the repository return all matching rows, without a count query.
		this.page = page;
	}
}
