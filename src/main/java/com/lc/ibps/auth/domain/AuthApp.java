/*
 * Domain service for apps, which gives AbstractDomain its repository and adds no behavior of its
 * own.
 */
package com.lc.ibps.auth.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.auth.repository.AuthAppRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 应用领域对象
 */
@Service
public class AuthApp extends AbstractDomain<AuthAppPo> {

	private AuthAppRepository authAppRepository;
	@Autowired
	public void setAuthAppRepository(AuthAppRepository authAppRepository) {
		this.authAppRepository = authAppRepository;
	}

	@Override
	protected AbstractRepository<AuthAppPo> getRepository() {
		return authAppRepository;
	}
}
