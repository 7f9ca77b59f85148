/*
 * Spring domain service for data display schemes that adds no behavior of its own; AbstractDomain
 * does the work through getRepository. The repository is set by setter injection, so it is null
 * before Spring wires it.
 */
package com.lc.ibps.common.system.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.CustomDataDisplaySchemePo;
import com.lc.ibps.common.system.repository.CustomDataDisplaySchemeRepository;

/**
 * 数据展示方案领域对象
 */
@Service
public class CustomDataDisplayScheme extends AbstractDomain<CustomDataDisplaySchemePo> {

	private CustomDataDisplaySchemeRepository customDataDisplaySchemeRepository;
	@Autowired
	public void setCustomDataDisplaySchemeRepository(CustomDataDisplaySchemeRepository customDataDisplaySchemeRepository) {
		this.customDataDisplaySchemeRepository = customDataDisplaySchemeRepository;
	}

	/**
	 * Hands the injected display-scheme repository to the inherited operations; it is the only
	 * link between this class and storage.
	 */
	@Override
	protected AbstractRepository<CustomDataDisplaySchemePo> getRepository() {
		return customDataDisplaySchemeRepository;
	}
}
