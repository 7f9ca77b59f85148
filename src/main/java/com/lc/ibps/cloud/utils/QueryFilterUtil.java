/*
 * Turns an API request's paging settings and parameter list into paging and conditions on a
 * QueryFilter. getFieldLogicFull walks the parameters once: keys without the prefix become plain
 * params, and prefixed keys with a value are split into field and code. addFilter then maps the
 * code to an operator and a typed value. A malformed key or an unknown code throws BaseException,
 * and any conditions added for earlier parameters stay on the filter.
 */
package com.lc.ibps.cloud.utils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 由查询请求生成查询过滤器的分页与条件
 */
public final class QueryFilterUtil {

	/** 条件参数的前缀：Q^字段^编码 */
	public static final String FILTER_PREFIX = "Q^";

	private QueryFilterUtil() {
	}

	/**
	 * 请求的分页，未传时取第 1 页、每页 20 条
	 */
	public static Page getQueryFilterPage(APIRequestPage requestPage) {
		// A null request falls back to a new APIRequestPage, whose own defaults supply pageNo and
		// limit.
		APIRequestPage page = requestPage == null ? new APIRequestPage() : requestPage;
		return new Page(page.getPageNo(), page.getLimit());
	}

	/**
	 * 键为 Q^字段^编码 的参数转为字段条件（值为空的不加），其余参数作为普通参数
	 */
	public static void getFieldLogicFull(QueryFilter queryFilter, List<APIRequestParameter> parameters) {
		for (APIRequestParameter parameter : parameters) {
			String key = parameter.getKey();
			String value = parameter.getValue();
			// A null key also lands here and is passed on to addParamsFilter as is.
			if (key == null || !key.startsWith(FILTER_PREFIX)) {
				queryFilter.addParamsFilter(key, value);
				continue;
			}
			// A blank prefixed parameter is skipped, so an unfilled search field adds no
			// condition.
			if (StringUtil.isEmpty(value)) {
				continue;
			}
			// "Q^NAME_^SL" splits to ["Q","NAME_","SL"]. "Q^NAME_^" loses its trailing empty part
			// (length 2), and "Q^A^B^S" has length 4; both throw.
			String[] parts = key.split("\\^");
			if (parts.length != 3) {
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.utils.QueryFilterUtil.key", key));
			}
			addFilter(queryFilter, parts[1], parts[2], value);
		}
	}

	private static void addFilter(QueryFilter queryFilter, String field, String code, String value) {
		// Codes are matched case-sensitively. Each case passes the converted query value plus the
		// raw string as the real value.
		switch (code) {
		case "S":
			queryFilter.addFilterWithRealValue(field, value, value, QueryOP.EQUAL);
			break;
		case "SN":
			queryFilter.addFilterWithRealValue(field, value, value, QueryOP.NOT_EQUAL);
			break;
		case "SL":
			// "abc" becomes "%abc%"; SLL below gives "%abc" (ends with) and SLR gives "abc%"
			// (starts with).
			queryFilter.addFilterWithRealValue(field, StringUtil.build("%", value, "%"), value, QueryOP.LIKE);
			break;
		case "SLL":
			queryFilter.addFilterWithRealValue(field, StringUtil.build("%", value), value, QueryOP.LIKE);
			break;
		case "SLR":
			queryFilter.addFilterWithRealValue(field, StringUtil.build(value, "%"), value, QueryOP.LIKE);
			break;
		case "SIN":
			// "a,b,c" becomes [a, b, c]; items are not trimmed, so "a, b" keeps " b".
			queryFilter.addFilterWithRealValue(field, Arrays.asList(value.split(",")), value, QueryOP.IN);
			break;
		case "SNIN":
			queryFilter.addFilterWithRealValue(field, Arrays.asList(value.split(",")), value, QueryOP.NOTIN);
			break;
		case "N":
			// Non-numeric text such as "12a" makes the BigDecimal constructor throw
			// NumberFormatException.
			queryFilter.addFilterWithRealValue(field, new BigDecimal(value), value, QueryOP.EQUAL);
			break;
		case "NG":
			queryFilter.addFilterWithRealValue(field, new BigDecimal(value), value, QueryOP.GREAT_EQUAL);
			break;
		case "NL":
			queryFilter.addFilterWithRealValue(field, new BigDecimal(value), value, QueryOP.LESS_EQUAL);
			break;
		case "DG":
			// Date bounds stay unparsed strings.
			queryFilter.addFilterWithRealValue(field, value, value, QueryOP.GREAT_EQUAL);
			break;
		case "DL":
			queryFilter.addFilterWithRealValue(field, value, value, QueryOP.LESS_EQUAL);
			break;
		default:
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.utils.QueryFilterUtil.code", code));
		}
	}
}
