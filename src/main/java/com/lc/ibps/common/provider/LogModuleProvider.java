/*
 * Exposes operation-log module records as service endpoints. Paged query and lookup by id read
 * through LogModuleRepository, while save and delete go through the LogModule domain bean. Both
 * collaborators arrive by setter injection and are only read afterwards. Every method builds its
 * own APIResult and catches any exception. The exception becomes an error result under the
 * ERROR_SYSTEM_LOG_MODULE code instead of being thrown, so callers must inspect the result rather
 * than expect an exception.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ILogModuleService;
import com.lc.ibps.common.log.domain.LogModule;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;
import com.lc.ibps.common.log.repository.LogModuleRepository;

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

@Api(tags = { "操作日志模块管理" }, value = "操作日志模块管理")
@Service
public class LogModuleProvider extends GenericProvider implements ILogModuleService {

	// Read side, used only by query and get.
	private LogModuleRepository logModuleRepository;
	@Autowired
	public void setLogModuleRepository(LogModuleRepository logModuleRepository) {
		this.logModuleRepository = logModuleRepository;
	}

	// Write side, called by save and remove, so the persistence rules for modules live in that
	// bean rather than in this provider.
	private LogModule logModule;
	@Autowired
	public void setLogModule(LogModule logModule) {
		this.logModule = logModule;
	}

	@ApiOperation(value = "操作日志模块分页查询数据", notes = "操作日志模块分页查询数据")
	@Override
	public APIResult<APIPageList<LogModulePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<LogModulePo>> result = new APIResult();
		try{

			// The inherited GenericProvider helpers do the work: getQueryFilter turns the request
			// into a filter, and getAPIPageList below wraps the repository's list as a page.
			QueryFilter queryFilter = getQueryFilter(request);

			List<LogModulePo> list = logModuleRepository.query(queryFilter);

			APIPageList<LogModulePo> pageList = getAPIPageList(list);

			result.setData(pageList);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), StateEnum.ERROR_SYSTEM_LOG_MODULE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="查询", notes="根据传入id查询")
	@Override
	public APIResult<LogModulePo> get(@ApiParam(name = "id", value = "数据id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<LogModulePo> result = new APIResult();
		try{
			// Whatever the repository returns for the id becomes the data, and no not-found error
			// is raised here.
			LogModulePo logModulePo = logModuleRepository.get(id);
			result.setData(logModulePo);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), StateEnum.ERROR_SYSTEM_LOG_MODULE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存操作日志模块", notes="保存操作日志模块", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") })
	})
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "logModulePo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) LogModulePo logModulePo) {
		APIResult<Void> result = new APIResult();
		try{
			// On success the result carries neither data nor a message, only its default state.
			this.logModule.save(logModulePo);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), StateEnum.ERROR_SYSTEM_LOG_MODULE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存操作日志模块", notes="保存操作日志模块", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") })
	})
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "ID数组", required = true) @RequestParam(name="ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult();
		try{
			// The success message is set only after deleteByIds returns, so a failed delete never
			// shows it and the catch fills in the error instead.
			this.logModule.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.remove"));
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), StateEnum.ERROR_SYSTEM_LOG_MODULE.getText(), e);
		}
		return result;
	}
}
