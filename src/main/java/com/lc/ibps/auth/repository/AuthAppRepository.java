/*
 * Keeps apps keyed by appKey. exist rejects a key already used by another id, and the lookups
 * fetch one app or several by key.
 */
package com.lc.ibps.auth.repository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 应用仓库
 */
@Repository
public class AuthAppRepository extends AbstractRepository<AuthAppPo> {

	public AuthAppRepository() {
		super(AuthAppPo.class, "IBPS_AUTH_APP");
	}

	/**
	 * 应用标识已被其他应用（id 不同）使用时抛出异常
	 */
	public void exist(String id, String appKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id becomes empty, so when a new app is created any existing row with the same
		// appKey is a conflict. When an app is edited, its own row is excluded by its id.
		args.put("id", id == null ? "" : id);
		args.put("appKey", appKey);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_AUTH_APP WHERE APP_KEY_ = :appKey AND ID_ <> :id", args, Integer.class);
		if (count > 0) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.repository.AuthAppRepository.exist", appKey));
		}
	}

	/**
	 * 按应用标识取应用，没有时为 null
	 */
	public AuthAppPo getByAppKey(String appKey) {
		List<AuthAppPo> list = queryList(selectSql() + " WHERE APP_KEY_ = :appKey", Collections.singletonMap("appKey", appKey));
		// If several rows share the key, the first one the database returns is taken.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按应用标识取多个应用
	 */
	public List<AuthAppPo> findByAppKeys(Collection<String> appKeys) {
		return queryList(selectSql() + " WHERE APP_KEY_ IN (:appKeys)", Collections.singletonMap("appKeys", appKeys));
	}
}
