/*
 * Base class for REST providers. Subclasses get the current servlet request and response,
 * conversion of an APIRequest into a QueryFilter, wrapping of query lists as paged results, and
 * filling of APIResult on failure. The class-level ResponseBody makes return values the response
 * body, and handleException turns exceptions from these controllers into an APIResult with the
 * ERROR state.
 */
package com.lc.ibps.cloud.provider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestSort;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.QueryFilterUtil;

/**
 * 服务提供者基类：请求转查询过滤器、分页数据包装与异常结果，应答均为 JSON
 */
@ResponseBody
public abstract class GenericProvider {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 当前 HTTP 请求
	 */
	protected HttpServletRequest getRequest() {
		// Reads Spring's request-bound attributes, so it throws IllegalStateException when called
		// outside a request thread, such as from a thread pool.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	/**
	 * 当前 HTTP 应答，供导出文件等直接写出
	 */
	protected HttpServletResponse getResponse() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
	}

	/**
	 * 由查询请求生成查询过滤器：分页、Q^字段^编码 条件、普通参数与排序
	 */
	protected QueryFilter getQueryFilter(APIRequest request) {
		QueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.setPage(QueryFilterUtil.getQueryFilterPage(request.getRequestPage()));
		QueryFilterUtil.getFieldLogicFull(queryFilter, request.getParameters());
		// Sorts are appended in the request's order, and Direction.fromString interprets each
		// order text.
		for (APIRequestSort sort : request.getSorts()) {
			queryFilter.getFieldSortList().add(new DefaultFieldSort(sort.getField(), Direction.fromString(sort.getOrder())));
		}
		return queryFilter;
	}

	/**
	 * 把查询结果包装为分页数据；不是分页列表时整列为一页
	 */
	protected <T> APIPageList<T> getAPIPageList(List<T> list) {
		PageResult pageResult;
		// Only a PageList that carries paging info keeps its counts; any other list, such as 7
		// plain rows, becomes page 1 with page size 7 and total 7.
		if (list instanceof PageList && ((PageList<T>) list).getPageResult() != null) {
			pageResult = ((PageList<T>) list).getPageResult();
		} else {
			pageResult = new PageResult(1, list.size(), list.size());
		}
		return new APIPageList<T>(list, pageResult);
	}

	/**
	 * 异常结果：业务异常取其状态码与信息，其他异常取传入的状态码与信息，原因为异常信息
	 */
	protected void setExceptionResult(APIResult<?> result, int state, String message, Exception e) {
		// Logs the full stack first. A BaseException keeps its own state and message and ignores
		// the ones passed in.
		logger.error(e.getMessage(), e);
		if (e instanceof BaseException) {
			result.setState(((BaseException) e).getState());
			result.setMessage(e.getMessage());
		} else {
			result.setState(state);
			result.setMessage(message);
		}
		// Cause falls back to toString when the message is null, so an exception without a message
		// still yields its class name.
		result.setCause(e.getMessage() == null ? e.toString() : e.getMessage());
	}

	/**
	 * 未进入接口方法的异常（如缺少必填参数、请求体无法解析）同样以结果返回
	 */
	@ExceptionHandler(Exception.class)
	public APIResult<Void> handleException(Exception e) {
		APIResult<Void> result = new APIResult<Void>();
		setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		return result;
	}

	/**
	 * 异常结果，取最深一层的原因：其为业务异常时取其状态码与信息，否则取传入的状态码与信息
	 */
	protected void setDeepExceptionResult(APIResult<?> result, int state, String message, Exception e) {
		Throwable root = e;
		// Follows the cause chain to its last link; the self-check stops at a cause that points to
		// itself.
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		// If the deepest cause is an Error rather than an Exception, the outer exception is
		// reported instead.
		setExceptionResult(result, state, message, root instanceof Exception ? (Exception) root : e);
	}

	/**
	 * 键值对的 Map 构造器：a 放入一项，p 得到 Map
	 */
	protected MapBuilder b() {
		return new MapBuilder();
	}

	/**
	 * Fluent builder: b().a("id", 1).a("name", "x").p() gives the ordered map {id=1, name=x}. p
	 * returns the live map, so later a calls still change it.
	 */
	protected static class MapBuilder {

		private final Map<String, Object> map = new LinkedHashMap<String, Object>();

		public MapBuilder a(String key, Object value) {
			map.put(key, value);
			return this;
		}

		public Map<String, Object> p() {
			return map;
		}
	}
}
