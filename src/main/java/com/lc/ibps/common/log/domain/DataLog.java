/*
 * Domain service for data log records with no logic of its own. Spring injects DataLogRepository
 * through the setter, and getRepository gives it to the AbstractDomain base, which handles
 * persistence, including the create called from LogUtils.
 */
package com.lc.ibps.common.log.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.common.log.repository.DataLogRepository;

/**
 * 数据日志领域对象
 */
@Service
public class DataLog extends AbstractDomain<DataLogPo> {

	private DataLogRepository dataLogRepository;
	@Autowired
	public void setDataLogRepository(DataLogRepository dataLogRepository) {
		this.dataLogRepository = dataLogRepository;
	}

	@Override
	protected AbstractRepository<DataLogPo> getRepository() {
		return dataLogRepository;
	}
}
