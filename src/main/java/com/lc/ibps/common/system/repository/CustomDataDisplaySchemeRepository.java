/*
 * Reads display schemes from IBPS_CUSTOM_DATA_DISPLAY_SCHEME. It can fetch a single scheme by
 * identity, type and account, or list all of one user's schemes for an identity. Both methods
 * append their filters to the base class's selectSql().
 */
package com.lc.ibps.common.system.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.CustomDataDisplaySchemePo;

/**
 * 数据展示方案仓库
 */
@Repository
public class CustomDataDisplaySchemeRepository extends AbstractRepository<CustomDataDisplaySchemePo> {

	public CustomDataDisplaySchemeRepository() {
		super(CustomDataDisplaySchemePo.class, "IBPS_CUSTOM_DATA_DISPLAY_SCHEME");
	}

	/**
	 * 按数据标识、数据类型与用户账号取方案，没有时为 null
	 */
	public CustomDataDisplaySchemePo getByIdentityTypeAccount(String identity, String type, String account) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("identity", identity);
		args.put("type", type);
		args.put("account", account);
		List<CustomDataDisplaySchemePo> list = queryList(
				selectSql() + " WHERE IDENTITY_ = :identity AND TYPE_ = :type AND ACCOUNT_ = :account", args);
		// When several rows match, only the first one the database returns is used. The query has
		// no ORDER BY, so which row that is is not fixed.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按数据标识与用户账号查该用户的各类方案
	 */
	public List<CustomDataDisplaySchemePo> findByIdentityAccount(String identity, String account) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("identity", identity);
		args.put("account", account);
		// One entry per stored row, sorted by TYPE_. An unmatched identity or account returns an
		// empty list, not null.
		return queryList(selectSql() + " WHERE IDENTITY_ = :identity AND ACCOUNT_ = :account ORDER BY TYPE_", args);
	}
}
