/*
 * Repository for data log rows in IBPS_DATA_LOG, built on AbstractRepository.
 */
package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;

/**
 * 数据日志仓库
 */
@Repository
public class DataLogRepository extends AbstractRepository<DataLogPo> {

	public DataLogRepository() {
		super(DataLogPo.class, "IBPS_DATA_LOG");
	}

	/**
	 * 该操作是否经由 Elasticsearch：本服务的数据日志只存于数据库，故均为否
	 */
	public boolean isElasticsearchOpenning(String operation) {
		// Returns false for every operation name; the argument is not read.
		return false;
	}
}
