/*
 * Reads and deletes rows of IBPS_APP_RES_FAVORITES with named-parameter SQL built on the base
 * repository's select statement and template.
 */
package com.lc.ibps.org.app.repository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.persistence.entity.AppResFavoritesPo;

/**
 * 常用菜单仓库
 */
@Repository
public class AppResFavoritesRepository extends AbstractRepository<AppResFavoritesPo> {

	public AppResFavoritesRepository() {
		super(AppResFavoritesPo.class, "IBPS_APP_RES_FAVORITES");
	}

	/**
	 * 所属用户的常用菜单，按顺序号
	 */
	public List<AppResFavoritesPo> findByUserId(String userId) {
		// Returns favorites of every level for the user, since LEVEL_ is not filtered here.
		return queryList(selectSql() + " WHERE USER_ID_ = :userId ORDER BY SN_", Collections.singletonMap("userId", userId));
	}

	/**
	 * 删除所属用户的给定资源的收藏
	 */
	public void deleteByUserIdResIds(String userId, Collection<String> resIds) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", userId);
		args.put("resIds", resIds);
		// Only rows that match both the user and one of the given resource ids are removed; other
		// users' favorites of the same resources stay.
		jdbcTemplate.update("DELETE FROM IBPS_APP_RES_FAVORITES WHERE USER_ID_ = :userId AND RES_ID_ IN (:resIds)", args);
	}
}
