/*
 * Wraps one call to AuthApiGrant.addAllApi in a Callable so it can be handed to an executor,
 * carrying the caller's context, filter, grant type and key captured at construction. call
 * installs the saved context first so addAllApi runs under it, and clears both the context and the
 * tenant context in finally, so the running thread keeps no state afterwards.
 */
package com.lc.ibps.common.runner;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrantApiRunner implements Callable<Void> {
	private static final Logger logger = LoggerFactory.getLogger(GrantApiRunner.class);
	private AuthApiGrant authApiGrant;
	private ContextBaseModelVo contextVo;
	private QueryFilter queryFilter;
	private String grantType;
	private String grantKey;

	/**
	 * 构造函数
	 *
	 * @param authApiGrant
	 * @param contextVo
	 * @param queryFilter
	 * @param grantType
	 * @param grantKey
	 */
	public GrantApiRunner(AuthApiGrant authApiGrant, ContextBaseModelVo contextVo, QueryFilter queryFilter, String grantType, String grantKey) {
		this.authApiGrant = authApiGrant;
		this.contextVo = contextVo;
		this.queryFilter = queryFilter;
		this.grantType = grantType;
		this.grantKey = grantKey;
	}

	/**
	 * API授权实现
	 */
	@Override
	public Void call() throws Exception {
		// Failures are logged and swallowed here, so a Future for this task completes with null
		// rather than with an exception.
		try {
			ContextUtil.setContextVo(contextVo);
			authApiGrant.addAllApi(queryFilter, grantType, grantKey);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ContextUtil.cleanAll();
			TenantContext.clear();
		}
		return null;
	}

}
