/*
 * Spring domain service for system variables with no behavior of its own; the inherited
 * AbstractDomain operations run against the setter-injected VarsRepository returned by
 * getRepository.
 */
package com.lc.ibps.common.system.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.VarsPo;
import com.lc.ibps.common.system.repository.VarsRepository;

/**
 * 系统变量领域对象
 */
@Service
public class Vars extends AbstractDomain<VarsPo> {

	private VarsRepository varsRepository;
	@Autowired
	public void setVarsRepository(VarsRepository varsRepository) {
		this.varsRepository = varsRepository;
	}

	@Override
	protected AbstractRepository<VarsPo> getRepository() {
		return varsRepository;
	}
}
