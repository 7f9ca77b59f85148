/*
 * Exposes timer log operations: a paged query, a lookup by id, a bulk delete and saving one log
 * entry. Each method builds an APIResult and, on success, fills it with data and a localized
 * message. On any exception it records the timer error code through setExceptionResult instead of
 * throwing, so callers must check the result state. Reads go through JobLogRepository, deletes
 * through the JobLog domain object, and saves through ISchedulerLogPersistence; all three are
 * injected by setter.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.quartz.domain.JobLog;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;
import com.lc.ibps.common.quartz.repository.JobLogRepository;
import com.lc.ibps.components.quartz.ISchedulerLogPersistence;
import com.lc.ibps.components.quartz.model.SchedulerLog;
import com.lc.ibps.timer.api.IJobLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "定时计划日志管理", value = "定时计划日志")
@Service
public class JobLogProvider extends GenericProvider implements IJobLogService {

	/**
	 * Setter-injected collaborators that stay null until Spring calls the setters, so the provider
	 * only works as a managed bean.
	 */
	private JobLogRepository jobLogRepository;
	private JobLog jobLog;
	private ISchedulerLogPersistence schedulerLogPersistence;

	@Autowired
	public void setJobLogRepository(JobLogRepository jobLogRepository) {
		this.jobLogRepository = jobLogRepository;
	}

	@Autowired
	public void setJobLog(JobLog jobLog) {
		this.jobLog = jobLog;
	}
	@Autowired
	public void setSchedulerLogPersistence(ISchedulerLogPersistence schedulerLogPersistence) {
		this.schedulerLogPersistence = schedulerLogPersistence;
	}

	@ApiOperation(value = "定时计划日志列表", notes = "根据传入参数查询，并返回定时计划日志列表")
	@Override
	public APIResult<APIPageList<JobLogPo>> query(@ApiParam(name = "request",value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<JobLogPo>> result = new APIResult<APIPageList<JobLogPo>>();
		try {
			//1. 初始化分页信息构造QueryFilter
			QueryFilter queryFilter = getQueryFilter(request);
			//2. 获取定时计划日志数据
			List<JobLogPo> data = jobLogRepository.query(queryFilter);
			//2. 构造APIPageList
			APIPageList<JobLogPo> apiPageData = getAPIPageList(data);
			//2. 初始化返回值
			result.setData(apiPageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobLogProvider.query"));
		}catch (Exception e){
			// The exception is caught and stored in the result, so this method always returns a
			// result object and the caller tells failure apart by the result state.
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据id定时计划日志", notes = "根据传入id查询，并返回定时计划日志")
	@Override
	public APIResult<JobLogPo> get( @ApiParam(name = "id", value = "传入查询请求id", required = true) @RequestParam(name = "id",required=true) String id) {
		APIResult<JobLogPo> result = new APIResult<JobLogPo>();
		try {
			//1. 获取定时计划日志数据
			JobLogPo data = jobLogRepository.get(id);
			//2. 初始化返回值
			result.setData(data);
			// A missing id is not treated as an error here: if the repository returns null, the
			// result carries null data with the success message.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobLogProvider.get"));
		}catch (Exception e){
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "定时计划日志删除", notes = "删除定时计划日志", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids",value = "定时计划日志id数组", required = true) @RequestParam(name = "ids",required=true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Deletion goes through the JobLog domain object rather than the repository, and the
			// whole id array is passed in one call.
			jobLog.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobLogProvider.remove"));
		}catch (Exception e){
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存定时器日志", notes = "保存定时器日志",  extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "schedulerLog", value = "定时器日志对象", required = true)
								@RequestBody(required = true) JobLogPo jobLogPo) {
		APIResult<Void> result = new APIResult<Void>();
		try{
			if (logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.JobLogProvider.save()--->jobLogPo: {}", jobLogPo.toString());
			}
			// A log model is obtained from the persistence component, and only the eight fields
			// below are copied from the request body; any other field of jobLogPo does not reach
			// the stored log.
			SchedulerLog schedulerLog = schedulerLogPersistence.getSchedulerLog();
			schedulerLog.setJobName(jobLogPo.getJobName());
			schedulerLog.setTrigName(jobLogPo.getTrigName());
			schedulerLog.setGroup(jobLogPo.getGroup());
			schedulerLog.setEndTime(jobLogPo.getEndTime());
			schedulerLog.setStartTime(jobLogPo.getStartTime());
			schedulerLog.setContent(jobLogPo.getContent());
			schedulerLog.setRunTime(jobLogPo.getRunTime());
			schedulerLog.setState(jobLogPo.getState());
			// A successful save, unlike the other operations, sets no message on the result.
			schedulerLogPersistence.addLog(schedulerLog);
		}catch (Exception e){
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}


}
