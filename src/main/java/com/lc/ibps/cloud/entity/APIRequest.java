/*
 * Query request body with filter parameters, optional paging and sort orders;
 * GenericProvider.getQueryFilter turns it into a QueryFilter.
 */
package com.lc.ibps.cloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询请求：参数、分页与排序
 */
public class APIRequest {

	/**
	 * Both lists start empty, so iteration and addParameters need no null checks unless a setter
	 * replaces them with null.
	 */
	private List<APIRequestParameter> parameters = new ArrayList<APIRequestParameter>();
	/**
	 * Paging has no default here and stays null unless it is set.
	 */
	private APIRequestPage requestPage;
	private List<APIRequestSort> sorts = new ArrayList<APIRequestSort>();

	public List<APIRequestParameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<APIRequestParameter> parameters) {
		this.parameters = parameters;
	}

	public APIRequestPage getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(APIRequestPage requestPage) {
		this.requestPage = requestPage;
	}

	public List<APIRequestSort> getSorts() {
		return sorts;
	}

	public void setSorts(List<APIRequestSort> sorts) {
		this.sorts = sorts;
	}

	/**
	 * 取参数值，没有该参数时为 null
	 */
	public String getParameter(String key) {
		for (APIRequestParameter parameter : parameters) {
			// A linear scan returns the first match, so a duplicated key yields its earliest
			// value; key must not be null because equals is called on it.
			if (key.equals(parameter.getKey())) {
				return parameter.getValue();
			}
		}
		return null;
	}

	public void addParameters(APIRequestParameter parameter) {
		parameters.add(parameter);
	}

	public void addParameters(String key, String value) {
		parameters.add(new APIRequestParameter(key, value));
	}
}
