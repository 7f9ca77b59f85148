/*
 * Reads and checks category identifier rows in IBPS_CAT_CATEGORY through named-parameter SQL on
 * the inherited jdbcTemplate and queryList. The uniqueness checks leave out the row being edited,
 * so a save can test its own key and sort number without matching itself.
 */
package com.lc.ibps.common.cat.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

/**
 * 分类标识仓库
 */
@Repository
public class CategoryRepository extends AbstractRepository<CategoryPo> {

	public CategoryRepository() {
		super(CategoryPo.class, "IBPS_CAT_CATEGORY");
	}

	/**
	 * 分类标识键是否已被其他分类标识（id 不是 categoryId 的）使用
	 */
	public Boolean isKeyExist(String categoryId, String categoryKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id is bound as an empty string because ID_ <> NULL is never true in SQL and would
		// make the count zero even when the key is taken; a new row is thus checked against all
		// rows.
		args.put("id", categoryId == null ? "" : categoryId);
		args.put("categoryKey", categoryKey);
		Integer count = jdbcTemplate.queryForObject(
				"SELECT COUNT(*) FROM IBPS_CAT_CATEGORY WHERE CATEGORY_KEY_ = :categoryKey AND ID_ <> :id", args, Integer.class);
		return count > 0;
	}

	/**
	 * 当前最大排序号，没有分类标识时为 0
	 */
	public Integer getMaxSn() {
		// COALESCE turns the NULL that MAX gives on an empty table into 0. The value is the
		// current maximum, not the next number.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_), 0) FROM IBPS_CAT_CATEGORY", new HashMap<String, Object>(), Integer.class);
	}

	/**
	 * 排序号是否已被其他分类标识（id 不是 categoryId 的）使用
	 */
	public Boolean isSnExist(String categoryId, Integer sn) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", categoryId == null ? "" : categoryId);
		args.put("sn", sn);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_CAT_CATEGORY WHERE SN_ = :sn AND ID_ <> :id", args, Integer.class);
		return count > 0;
	}

	/**
	 * 按分类标识键查询，没有时为 null
	 */
	public CategoryPo getByCateKey(String categoryKey) {
		List<CategoryPo> list = queryList("SELECT * FROM IBPS_CAT_CATEGORY WHERE CATEGORY_KEY_ = :categoryKey",
				Collections.singletonMap("categoryKey", categoryKey));
		return list.isEmpty() ? null : list.get(0);
	}
}
