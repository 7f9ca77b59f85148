/*
 * Exposes timer trigger management as a service: listing goes through the repository, while
 * creating, removing, starting and stopping go through the injected Trigger domain object. Each
 * public operation builds an APIResult, sets a localized message on success and turns any
 * exception into the ERROR_TIMER state via setExceptionResult, so failures come back in the result
 * instead of being thrown. When multi-tenancy is enabled, query drops "AutoStart"/"bpmn" triggers
 * whose job data tenantId differs from the current tenant, and save stamps the current tenant id
 * into the job data so that filter can match it later.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.quartz.domain.Trigger;
import com.lc.ibps.common.quartz.repository.TriggerRepository;
import com.lc.ibps.common.quartz.vo.TriggerVo;
import com.lc.ibps.timer.api.ITriggerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "定时计划管理", value = "定时计划")
@Service
public class TriggerProvider extends GenericProvider implements ITriggerService {

	private TriggerRepository triggerRepository;
	/**
	 * Domain object that performs create, remove, start and stop; set once by injection and shared
	 * by all requests.
	 */
	private Trigger triggerDomain;

	@Autowired
	public void setTriggerRepository(TriggerRepository triggerRepository) {
		this.triggerRepository = triggerRepository;
	}

	@Autowired
	public void setTriggerDomain(Trigger triggerDomain) {
		this.triggerDomain = triggerDomain;
	}

	@ApiOperation(value = "定时计划列表", notes = "根据传入参数查询，并返回定时计划列表")
	@Override
	public APIResult<APIPageList<TriggerVo>> query(
			@ApiParam(name="jobName",value="任务名",required=false) @RequestParam(name="jobName",required=false) String jobName
		  , @ApiParam(name="group",value="分组",required=false) @RequestParam(name="group",required=false) String group
		  , @ApiParam(name="page",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequestPage page) {
		APIResult<APIPageList<TriggerVo>> result = new APIResult<APIPageList<TriggerVo>>();
		try {
			// Converts the request page into the repository's Page so paging is applied in the
			// query itself.
			Page dpage = QueryFilterUtil.getQueryFilterPage(page);
			List<TriggerVo> data =  triggerRepository.query(jobName,group, dpage);
			// Filtering runs after the repository has applied paging, so a returned page can hold
			// fewer rows than were requested.
			filterTrigger(data);
			APIPageList<TriggerVo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	/**
	 * 多租户过滤定时器
	 * @param data
	 */
	private void filterTrigger(List<TriggerVo> data) {

		// With tenancy disabled the list is returned untouched, including every AutoStart trigger.
		if(!TenantUtil.isTenantEnabled()){
			return;
		}

		String tenantId = TenantContext.getCurrentTenantId();
		// 去除不符合的AutoStart定时器
		filterAutoStart(data,tenantId);
	}

	/**
	 * 去除不符合的AutoStart定时器
	 * @param data
	 * @param tenantId
	 */
	private void filterAutoStart(List<TriggerVo> data, String tenantId) {
		// Matches are collected first and removed afterwards, because removing from the list
		// inside the for-each loop would throw ConcurrentModificationException.
		List<TriggerVo> removeTriggerVos = new ArrayList<>();

		// 需删除部分Trigger
		for(TriggerVo vo : data){
			// Only triggers named "AutoStart" in group "bpmn" are candidates; all others are kept
			// whatever their tenant.
			if("AutoStart".equals(vo.getJobName()) && "bpmn".equals(vo.getGroup())){
				Map<String,Object> jobDataMap = vo.getJobDataMap();
				// A candidate survives only when its job data holds a tenantId equal to the
				// current one; e.g. for current tenant "t1", {tenantId:"t1"} is kept, while
				// {tenantId:"t2"} or a map without tenantId is dropped.
				if(BeanUtils.isNotEmpty(jobDataMap) && jobDataMap.containsKey("tenantId") && tenantId.equals(jobDataMap.get("tenantId"))){
					continue;
				}
				removeTriggerVos.add(vo);
			}
		}

		// 删除不符合条件的 vo
		if(BeanUtils.isNotEmpty(removeTriggerVos)){
			// removeAll matches elements by TriggerVo's equals.
			data.removeAll(removeTriggerVos);
		}
	}

	@ApiOperation(value = "定时计划保存", notes = "根据传入数据，保存定时计划", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })})
	@Signature
	@Override
	public APIResult<String> save(
			@ApiParam(name="jobName",value="任务名",required=true) @RequestParam(name="jobName",required=true) String jobName
		  , @ApiParam(name="group",value="分组",required=true) @RequestParam(name="group",required=true) String group
		  , @ApiParam(name="triggerName",value="计划名称",required=true) @RequestParam(name="triggerName",required=true) String triggerName
		  , @ApiParam(name="dataMap",value="参数",required=false) @RequestBody(required=false) Map<String,String> dataMap) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Existence is checked by trigger name and group, not by job name; a duplicate yields
			// the ERROR_TIMER_EXIST state and nothing is created.
			boolean isExist = triggerRepository.isExists(triggerName, group);
			if (isExist) {
				result.setState(StateEnum.ERROR_TIMER_EXIST.getCode());
				// The cause text is looked up under the key "state." followed by the state code.
				result.setCause(I18nUtil.getMessage(StringUtil.build("state.", StateEnum.ERROR_TIMER_EXIST.getCode())));
			} else {
				// The request body is normalized and tenant-stamped by buildJobDataMap, then
				// serialized as a whole to JSON before create receives it.
				triggerDomain.create(jobName, triggerName, JacksonUtil.toJsonString(buildJobDataMap(dataMap)), group);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.save"));
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "定时计划删除", notes = "删除定时计划", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })})
	@Signature
	@Override
	public APIResult<Void> remove(
			@ApiParam(name="triggerNames",value="计划名数组",required=true) @RequestParam(name="triggerNames",required=true) String[] triggerNames
		  , @ApiParam(name="groups",value="分组名数组",required=true) @RequestParam(name="groups",required=true) String[] groups) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The name and group arrays are passed through unchanged; how they are paired is left
			// to the domain object.
			triggerDomain.remove(triggerNames, groups);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "定时计划启动", notes = "启动定时计划", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })})
	@Signature
	@Override
	public APIResult<Void> start(
			@ApiParam(name="triggerName",value="计划名",required=true) @RequestParam(name="triggerName",required=true) String triggerName
		  , @ApiParam(name="group",value="分组名",required=true) @RequestParam(name="group",required=true) String group) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Starting is delegated entirely to the domain object; any failure becomes an
			// ERROR_TIMER result.
			triggerDomain.start(triggerName, group);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.start"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "定时计划停止", notes = "停止定时计划", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })})
	@Signature
	@Override
	public APIResult<Void> stop(
			@ApiParam(name="triggerName",value="计划名",required=true) @RequestParam(name="triggerName",required=true) String triggerName
		  , @ApiParam(name="group",value="分组名",required=true) @RequestParam(name="group",required=true) String group) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Stopping is delegated the same way as start, with the same error handling.
			triggerDomain.stop(triggerName, group);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.stop"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	/**
	 * Reads the body's "jobDataMap" entry as a JSON string, parses it (an empty map when missing
	 * or blank), adds the current tenantId and writes it back as JSON under the same key; other
	 * body entries are kept. Example: {"jobDataMap":"{\"a\":1}"} under tenant t1 becomes
	 * {"jobDataMap":"{\"a\":1,\"tenantId\":\"t1\"}"}. The caller's map is modified in place.
	 */
	private Map<String, String> buildJobDataMap(Map<String, String> dataMap) {
		// 请求体可省略
		if(dataMap == null){
			dataMap = new HashMap<>();
		}
		String jobDataMapString = dataMap.getOrDefault("jobDataMap", "");
		Map<String,Object> jobDataMap;
		if(StringUtil.isBlank(jobDataMapString)){
			jobDataMap = new HashMap<>();
		}else{
			jobDataMap = JacksonUtil.toMap(jobDataMapString);
		}
		setPublicPropertiesJobDataMap(jobDataMap);
		// Replaces the original string, so the stored value is always valid JSON even when the
		// request sent a blank one.
		dataMap.put("jobDataMap", JacksonUtil.toJsonString(jobDataMap));
		return dataMap;
	}

	/**
	 * 设置公共属性
	 * @param jobDataMap
	 */
	private void setPublicPropertiesJobDataMap(Map<String, Object> jobDataMap) {
		// Overwrites any tenantId the caller supplied, so a saved trigger is tied to the current
		// tenant context.
		jobDataMap.put("tenantId",TenantContext.getCurrentTenantId());
	}

}
