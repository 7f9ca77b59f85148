/*
 * Domain object for third-party client users, each a client key tied to a user id and account. It
 * adds no behaviour of its own and only hands AbstractDomain the repository injected through its
 * setter.
 */
package com.lc.ibps.auth.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.auth.repository.AuthClientUserRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 第三方授权用户领域对象
 */
@Service
public class AuthClientUser extends AbstractDomain<AuthClientUserPo> {

	private AuthClientUserRepository authClientUserRepository;
	@Autowired
	public void setAuthClientUserRepository(AuthClientUserRepository authClientUserRepository) {
		this.authClientUserRepository = authClientUserRepository;
	}

	@Override
	protected AbstractRepository<AuthClientUserPo> getRepository() {
		return authClientUserRepository;
	}
}
