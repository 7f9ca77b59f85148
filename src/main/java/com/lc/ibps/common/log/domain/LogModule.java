/*
 * Domain service for operation log modules. It adds no behaviour beyond supplying the
 * setter-injected LogModuleRepository to the AbstractDomain base through getRepository, so all
 * reads and writes come from inherited methods.
 */
package com.lc.ibps.common.log.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;
import com.lc.ibps.common.log.repository.LogModuleRepository;

/**
 * 操作日志模块领域对象
 */
@Service
public class LogModule extends AbstractDomain<LogModulePo> {

	private LogModuleRepository logModuleRepository;
	@Autowired
	public void setLogModuleRepository(LogModuleRepository logModuleRepository) {
		this.logModuleRepository = logModuleRepository;
	}

	@Override
	protected AbstractRepository<LogModulePo> getRepository() {
		return logModuleRepository;
	}
}
