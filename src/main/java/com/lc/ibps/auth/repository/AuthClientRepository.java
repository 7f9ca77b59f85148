/*
 * Stores third-party clients, rejects a client key already used by another id, and answers whether
 * a client may use a scope right now.
 */
package com.lc.ibps.auth.repository;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 第三方授权仓库
 */
@Repository
public class AuthClientRepository extends AbstractRepository<AuthClientPo> {

	public AuthClientRepository() {
		super(AuthClientPo.class, "IBPS_AUTH_CLIENT");
	}

	/**
	 * 第三方标识已被其他第三方授权（id 不同）使用时抛出异常
	 */
	public void exist(String id, String clientKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id becomes empty, so a client not yet saved conflicts with any row holding this
		// key.
		args.put("id", id == null ? "" : id);
		args.put("clientKey", clientKey);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_AUTH_CLIENT WHERE CLIENT_KEY_ = :clientKey AND ID_ <> :id", args, Integer.class);
		if (count > 0) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.repository.AuthClientRepository.exist", clientKey));
		}
	}

	/**
	 * 第三方（按标识）是否审核通过、未过期且作用域（逗号分隔）含给定作用域
	 */
	public boolean isValidScope4Cache(String clientKey, String scope) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("clientKey", clientKey);
		args.put("status", ClientStatus.EFFECT.getValue());
		args.put("now", new Date());
		// Both the stored list and the asked scope get commas on each side. Scope read becomes
		// %,read,%, and SCOPE_ read,write becomes ,read,write, which matches, while readonly does
		// not.
		args.put("scope", "%," + scope + ",%");
		// Rows with no expire time never expire, and the current time is taken fresh on each call.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_AUTH_CLIENT WHERE CLIENT_KEY_ = :clientKey AND STATUS_ = :status"
				+ " AND (EXPIRE_TIME_ IS NULL OR EXPIRE_TIME_ > :now) AND CONCAT(',', SCOPE_, ',') LIKE :scope", args, Integer.class);
		return count > 0;
	}
}
