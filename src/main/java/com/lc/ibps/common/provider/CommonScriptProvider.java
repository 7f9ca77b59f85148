/*
 * Serves the common-script management API: saving, listing, fetching and deleting script records,
 * building a category tree for the front end, and running a submitted script through the Groovy
 * script engine. Writes go through the CommonScript domain bean, and reads go through
 * CommonScriptRepository. Both list paths and the single-record lookup fetch the script category
 * types from TypeRepository, either to turn a stored category key into its display name or to
 * build tree parent nodes. Each public method wraps its work in a try block, so any exception
 * becomes an error result with the common-script error code instead of reaching the caller.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICommonScriptMgrService;
import com.lc.ibps.common.api.ICommonScriptService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.script.domain.CommonScript;
import com.lc.ibps.common.script.helper.CommonScriptVoBuilder;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.persistence.model.CommonScriptVo;
import com.lc.ibps.common.script.repository.CommonScriptRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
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
 * 描述：常用脚本 对外服务接口定义
 * </pre>
 */
@Api(tags="常用脚本管理", value="常用脚本管理")
@Service
public class CommonScriptProvider  extends GenericProvider  implements ICommonScriptService,ICommonScriptMgrService {
	/**
	 * Used for every read in this class, while create, update and delete go through the
	 * commonScript domain bean instead.
	 */
	private CommonScriptRepository commonScriptRepository;
	@Autowired
	public void setCommonScriptRepository(CommonScriptRepository commonScriptRepository) {
		this.commonScriptRepository = commonScriptRepository;
	}
	
	/**
	 * Source of the types under the script category key, used to map a script's category key to a
	 * display name and to build tree nodes.
	 */
	private TypeRepository typeRepository;
	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}
	
	private CommonScript commonScript;
	@Autowired
    public void setCommonScript(CommonScript commonScript) {
		this.commonScript = commonScript;
	}
	
	/**
	 * Only validateScript uses this engine.
	 */
	private GroovyScriptEngine engine;
	@Autowired
	public void setEngine(GroovyScriptEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * 保存常用脚本
	 * @param commonScriptPo
	 */
	@ApiOperation(value = "保存常用脚本", notes = "保存常用脚本", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> save(@ApiParam(name="commonScriptPo", value="常用脚本对象", required = true)@RequestBody(required = true)CommonScriptPo commonScriptPo){
		APIResult<Void> result = new APIResult<Void>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.save()--->commonScriptPo: {}",commonScriptPo.toString());
			}
			// An empty id marks a new record, so it is created. Any non-empty id is treated as an
			// existing record and updated, and each branch sets its own success message.
			if(StringUtil.isEmpty(commonScriptPo.getId())){
				commonScript.create(commonScriptPo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.save.create"));
			}else{
				commonScript.update(commonScriptPo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.save.update"));
			}
		}catch(Exception e) {
			// Failures from create or update are caught here and handed to setExceptionResult with
			// the common-script error code rather than propagated.
			this.setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), StateEnum.ERROR_COMMON_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * 校验脚本
	 * @param script
	 * @return
	 */
	@ApiOperation(value = "校验脚本", notes = "校验脚本")
	public APIResult<Object> validateScript(@ApiParam(name="script", value="执行脚本", required = true)@RequestParam(name="script", required=true)String script){
		APIResult<Object> result = new APIResult<Object>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.validateScript()--->script: {}",script.toString());
			}
			//直接执行传递进来的script，在服务器上执行，只许超级管理员
			if(!ContextUtil.isSuper()){
				throw new BaseException(StateEnum.ILLEGAL_SCRIPT_SUPER_ONLY.getCode(), StateEnum.ILLEGAL_SCRIPT_SUPER_ONLY.getText());
			}
			// Running the script is the validation. If it throws, the catch block builds the error
			// result and none of the variables below are added, so hasError false only ever
			// appears after a run that completed.
			Object executeResult = engine.executeObject(script,null);
			result.addVariable("hasError", false);
			result.addVariable("errorMsg", "");
			// resultType is set only for a non-null return value. For example, a script whose last
			// expression is 1 + 1 yields java.lang.Integer, while a script returning null leaves
			// resultType absent.
			if(executeResult != null){
				result.addVariable("resultType", executeResult.getClass().getName());
			}
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), StateEnum.ERROR_COMMON_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * 分页 包含分类标识的查询
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "查询常用脚本列表", notes = "查询常用脚本列表")
	public APIResult<APIPageList<CommonScriptPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request){
		APIResult<APIPageList<CommonScriptPo>> result = new APIResult<APIPageList<CommonScriptPo>>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.query()--->params: {}",
						BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter = this.getQueryFilter(request);
			// 查询
			List<CommonScriptPo> commonScriptList = commonScriptRepository.query(queryFilter);
			//分类标识处理
			replaceCatTypeName(commonScriptList);	
			// replaceCatTypeName has already overwritten each matched category field in place, so
			// the returned page carries type names, not keys, in category.
			APIPageList<CommonScriptPo> apiPageList = getAPIPageList(commonScriptList);
			result.setData(apiPageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.query"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), StateEnum.ERROR_COMMON_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * 生成前端分类树所需数据
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "查询常用脚本列表", notes = "查询常用脚本列表")
	public APIResult<APIPageList<CommonScriptVo>> genTreeJson(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request){
		APIResult<APIPageList<CommonScriptVo>> result = new APIResult<APIPageList<CommonScriptVo>>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.genTreeJson()--->params: {}",
						BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter = this.getQueryFilter(request);
			// 查询
			List<CommonScriptPo> commonScriptList = commonScriptRepository.query(queryFilter);
			// Type nodes and script nodes are merged into one flat list before paging. Unlike
			// query, this path leaves each script's category key unreplaced, so the builder can
			// match it against type keys.
			APIPageList<CommonScriptVo> apiPageList = getAPIPageList(genCommonScriptVo(commonScriptList));
			result.setData(apiPageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.genTreeJson"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), StateEnum.ERROR_COMMON_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * 查询常用脚本
	 * @param commonScriptId
	 * @return
	 */
	@ApiOperation(value = "查询常用脚本", notes = "查询常用脚本")
	public APIResult<CommonScriptPo> get(@ApiParam(name="commonScriptId", value="常用脚本id", required = true)@RequestParam(name="commonScriptId", required=true)String commonScriptId){
		APIResult<CommonScriptPo> result = new APIResult<CommonScriptPo>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.get()--->commonScriptId: {}",commonScriptId);
			}
			// The full type list is added to the result in every successful case, even when the id
			// is empty or no record is loaded.
			List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
			CommonScriptPo commonScript = null;
			if(StringUtil.isNotEmpty(commonScriptId)){
				commonScript = commonScriptRepository.get(commonScriptId);
				if (null != commonScript) {
					// The stored category key is replaced with the type's name only when a
					// matching type exists, and otherwise the key is left as is. For instance, a
					// category "sys" whose type is named "System" comes back as "System".
					TypePo type = typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_SCRIPT.key(), commonScript.getCategory());
					if (null != type) {
						commonScript.setCategory(type.getName());
					}
				}
			}
			result.setData(commonScript);
			result.addVariable("typeList", typeList);
			result.setMessage(I18nUtil.getMessage(""));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), StateEnum.ERROR_COMMON_SCRIPT.getText(), e);
		}
		return result;
	}
	
	/**
	 * 删除常用脚本
	 * @param commonScriptIds
	 * @return
	 */
	@ApiOperation(value = "删除常用脚本", notes = "删除常用脚本", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> remove(@ApiParam(name="commonScriptIds", value="分类标识id数组", required = true)@RequestParam(name="commonScriptIds", required=true)String[] commonScriptIds){
		APIResult<Void> result = new APIResult<Void>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.remove()--->commonScriptIds: {}",Arrays.toString(commonScriptIds));
			}
			//删除
			commonScript.deleteByIds(commonScriptIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.remove"));
		}catch(Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), StateEnum.ERROR_COMMON_SCRIPT.getText(), e);
		}
		return result;
	}
	
	
    /**
     * 分类标识的类型名称替换
     * @param commonScriptList
     */
    private void replaceCatTypeName(List<CommonScriptPo> commonScriptList){
    	// Types are loaded once per call and each script is compared against every type, so the
    	// work grows with scripts times types. Scripts whose category matches no type key keep the
    	// key.
    	List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
		for (CommonScriptPo commonScript : commonScriptList) {
			for (TypePo type : typeList) {
				// Calling equals on the type key means a script with a null category never
				// matches. Example: a type key "util" named "Utilities" turns a script's category
				// "util" into "Utilities".
				if (type.getTypeKey().equals(commonScript.getCategory())) {
					commonScript.setCategory(type.getName());
				}
			}
		}
    }
    /**
     * 构建树所需的Vo集合
     * @param commonScriptList
     * @return
     */
    private List<CommonScriptVo> genCommonScriptVo(List<CommonScriptPo> commonScriptList){
    	// Builds a flat list in which all type nodes come first, in repository order, followed by
    	// one node per script.
    	List<CommonScriptVo> commonScriptVoList = new ArrayList<CommonScriptVo>();
    	if(null != commonScriptList){
    		List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
    		Map<String,TypePo> map = new HashMap<String,TypePo>();
    		for (TypePo type : typeList) {
    			commonScriptVoList.add(CommonScriptVoBuilder.buildByType(type));
    			// Types are indexed by key so the builder gets each script's type by lookup. A
    			// repeated key keeps the last type put.
    			map.put(type.getTypeKey(), type);
    		}
    		for (CommonScriptPo commonScript : commonScriptList) {
    			commonScriptVoList.add(CommonScriptVoBuilder.buildByCommonScript(commonScript,map));
    		}
    		return commonScriptVoList;
    	}
    	// A null input list yields null rather than an empty list.
    	return null;
    }
	
}
