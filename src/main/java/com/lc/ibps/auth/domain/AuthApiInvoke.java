/*
 * Domain service for API invocation records, which gives AbstractDomain its repository and adds no
 * behavior of its own.
 */
package com.lc.ibps.auth.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.repository.AuthApiInvokeRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 接口调用记录领域对象
 */
@Service
public class AuthApiInvoke extends AbstractDomain<AuthApiInvokePo> {

	private AuthApiInvokeRepository authApiInvokeRepository;
	@Autowired
	public void setAuthApiInvokeRepository(AuthApiInvokeRepository authApiInvokeRepository) {
		this.authApiInvokeRepository = authApiInvokeRepository;
	}

	@Override
	protected AbstractRepository<AuthApiInvokePo> getRepository() {
		return authApiInvokeRepository;
	}
}
