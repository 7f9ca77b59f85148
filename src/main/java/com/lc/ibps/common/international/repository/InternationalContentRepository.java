/*
 * Data access for content rows. It adds named-parameter SQL on top of AbstractRepository to select
 * texts by resource and language or only for leaf resources, and to remove all rows belonging to a
 * set of resource ids.
 */
package com.lc.ibps.common.international.repository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;

/**
 * 国际化内容仓库
 */
@Repository
public class InternationalContentRepository extends AbstractRepository<InternationalContentPo> {

	public InternationalContentRepository() {
		super(InternationalContentPo.class, "IBPS_INTERNATIONAL_CONTENT");
	}

	/**
	 * 叶节点资源（没有下级）的内容；关键词匹配资源键或文本
	 */
	public List<InternationalContentPo> queryLeafs(String keyword) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A blank keyword becomes null, which the IS NULL test turns into "no filter". Otherwise
		// it is trimmed and wrapped for LIKE, e.g. " menu " becomes "%menu%".
		args.put("keyword", StringUtil.isBlank(keyword) ? null : "%" + keyword.trim() + "%");
		// The cast gives the parameter a type even when it is null. A resource is a leaf when no
		// row names it as PARENT_ID_, and ordering by key then language keeps each resource's
		// languages together.
		return queryList("SELECT C.* FROM IBPS_INTERNATIONAL_CONTENT C JOIN IBPS_INTERNATIONAL_RES R ON C.RES_ID_ = R.ID_"
				+ " WHERE NOT EXISTS (SELECT 1 FROM IBPS_INTERNATIONAL_RES S WHERE S.PARENT_ID_ = R.ID_)"
				+ " AND (CAST(:keyword AS VARCHAR) IS NULL OR R.KEY_ LIKE :keyword OR C.CONTENT_ LIKE :keyword) ORDER BY R.KEY_, C.LANG_", args);
	}

	/**
	 * 资源的各语言内容
	 */
	public List<InternationalContentPo> findByResId(String resId) {
		return queryList("SELECT * FROM IBPS_INTERNATIONAL_CONTENT WHERE RES_ID_ = :resId ORDER BY LANG_", Collections.singletonMap("resId", resId));
	}

	/**
	 * 资源在某语言下的内容，没有时为 null
	 */
	public InternationalContentPo getByResIdAndLang(String resId, String lang) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("resId", resId);
		args.put("lang", lang);
		List<InternationalContentPo> list = queryList("SELECT * FROM IBPS_INTERNATIONAL_CONTENT WHERE RES_ID_ = :resId AND LANG_ = :lang", args);
		// If several rows share the resource and language, only the first one returned is used.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 删除这些资源的全部内容
	 */
	public void deleteByResIds(Collection<String> resIds) {
		// The collection is bound as a named parameter and expanded into the IN list, so callers
		// pass a non-empty collection.
		jdbcTemplate.update("DELETE FROM IBPS_INTERNATIONAL_CONTENT WHERE RES_ID_ IN (:resIds)", Collections.singletonMap("resIds", resIds));
	}
}
