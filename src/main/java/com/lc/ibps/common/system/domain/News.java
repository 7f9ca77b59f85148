/*
 * Domain service for announcements. deleteNews removes the organization rights rows first and then
 * the announcements, inside one transaction, so both deletions commit or roll back together. The
 * transaction applies only when the method is called through the Spring proxy.
 */
package com.lc.ibps.common.system.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;

/**
 * 公告领域对象
 */
@Service
public class News extends AbstractDomain<NewsPo> {

	private NewsRepository newsRepository;
	private NewsRightsRepository newsRightsRepository;

	@Autowired
	public void setNewsRepository(NewsRepository newsRepository) {
		this.newsRepository = newsRepository;
	}

	@Autowired
	public void setNewsRightsRepository(NewsRightsRepository newsRightsRepository) {
		this.newsRightsRepository = newsRightsRepository;
	}

	@Override
	protected AbstractRepository<NewsPo> getRepository() {
		return newsRepository;
	}

	/**
	 * 删除公告及其授权
	 */
	@Transactional
	public void deleteNews(String... newsIds) {
		// An empty id array does nothing, so no delete statement is sent.
		if (newsIds.length > 0) {
			// Rights go first so that no rights row is left pointing at an announcement that has
			// been removed.
			newsRightsRepository.deleteByNewsIds(newsIds);
			deleteByIds(newsIds);
		}
	}
}
