/*
 * Reads PC resources from IBPS_AUTH_RESOURCES. Super users get every row; other users get the
 * resources their roles hold outside the app subsystem.
 */
package com.lc.ibps.org.auth.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

/**
 * PC 端资源仓库
 */
@Repository
public class ResourcesRepository extends AbstractRepository<ResourcesPo> {

	public ResourcesRepository() {
		super(ResourcesPo.class, "IBPS_AUTH_RESOURCES");
	}

	/**
	 * 用户的资源：超级管理员为全部，否则为其角色的资源
	 */
	public List<ResourcesPo> findByUserId(String userId, boolean isSuper) {
		if (isSuper) {
			return findAll();
		}
		// Role links with system id app are mobile resources and are excluded. The IN subquery
		// keeps a resource shared by several roles to one row.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT RR.RES_ID_ FROM IBPS_AUTH_ROLE_RES RR"
				+ " JOIN IBPS_PARTY_USER_ROLE UR ON UR.ROLE_ID_ = RR.ROLE_ID_ WHERE UR.USER_ID_ = :userId AND RR.SYSTEM_ID_ <> 'app')",
				Collections.singletonMap("userId", userId));
	}
}
