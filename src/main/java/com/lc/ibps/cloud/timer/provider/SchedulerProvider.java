/*
 * Exposes starting, stopping and status checks of the scheduler by delegating each call to the
 * injected ISchedulerService. Each call is wrapped in an APIResult, and any exception is passed to
 * setExceptionResult with the ERROR_TIMER code and text. Status is reported as two boolean
 * variables on the result rather than as its data.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.components.quartz.service.ISchedulerService;
import com.lc.ibps.timer.api.ISchedulerApiService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @类功能说明： 定时器
 */
@Api(tags = "调度管理", value = "调度中心")
@Service()
public class SchedulerProvider extends GenericProvider implements ISchedulerApiService  {
	@Autowired
	public void setSchedulerService(ISchedulerService schedulerService) {
		this.schedulerService = schedulerService;
	}
	/**
	 * Set by setter injection; all three operations delegate to it.
	 */
	private ISchedulerService schedulerService;
	
	@ApiOperation(value = "启动调度中心", notes = "启动调度中心")
	@Override
	public APIResult<String> start() {
		APIResult<String> result =  new APIResult<String>();
		
		try {
			schedulerService.start();
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.SchedulerProvider.start"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "停止调度中心", notes = "停止调度中心")
	@Override
	public APIResult<String> stop() {
		APIResult<String> result = new APIResult<String>();
		try {
			// Stopping maps to the service's shutdown call.
			schedulerService.shutdown();
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.SchedulerProvider.stop"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "调度中心是否启动状态", notes = "调度中心是否启动状态")
	@Override
	public APIResult<Void> status() {
		APIResult<Void> result = new APIResult<Void>();
		try {
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.SchedulerProvider.status"));
			// The two flags are added as named result variables, so callers read isStarted and
			// isShutdown from the variables instead of the data.
			result.addVariable("isStarted", schedulerService.isStarted());
			result.addVariable("isShutdown", schedulerService.isShutdown());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}



}
