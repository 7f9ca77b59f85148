/*
 * Manages IBPS_NEWS_RIGHTS rows, which grant announcements to organizations. It can list the
 * announcement ids granted to one organization, or delete every grant for a set of announcements.
 */
package com.lc.ibps.common.system.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.NewsRightsPo;

/**
 * 公告的组织授权仓库
 */
@Repository
public class NewsRightsRepository extends AbstractRepository<NewsRightsPo> {

	public NewsRightsRepository() {
		super(NewsRightsPo.class, "IBPS_NEWS_RIGHTS");
	}

	/**
	 * 授权给该组织的公告ID
	 */
	public List<String> getNewsIdList(String orgId) {
		// DISTINCT returns each announcement id only once, even if the organization has several
		// rows for it.
		return jdbcTemplate.queryForList("SELECT DISTINCT NEWS_ID_ FROM IBPS_NEWS_RIGHTS WHERE ORG_ID_ = :orgId",
				Collections.singletonMap("orgId", orgId), String.class);
	}

	/**
	 * 删除这些公告的授权
	 */
	public void deleteByNewsIds(String... newsIds) {
		// The named-parameter template expands the list into the IN clause, one placeholder per
		// id.
		jdbcTemplate.update("DELETE FROM IBPS_NEWS_RIGHTS WHERE NEWS_ID_ IN (:newsIds)",
				Collections.singletonMap("newsIds", Arrays.asList(newsIds)));
	}
}
