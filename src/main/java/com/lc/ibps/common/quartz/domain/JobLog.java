/*
 * Persists job run logs. As the ISchedulerLogPersistence implementation, it supplies empty
 * SchedulerLog objects and saves filled ones by copying them into JobLogPo rows through the
 * inherited create, with JobLogRepository as the backing repository.
 */
package com.lc.ibps.common.quartz.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;
import com.lc.ibps.common.quartz.repository.JobLogRepository;
import com.lc.ibps.components.quartz.ISchedulerLogPersistence;
import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时计划日志领域对象，亦为定时任务执行日志的保存
 */
@Service
public class JobLog extends AbstractDomain<JobLogPo> implements ISchedulerLogPersistence {

	private JobLogRepository jobLogRepository;
	@Autowired
	public void setJobLogRepository(JobLogRepository jobLogRepository) {
		this.jobLogRepository = jobLogRepository;
	}

	@Override
	protected AbstractRepository<JobLogPo> getRepository() {
		return jobLogRepository;
	}

	@Override
	public SchedulerLog getSchedulerLog() {
		// Each call returns a new, empty log object.
		return new SchedulerLog();
	}

	@Override
	public void addLog(SchedulerLog schedulerLog) {
		JobLogPo po = new JobLogPo();
		// Spring's BeanUtils copies properties with matching names; properties without a match
		// stay unset in the new row.
		org.springframework.beans.BeanUtils.copyProperties(schedulerLog, po);
		create(po);
	}
}
