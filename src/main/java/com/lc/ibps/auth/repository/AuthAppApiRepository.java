/*
 * Finds app interfaces: by grantee through the grant table, by apiKey, by url, method and prefix
 * to match a call, and by url or app key in bulk. exist guards apiKey uniqueness before saving.
 * Null filter arguments become empty strings that switch their condition off, except the prefix,
 * which defaults to /.
 */
package com.lc.ibps.auth.repository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 应用接口仓库
 */
@Repository
public class AuthAppApiRepository extends AbstractRepository<AuthAppApiPo> {

	public AuthAppApiRepository() {
		super(AuthAppApiPo.class, "IBPS_AUTH_APP_API");
	}

	/**
	 * 按条件查询；普通参数 grantKey 有值时只取授权给该标识（及授权类型 grantType，有值时）的接口
	 */
	@Override
	public List<AuthAppApiPo> query(QueryFilter queryFilter) {
		Object grantKey = queryFilter.getParams().get("grantKey");
		// A missing or blank grantKey means no grant filter, and the base query runs unchanged.
		if (grantKey == null || StringUtil.isEmpty(grantKey.toString())) {
			return super.query(queryFilter);
		}
		Object grantType = queryFilter.getParams().get("grantType");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("grantKey", grantKey);
		args.put("grantType", grantType == null ? "" : grantType);
		// Grants of every audit status count here, so interfaces still pending or rejected for the
		// key are listed too.
		return query(queryFilter, selectSql() + " WHERE API_KEY_ IN (SELECT API_KEY_ FROM IBPS_AUTH_API_GRANT WHERE GRANT_KEY_ = :grantKey"
				+ " AND (:grantType = '' OR GRANT_TYPE_ = :grantType))", args);
	}

	/**
	 * 接口标识已被其他接口（id 不同）使用时抛出异常
	 */
	public void exist(String id, String apiKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id becomes empty so that, for a record not yet saved, every row with this apiKey
		// counts as another.
		args.put("id", id == null ? "" : id);
		args.put("apiKey", apiKey);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_AUTH_APP_API WHERE API_KEY_ = :apiKey AND ID_ <> :id", args, Integer.class);
		if (count > 0) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.repository.AuthAppApiRepository.exist", apiKey));
		}
	}

	/**
	 * 按接口标识取接口，没有时为 null
	 */
	public AuthAppApiPo getByApiKey(String apiKey) {
		// If several rows share the apiKey, the first one the database returns is taken.
		List<AuthAppApiPo> list = queryList(selectSql() + " WHERE API_KEY_ = :apiKey", Collections.singletonMap("apiKey", apiKey));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按应用、请求类型、接口前缀与接口地址取接口；应用、请求类型为空时不作条件，接口前缀为空时视为 /
	 */
	public AuthAppApiPo getByApiMethodPrefixUri4Cache(String appKey, String httpMethod, String apiPrefix, String uri) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("appKey", appKey == null ? "" : appKey);
		args.put("httpMethod", httpMethod == null ? "" : httpMethod);
		// Unlike appKey and method, a blank prefix is not dropped but defaults to /. For example,
		// prefix null and uri /user/get match a row with that url whose API_PREFIX_ is null or /.
		args.put("apiPrefix", StringUtil.isBlank(apiPrefix) ? "/" : apiPrefix);
		args.put("uri", uri);
		List<AuthAppApiPo> list = queryList(selectSql() + " WHERE API_URL_ = :uri AND (:appKey = '' OR APP_KEY_ = :appKey)"
				+ " AND (:httpMethod = '' OR UPPER(HTTP_METHOD_) = UPPER(:httpMethod)) AND COALESCE(API_PREFIX_, '/') = :apiPrefix", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按接口地址取多个接口
	 */
	public List<AuthAppApiPo> findByApiUrls(Collection<String> apiUrls) {
		// Returns interfaces whose url appears in the collection, from any app.
		return queryList(selectSql() + " WHERE API_URL_ IN (:apiUrls)", Collections.singletonMap("apiUrls", apiUrls));
	}

	/**
	 * 各应用的接口数：应用标识 → 接口数（没有接口的应用不在其中）
	 */
	public Map<String, Integer> countByAppKeys(Collection<String> appKeys) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		jdbcTemplate.query("SELECT APP_KEY_, COUNT(*) AMOUNT_ FROM IBPS_AUTH_APP_API WHERE APP_KEY_ IN (:appKeys) GROUP BY APP_KEY_",
				Collections.singletonMap("appKeys", appKeys), rs -> {
					counts.put(rs.getString("APP_KEY_"), rs.getInt("AMOUNT_"));
				});
		return counts;
	}
}
