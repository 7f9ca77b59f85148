/*
 * Maps user data-rights rows to PartyUserRightsPo and reads every row of one user.
 */
package com.lc.ibps.org.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;

/**
 * 用户数据权限仓库
 */
@Repository
public class PartyUserRightsRepository extends AbstractRepository<PartyUserRightsPo> {

	public PartyUserRightsRepository() {
		super(PartyUserRightsPo.class, "IBPS_PARTY_USER_RIGHTS");
	}

	public List<PartyUserRightsPo> findByUserId(String userId) {
		// selectSql() supplies the SELECT; userId is bound as a named parameter, and a null userId
		// matches no row.
		return queryList(selectSql() + " WHERE USER_ID_ = :userId", Collections.singletonMap("userId", userId));
	}
}
