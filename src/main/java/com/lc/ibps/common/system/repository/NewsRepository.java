/*
 * Repository for IBPS_NEWS. Before running the base query, it turns a plain ID_ parameter into an
 * IN filter, so a caller can limit results to a list of announcement ids, such as the ones
 * NewsRightsRepository.getNewsIdList returns.
 */
package com.lc.ibps.common.system.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

/**
 * 公告仓库
 */
@Repository
public class NewsRepository extends AbstractRepository<NewsPo> {

	public NewsRepository() {
		super(NewsPo.class, "IBPS_NEWS");
	}

	/**
	 * 查询公告；普通参数 ID_（公告ID列表）限定在这些公告中
	 */
	@Override
	public List<NewsPo> query(QueryFilter queryFilter) {
		Object ids = queryFilter.getParams().get("ID_");
		if (ids != null) {
			// The IN filter is added to the caller's QueryFilter itself, which is changed in
			// place.
			queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
		}
		return super.query(queryFilter);
	}
}
