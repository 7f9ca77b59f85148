/*
 * Reads system variables from IBPS_VARS. querySelf limits a generic query to one creator. The
 * getByAlias overloads look up either a variable whose scope is public or one of a given scope
 * created by a given user, and each returns the first match or null.
 */
package com.lc.ibps.common.system.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.VarsPo;

/**
 * 系统变量仓库
 */
@Repository
public class VarsRepository extends AbstractRepository<VarsPo> {

	public VarsRepository() {
		super(VarsPo.class, "IBPS_VARS");
	}

	/**
	 * 按条件查询该用户创建的系统变量
	 */
	public List<VarsPo> querySelf(QueryFilter queryFilter, String userId) {
		// Adds an equality on CREATE_BY_ to the passed filter, changing it in place, then runs the
		// normal query.
		queryFilter.addFilterWithRealValue("CREATE_BY_", userId, userId, QueryOP.EQUAL);
		return query(queryFilter);
	}

	/**
	 * 按别名取公有系统变量，没有时为 null
	 */
	public VarsPo getByAlias(String alias) {
		// The scope is fixed in the SQL, so this form never returns a variable whose scope is
		// anything other than public.
		List<VarsPo> list = queryList(selectSql() + " WHERE ALIAS_ = :alias AND SCOPE_ = 'public'", Collections.singletonMap("alias", alias));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按别名与范围取该用户创建的系统变量，没有时为 null
	 */
	public VarsPo getByAlias(String alias, String scope, String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("alias", alias);
		args.put("scope", scope);
		args.put("userId", userId);
		// Alias, scope and creator must all match, and the first row is taken if several do.
		List<VarsPo> list = queryList(selectSql() + " WHERE ALIAS_ = :alias AND SCOPE_ = :scope AND CREATE_BY_ = :userId", args);
		return list.isEmpty() ? null : list.get(0);
	}
}
