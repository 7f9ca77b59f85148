/*
 * Repository binding LogModulePo to the IBPS_LOG_MODULE table; every data operation is inherited
 * from AbstractRepository.
 */
package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;

/**
 * 操作日志模块仓库
 */
@Repository
public class LogModuleRepository extends AbstractRepository<LogModulePo> {

	public LogModuleRepository() {
		super(LogModulePo.class, "IBPS_LOG_MODULE");
	}
}
