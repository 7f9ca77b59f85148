/*
 * Response envelope returned by provider endpoints: a state code, message, cause text, typed data
 * and extra named values. GenericProvider fills the failure fields.
 */
package com.lc.ibps.cloud.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 接口返回结果：状态、提示、原因、数据与附加变量
 */
public class APIResult<T> {

	/**
	 * Starts as success, so a result counts as successful until a setter or setExceptionResult
	 * changes the state.
	 */
	private int state = StateEnum.SUCCESS.getCode();
	private String message;
	private String cause;
	private T data;
	/**
	 * The LinkedHashMap keeps variables in the order of addVariable calls.
	 */
	private Map<String, Object> variables = new LinkedHashMap<String, Object>();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}

	/**
	 * JsonIgnore keeps the derived flags out of the output; success means the state equals
	 * SUCCESS's code exactly.
	 */
	@JsonIgnore
	public boolean isSuccess() {
		return state == StateEnum.SUCCESS.getCode();
	}

	public void addVariable(String key, Object value) {
		variables.put(key, value);
	}

	@JsonIgnore
	public boolean isFailed() {
		return !isSuccess();
	}
}
