/*
 * Reads IBPS_CUSTOM_DATA_ADVANCED_QUERY. findByUserIdTemplateKey appends a WHERE clause on creator
 * and template key to the base class's selectSql().
 */
package com.lc.ibps.common.system.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.CustomDataAdvancedQueryPo;

/**
 * 高级查询仓库
 */
@Repository
public class CustomDataAdvancedQueryRepository extends AbstractRepository<CustomDataAdvancedQueryPo> {

	public CustomDataAdvancedQueryRepository() {
		super(CustomDataAdvancedQueryPo.class, "IBPS_CUSTOM_DATA_ADVANCED_QUERY");
	}

	/**
	 * 该用户在该数据模板下的高级查询，按创建时间排序
	 */
	public List<CustomDataAdvancedQueryPo> findByUserIdTemplateKey(String userId, String templateKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", userId);
		args.put("templateKey", templateKey);
		// Oldest first by CREATE_TIME_. Both conditions use '=', so a null userId or templateKey
		// yields an empty list.
		return queryList(selectSql() + " WHERE CREATE_BY_ = :userId AND TEMPLATE_KEY_ = :templateKey ORDER BY CREATE_TIME_", args);
	}
}
