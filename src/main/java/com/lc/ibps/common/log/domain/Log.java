/*
 * Domain service for operation log records. It only wires LogRepository into AbstractDomain
 * through setter injection and getRepository, and LogUtils looks it up as a bean to create
 * entries.
 */
package com.lc.ibps.common.log.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;

/**
 * 操作日志领域对象
 */
@Service
public class Log extends AbstractDomain<LogPo> {

	private LogRepository logRepository;
	@Autowired
	public void setLogRepository(LogRepository logRepository) {
		this.logRepository = logRepository;
	}

	@Override
	protected AbstractRepository<LogPo> getRepository() {
		return logRepository;
	}
}
