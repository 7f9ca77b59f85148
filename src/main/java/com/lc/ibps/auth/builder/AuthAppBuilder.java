/*
 * Sets each app's API count from one batch count query keyed by app key, with the repository
 * looked up through AppUtil.getBean.
 */
package com.lc.ibps.auth.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 应用构建：填入各应用的接口数
 */
public final class AuthAppBuilder {

	private AuthAppBuilder() {
	}

	public static void build(AuthAppPo authAppPo) {
		if (authAppPo != null) {
			build(Collections.singletonList(authAppPo));
		}
	}

	public static void build(List<AuthAppPo> authAppPos) {
		// Null or empty input returns without touching the repository.
		if (BeanUtils.isEmpty(authAppPos)) {
			return;
		}
		List<String> appKeys = new ArrayList<String>();
		for (AuthAppPo po : authAppPos) {
			appKeys.add(po.getAppKey());
		}
		Map<String, Integer> counts = AppUtil.getBean(AuthAppApiRepository.class).countByAppKeys(appKeys);
		for (AuthAppPo po : authAppPos) {
			// An app missing from the count map gets 0, not null.
			po.setApiCount(counts.getOrDefault(po.getAppKey(), 0));
		}
	}
}
