/*
 * Exposes quartz job-detail management as API operations: listing, fetching and grouping jobs,
 * creating, updating, removing and running them, and checking a job class. Reads go through
 * JobDetailRepository, while writes and execution go through the injected JobDetail domain bean;
 * Spring sets both through the setters before any call. Each operation builds a fresh APIResult
 * and catches any exception into it through setExceptionResult with the ERROR_TIMER code and text,
 * so callers receive a result object rather than a thrown error. create and update first check
 * whether the name and group pair already exists.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.quartz.domain.JobDetail;
import com.lc.ibps.common.quartz.repository.JobDetailRepository;
import com.lc.ibps.common.quartz.vo.JobDetailVo;
import com.lc.ibps.components.quartz.BaseJob;
import com.lc.ibps.timer.api.IJobMgrService;
import com.lc.ibps.timer.api.IJobService;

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

/**
 * @类功能说明： 定时任务
 */
@Api(tags = "定时任务管理", value = "定时任务")
@Service()
public class JobProvider extends GenericProvider implements IJobService, IJobMgrService {
	@Autowired
	public void setJobDetailRepository(JobDetailRepository jobDetailRepository) {
		this.jobDetailRepository = jobDetailRepository;
	}
	/**
	 * Used for the read side: paged queries, lookups, existence checks and the group list.
	 */
	private JobDetailRepository jobDetailRepository;
	/**
	 * Domain bean that performs create, update, remove, execute and saveJob; this one injected
	 * instance serves every request to the provider.
	 */
	private JobDetail jobDetailDomain;
	
	@Autowired
	public void setJobDetailDomain(JobDetail jobDetailDomain) {
		this.jobDetailDomain = jobDetailDomain;
	}
	@ApiOperation(value = "定时任务列表", notes = "根据传入参数查询，并返回定时任务列表")
	@Override
	public APIResult<APIPageList<JobDetailVo>> query(
			@ApiParam(name = "jobName", value = "任务名", required = false) @RequestParam(name = "jobName", required = false) String jobName,
			@ApiParam(name = "group", value = "分组", required = false) @RequestParam(name = "group", required = false) String group,
			@ApiParam(name = "page", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequestPage page) {
		
		APIResult<APIPageList<JobDetailVo>> result = new APIResult<APIPageList<JobDetailVo>>();
		try {
			// Converts the request's paging and filter body into the Page the repository expects
			// before querying.
			Page dpage = QueryFilterUtil.getQueryFilterPage(page);
			// jobName and group are optional, so null values reach the repository unchanged.
			List<JobDetailVo> data = jobDetailRepository.query(jobName, group, dpage);
			// Wraps the plain list into the paged API shape using the helper inherited from
			// GenericProvider.
			APIPageList<JobDetailVo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.query"));
		} catch (Exception e) {
			// Any failure, including a malformed page body, becomes the ERROR_TIMER code on the
			// result instead of a thrown exception.
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "定时任务对象", notes = "根据传入参数查询，并返回定时任务对象")
	@Override
	public APIResult<JobDetailVo> get(
			@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
			@ApiParam(name = "group", value = "分组", required = true) @RequestParam(name = "group", required = true) String group) {
		
		APIResult<JobDetailVo> result = new APIResult<JobDetailVo>();
		try {
			// The repository result is set as it is, with no null check here.
			JobDetailVo data = jobDetailRepository.getByJobNameAndGroup(jobName,group);
			result.setData(data);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}



	@ApiOperation(value = "定时任务分组列表", notes = "返回定时任务分组列表")
	@Override
	public APIResult<List<String>> groups() {
		APIResult<List<String>> result = new APIResult<List<String>>();
		try {
			// The group list from the repository is returned unchanged.
			result.setData(jobDetailRepository.getAllGroups());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.groups"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "定时任务创建",notes="根据传入数据，保存定时任务",extensions={@Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")})})
	@Signature
	@Override
	public APIResult<String> create(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Name and group together identify a job, so create refuses a pair that already
			// exists.
			boolean isExist = jobDetailRepository.isExists(job.getJobName(), job.getGroup());
			// The thrown exception carries ERROR_TIMER_EXIST_UPDATE and is caught below, where it
			// is passed to setExceptionResult together with the ERROR_TIMER code and text.
			if(isExist){
				throw new BaseException(StateEnum.ERROR_TIMER_EXIST_UPDATE.getCode(),StateEnum.ERROR_TIMER_EXIST_UPDATE.getText());
			}
			
			// The guard skips the debug call entirely when debug logging is off.
			if(logger.isDebugEnabled()){
				logger.debug("jobDataMap ==> {}",job.getJobDataMap());
			}
			
			// The job data map is stored as a JSON string; for example, a map with retry=3 becomes
			// {"retry":3} before it reaches the domain.
			jobDetailDomain.create(job.getJobName(), job.getGroup(), job.getJobClass(), JacksonUtil.toJsonString(job.getJobDataMap()), job.getDescription());
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.create"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "定时任务编辑",notes="根据传入数据，保存定时任务",extensions={@Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")})})
	@Signature
	@Override
	public APIResult<String> update(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Mirror of create: update requires the pair to exist already, otherwise
			// ERROR_TIMER_NOT_EXIST is thrown into the catch.
			boolean isExist = jobDetailRepository.isExists(job.getJobName(), job.getGroup());
			if(!isExist){
				throw new BaseException(StateEnum.ERROR_TIMER_NOT_EXIST.getCode(),StateEnum.ERROR_TIMER_NOT_EXIST.getText());
			}
			
			// Uses the same JSON serialisation of the data map as create.
			jobDetailDomain.update(job.getJobName(), job.getGroup(), job.getJobClass(), JacksonUtil.toJsonString(job.getJobDataMap()), job.getDescription());
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.update"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}



	@ApiOperation(value = "定时任务删除",notes="删除定时任务",extensions={@Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")})})
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "jobNames", value = "任务名数组", required = true) @RequestParam(name = "jobNames", required = true) String[] jobNames,
							  @ApiParam(name = "groups", value = "分组名数组", required = true) @RequestParam(name = "groups", required = true) String[] groups) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Both arrays are passed unchanged; this method does not compare their lengths or
			// check that the jobs exist.
			jobDetailDomain.remove(jobNames, groups);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "定时任务执行",notes="执行定时任务",extensions={@Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")})})
	@Signature
	@Override
	public APIResult<Void> execute(@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
							 @ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Runs the job named by name and group through the domain bean; no existence check is
			// made here first.
			jobDetailDomain.execute(jobName, group);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.execute"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "验证类",notes="验证类")
	@Override
	public APIResult<Void> validClass(@ApiParam(name = "jobClass", value = "完整类名", required = true) @RequestParam(name = "jobClass", required = true) String jobClass) throws Exception {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// exist asks BeanUtils whether the name resolves to a class; spClass asks whether that
			// class inherits from BaseJob.
			boolean exist = BeanUtils.validClass(jobClass);
			// Class.forName with initialize=false loads the class through this provider's loader
			// without running its static initialisers; a name that cannot be loaded throws, and
			// the catch below handles it.
			boolean spClass = BeanUtils.isInherit(Class.forName(jobClass, false, JobProvider.class.getClassLoader()), BaseJob.class);
			// Both checks must pass for the success message; the result carries only a message and
			// no data.
			if(exist && spClass){
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.validClass.success"));
			}else{
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.validClass.failure"));
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "定时任务和计划创建", notes = "根据传入数据，保存定时任务和计划",extensions={@Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")})})
	@Signature
	@Override
	public APIResult<String> saveJobAndTrigger(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job) {
		APIResult<String> result = new APIResult<String>();
		try {
			// The whole VO is serialised only when debug logging is on.
			if(logger.isDebugEnabled()){
				logger.debug("JobDetailVo ==> {}",JacksonUtil.toJsonString(job));
			}
			// Unlike create, there is no existence check here, and the data map is passed as a map
			// rather than as JSON, so any serialisation is left to saveJob.
			jobDetailDomain.saveJob(job.getJobName(), job.getGroup(), job.getJobClass(), job.getJobDataMap(), job.getDescription());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

}
