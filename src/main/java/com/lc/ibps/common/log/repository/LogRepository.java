/*
 * Repository binding LogPo to the IBPS_LOG table, with all operations inherited from
 * AbstractRepository.
 */
package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * 操作日志仓库
 */
@Repository
public class LogRepository extends AbstractRepository<LogPo> {

	public LogRepository() {
		super(LogPo.class, "IBPS_LOG");
	}
}
