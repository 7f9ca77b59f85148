/*
 * Contract for a query's criteria: field conditions built from QueryField and QueryOP, free named
 * parameters, a FieldSort list and a Page. AuthApiGrant.addAllApi removes an entry from the
 * parameter map and passes null to setPage to fetch every matching row.
 */
package com.lc.ibps.api.base.query;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;

/**
 * 查询过滤器：字段条件、普通参数、排序与分页
 */
public interface QueryFilter {

	void addFilter(String field, QueryOP op);

	void addFilterWithRealValue(String field, Object value, Object realValue, QueryOP op);

	List<QueryField> getFilters();

	void addParamsFilter(String key, Object value);

	Map<String, Object> getParams();

	List<FieldSort> getFieldSortList();

	void setFieldSortList(List<FieldSort> fieldSortList);

	Page getPage();

	void setPage(Page page);
}
