/*
 * Persists client user links in IBPS_AUTH_CLIENT_USER with only the inherited repository
 * operations.
 */
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 第三方授权用户仓库
 */
@Repository
public class AuthClientUserRepository extends AbstractRepository<AuthClientUserPo> {

	public AuthClientUserRepository() {
		super(AuthClientUserPo.class, "IBPS_AUTH_CLIENT_USER");
	}
}
