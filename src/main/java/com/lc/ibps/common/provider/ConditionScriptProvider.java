/*
 * Serves the condition-script management API: saving, listing, fetching and deleting condition
 * script records, listing the methods of a named class for a stored script, and running a stored
 * script's method with caller-supplied arguments. Writes go through the ConditionScript domain
 * bean, while reads, method lookup and execution go through ConditionScriptRepository. Each public
 * method catches any exception and turns it into an error result carrying the condition-script
 * error code, so callers see failures only through the returned result.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IConditionScriptMgrService;
import com.lc.ibps.common.api.IConditionScriptService;
import com.lc.ibps.common.script.domain.ConditionScript;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;
import com.lc.ibps.common.script.repository.ConditionScriptRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * <pre> 
 * 描述：条件脚本 对外服务接口定义
 * </pre>
 */
@Api(tags="条件脚本管理", value="条件脚本管理")
@Service
public class ConditionScriptProvider  extends GenericProvider  implements IConditionScriptService,IConditionScriptMgrService {
	/**
	 * Handles queries, single lookups, method listing and execution, while creates, updates and
	 * deletes use the conditionScript bean instead.
	 */
	private ConditionScriptRepository conditionScriptRepository;
	@Autowired
    public void setConditionScriptRepository(ConditionScriptRepository conditionScriptRepository) {
		this.conditionScriptRepository = conditionScriptRepository;
	}
	
	private ConditionScript conditionScript;
	@Autowired
    public void setConditionScript(ConditionScript conditionScript) {
		this.conditionScript = conditionScript;
	}
	/**
	 * 保存条件脚本
	 * @param conditionScriptPo
	 */
	@ApiOperation(value = "保存条件脚本", notes = "保存条件脚本", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> save(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)ConditionScriptPo conditionScriptPo){
		APIResult<Void> result = new APIResult<Void>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.save()--->conditionScriptPo: {}",conditionScriptPo.toString());
			}
			// No id means a new record to create, and a non-empty id updates the existing one. The
			// message key differs between the two branches.
			if(StringUtil.isEmpty(conditionScriptPo.getId())){
				conditionScript.create(conditionScriptPo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.save.create"));
			}else{
				conditionScript.update(conditionScriptPo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.save.update"));
			}
		}catch(Exception e) {
			// Errors from either branch end here and are reported under the condition-script error
			// code instead of being thrown.
			this.setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), StateEnum.ERROR_CONDITION_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * Lists condition scripts page by page for the filter carried in the request.
	 */
	@ApiOperation(value = "查询条件脚本列表", notes = "查询条件脚本列表")
	public APIResult<APIPageList<ConditionScriptPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request){
		APIResult<APIPageList<ConditionScriptPo>> result = new APIResult<APIPageList<ConditionScriptPo>>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.query()--->params: {}",
						BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			// The filter is built from the request by the base class, and the repository's list is
			// wrapped into a page without any further change to the records.
			QueryFilter queryFilter = this.getQueryFilter(request);
			// 查询
			List<ConditionScriptPo> conditionScriptList = conditionScriptRepository.query(queryFilter);
			APIPageList<ConditionScriptPo> pageList = getAPIPageList(conditionScriptList);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.query"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), StateEnum.ERROR_CONDITION_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * 根据id查询条件脚本
	 * @param conditionScriptId
	 * @return
	 */
	@ApiOperation(value = "根据id查询条件脚本", notes = "根据id查询条件脚本")
	public APIResult<ConditionScriptPo> get(@ApiParam(name="conditionScriptId", value="条件脚本id", required = true)@RequestParam(name="conditionScriptId", required=true)String conditionScriptId){
		APIResult<ConditionScriptPo> result = new APIResult<ConditionScriptPo>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.get()--->conditionScriptId: {}",conditionScriptId);
			}
			// The id is passed straight to the repository with no emptiness check, and whatever
			// record comes back becomes the result data unchanged.
			ConditionScriptPo conditionScript = conditionScriptRepository.get(conditionScriptId);
			result.setData(conditionScript);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.get"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), StateEnum.ERROR_CONDITION_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * Deletes several condition scripts in one request. This is marked for signature checking and
	 * submit control like save.
	 */
	@ApiOperation(value = "批量删除条件脚本", notes = "批量删除条件脚本", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> remove(@ApiParam(name="conditionScriptIds", value="条件脚本id数组", required = true)@RequestParam(name="conditionScriptIds", required=true)String[] conditionScriptIds){
		APIResult<Void> result = new APIResult<Void>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.remove()--->conditionScriptIds: {}",Arrays.toString(conditionScriptIds));
			}
			// All ids go to the domain bean in one call, and this method adds no per-id check of
			// its own.
			conditionScript.deleteByIds(conditionScriptIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.remove"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), StateEnum.ERROR_CONDITION_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * Looks up the methods of a named class for a given condition script and returns them as a
	 * JSON string.
	 */
	@ApiOperation(value = "根据id和类名查询方法", notes = "根据id和类名查询方法")
	public APIResult<String> getMethodsByClassName(@ApiParam(name="conditionScriptId", value="条件脚本id", required = true)@RequestParam(name="conditionScriptId", required=true)String conditionScriptId,
			@ApiParam(name="className", value="类名", required = true)@RequestParam(name="className", required=true)String className){
		APIResult<String> result = new APIResult<String>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.getMethodsByClassName()--->conditionScriptId: {}, className: {}",conditionScriptId,className);
			}
			// The reply is built as a map and serialised to a string of the form
			// {"result":true,"methods":[...]}. result is only ever set to true here, because any
			// failure skips this path and goes to the catch block.
			Map<String, Object> jobject = new HashMap<String, Object>();
			// The record looked up by id is passed along with the class name to the repository's
			// method lookup.
			ConditionScriptPo conditionScript = conditionScriptRepository.get(conditionScriptId);
			List<Map<String, Object>> jarray = conditionScriptRepository.getMethodsByClassName(className,conditionScript);
			jobject.put("result", true);
			jobject.put("methods", jarray);
			result.setData(JacksonUtil.toJsonString(jobject));
			// The class name is supplied as the single argument of the localised message.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.getMethodsByClassName",new Object[]{className}));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), StateEnum.ERROR_CONDITION_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * Runs a stored condition script with the given arguments and reports its boolean outcome.
	 */
	@ApiOperation(value = "测试条件脚本", notes = "测试条件脚本")
	public APIResult<Boolean> test(@ApiParam(name="conditionScriptId", value="条件脚本id", required = true)@RequestParam(name="conditionScriptId", required=true)String conditionScriptId,
			@ApiParam(name="args", value="条件脚本参数", required = true)@RequestParam(name="args", required=true) String[] args){
		APIResult<Boolean> result = new APIResult<Boolean>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.test()--->conditionScriptId: {}, args: {}",conditionScriptId,Arrays.toString(args));
			}
			// The args array is forwarded in the order received, and the Boolean the repository
			// returns becomes the result data unchanged.
			Boolean flag = conditionScriptRepository.execMethod(conditionScriptId,args);
			result.setData(flag);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.test"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), StateEnum.ERROR_CONDITION_SCRIPT.getText(), e);
		}
		return result;
	}
}
