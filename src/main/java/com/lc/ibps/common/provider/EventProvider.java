/*
 * Exposes service-event management as API endpoints. Each operation builds an APIResult and hands
 * its work to one of two collaborators: the Event domain object for every write, or
 * EventRepository for the two reads, query and get. A success sets a localized message. An
 * exception thrown inside an operation's try block is caught and passed to the inherited
 * setExceptionResult with the ERROR_EVENT code and text, so callers check the result instead of
 * catching exceptions. The write operations also carry @Signature and a submitCtrl Swagger
 * extension; the reads do not. Both collaborators arrive through setter injection and must be set
 * before any endpoint runs.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IEventService;
import com.lc.ibps.common.serv.domain.Event;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;
import com.lc.ibps.common.serv.repository.EventRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：Event 服务接口实现
 * </pre>
 */
@Api(tags = "服务事件管理", value = "服务事件管理")
@Service
public class EventProvider extends GenericProvider implements IEventService {
	/**
	 * Used only by the read endpoints query and get.
	 */
	private EventRepository eventRepository;
	/**
	 * Receives every write call, and the same instance serves every request handled by this
	 * provider.
	 */
	private Event event;

	@Autowired
	public void setEventRepository(EventRepository eventRepository) {
		this.eventRepository = eventRepository;
	}

	@Autowired
	public void setEvent(Event event) {
		this.event = event;
	}

	@ApiOperation(value = "保存服务事件", notes = "保存服务事件", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> save(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The guard skips building the string when debug is off. With debug on, a null eventPo
			// throws here and is reported as an ERROR_EVENT result without reaching event.save.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.EventProvider.save()--->EventPo={}", eventPo.toString());
			}
			event.save(eventPo);
			// The message key here is the literal text, while the other endpoints use
			// class-qualified keys.
			result.setMessage(I18nUtil.getMessage("保存服务事件成功"));
		} catch (Exception e) {
			// The success message is set only after event.save returns, so a failed save yields
			// ERROR_EVENT with the exception and no success message.
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "修改事件异常处理标识", notes = "修改事件异常处理标识", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> changeIgnoreException(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// There is no debug log here; the PO goes straight to the domain object, which decides
			// how the ignore-exception flag is updated.
			event.changeIgnoreException(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeIgnoreException"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "修改事件状态", notes = "修改事件状态", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> changeEnabled(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The two endpoints below take the same PO shape but call separate domain methods, so
			// this call touches only what changeEnabled itself changes.
			event.changeEnabled(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabled"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "修改事件级联前置事件状态", notes = "修改事件级联前置事件状态", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> changeEnabledBeforeEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeEnabledBeforeEvent(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabledBeforeEvent"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "修改事件级联后置事件状态", notes = "修改事件级联后置事件状态", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> changeEnabledAfterEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeEnabledAfterEvent(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabledAfterEvent"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "批量保存服务事件", notes = "批量保存服务事件", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> saveBatch(@ApiParam(name = "eventVo", value = "服务事件参数对象", required = true) @RequestBody(required = true) EventVo eventVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Passes the EventVo to the overload of save that accepts it, so batch and single
			// saves share a method name but not a parameter type.
			event.save(eventVo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.saveBatch"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取服务事件列表", notes = "获取服务事件列表")
	@Override
	public APIResult<APIPageList<EventPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<EventPo>> result = new APIResult<APIPageList<EventPo>>();
		try {
			if (logger.isDebugEnabled()) {
				// Parameters are printed only when present; a null or empty parameter map logs as
				// an empty string instead of failing.
				logger.debug("com.lc.ibps.common.provider.EventProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			// getQueryFilter comes from GenericProvider and turns the request JSON into the
			// QueryFilter the repository expects.
			QueryFilter queryFilter = getQueryFilter(request);
            List<EventPo> listData = eventRepository.query(queryFilter);
			// getAPIPageList wraps the list exactly as the repository returned it; no filtering
			// happens here.
			APIPageList<EventPo> resultData = getAPIPageList(listData);	
			result.setData(resultData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "获取服务事件", notes = "获取服务事件")
	@Override
	public APIResult<EventPo> get(@ApiParam(name = "id", value = "服务事件id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<EventPo> result = new APIResult<EventPo>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.EventProvider.get()--->id={}", id);
			}
			// No not-found check is made; whatever the repository returns is set as the result
			// data unchanged.
			EventPo po = eventRepository.get(id);
			result.setData(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "删除服务事件", notes = "删除服务事件", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				// Arrays.toString prints a null array as "null", so this log line cannot fail on
				// it.
				logger.debug("com.lc.ibps.common.provider.EventProvider.remove()--->ids={}", Arrays.toString(ids));
			}
			// All ids go to the domain object in one call, so a failure on any of them gives one
			// ERROR_EVENT result for the whole request.
			event.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "服务事件排序", notes = "服务事件排序", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> saveSort(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.EventProvider.saveSort()--->EventIds={}", Arrays.toString(ids));	
			}
			// The ids are passed in the order received, so ["b","a"] stays ["b","a"]; nothing here
			// sorts or deduplicates them.
			event.saveSort(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.saveSort"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}
}
