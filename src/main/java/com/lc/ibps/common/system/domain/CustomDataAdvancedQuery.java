/*
 * Spring domain service for saved advanced queries; every operation comes from AbstractDomain,
 * which reaches storage through getRepository. The repository arrives by setter injection, so the
 * field stays null until Spring has called the setter.
 */
package com.lc.ibps.common.system.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.CustomDataAdvancedQueryPo;
import com.lc.ibps.common.system.repository.CustomDataAdvancedQueryRepository;

/**
 * 高级查询领域对象
 */
@Service
public class CustomDataAdvancedQuery extends AbstractDomain<CustomDataAdvancedQueryPo> {

	private CustomDataAdvancedQueryRepository customDataAdvancedQueryRepository;
	@Autowired
	public void setCustomDataAdvancedQueryRepository(CustomDataAdvancedQueryRepository customDataAdvancedQueryRepository) {
		this.customDataAdvancedQueryRepository = customDataAdvancedQueryRepository;
	}

	/**
	 * Gives the generic base methods the injected advanced-query repository; any change here
	 * redirects all inherited reads and writes.
	 */
	@Override
	protected AbstractRepository<CustomDataAdvancedQueryPo> getRepository() {
		return customDataAdvancedQueryRepository;
	}
}
