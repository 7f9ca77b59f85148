/*
 * Repository for stored run logs, binding JobLogPo to the IBPS_JOB_LOG table through the shared
 * AbstractRepository base.
 */
package com.lc.ibps.common.quartz.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;

/**
 * 定时计划日志仓库
 */
@Repository
public class JobLogRepository extends AbstractRepository<JobLogPo> {

	public JobLogRepository() {
		super(JobLogPo.class, "IBPS_JOB_LOG");
	}
}
