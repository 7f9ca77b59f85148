/*
 * Fills display names onto app-API records and API invocation records in bulk. Each method
 * collects the distinct keys, loads the matching rows with one repository call, maps key to name,
 * and then writes the name onto every record. Repositories are looked up through AppUtil.getBean,
 * so the Spring context must be running.
 */
package com.lc.ibps.auth.builder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.repository.AuthAppRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 应用接口构建：填入接口所属应用的名称、调用记录的接口名称
 */
public final class AuthAppApiBuilder {

	private AuthAppApiBuilder() {
	}

	public static void build(AuthAppApiPo authAppApiPo) {
		if (authAppApiPo != null) {
			// A single record goes through the list path; null input does nothing.
			build(Collections.singletonList(authAppApiPo));
		}
	}

	public static void build(List<AuthAppApiPo> authAppApiPos) {
		if (BeanUtils.isEmpty(authAppApiPos)) {
			return;
		}
		// A set removes duplicate keys, so three APIs of one app look that app up only once.
		Set<String> appKeys = new HashSet<String>();
		for (AuthAppApiPo po : authAppApiPos) {
			appKeys.add(po.getAppKey());
		}
		Map<String, String> names = new HashMap<String, String>();
		for (AuthAppPo app : AppUtil.getBean(AuthAppRepository.class).findByAppKeys(appKeys)) {
			names.put(app.getAppKey(), app.getName());
		}
		for (AuthAppApiPo po : authAppApiPos) {
			// A record whose app key matches no app gets a null app name.
			po.setAppName(names.get(po.getAppKey()));
		}
	}

	/**
	 * 调用记录按接口地址填入接口名称
	 */
	public static void buildInvoke(List<AuthApiInvokePo> authApiInvokePos) {
		if (BeanUtils.isEmpty(authApiInvokePos)) {
			return;
		}
		Set<String> uris = new HashSet<String>();
		for (AuthApiInvokePo po : authApiInvokePos) {
			uris.add(po.getUri());
		}
		Map<String, String> names = new HashMap<String, String>();
		// Names are looked up by API URL, and each invocation's uri must equal the stored URL
		// exactly to match.
		for (AuthAppApiPo api : AppUtil.getBean(AuthAppApiRepository.class).findByApiUrls(uris)) {
			names.put(api.getApiUrl(), api.getName());
		}
		for (AuthApiInvokePo po : authApiInvokePos) {
			// An invocation whose uri matches no API gets a null API name.
			po.setApiName(names.get(po.getUri()));
		}
	}
}
