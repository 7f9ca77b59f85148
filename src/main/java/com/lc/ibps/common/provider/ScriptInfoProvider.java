/*
 * Manages script records and checks that a script's target method exists. Saving and deleting go
 * through the ScriptInfo domain bean. Lookups read scriptInfoRepository and swap each record's
 * type key for the name of the matching type in the script category. validation uses reflection to
 * confirm three things: a named class loads, a named container bean is an instance of it, and that
 * class has a method with the given parameter types and exact return type. Every endpoint catches
 * exceptions into its APIResult with the script error code, so errors arrive as result state,
 * never as thrown exceptions.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IScriptInfoMgrService;
import com.lc.ibps.common.api.IScriptInfoService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.script.domain.ScriptInfo;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;
import com.lc.ibps.common.script.repository.ScriptInfoRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * 脚本管理 对象功能接口类 
 *
 */
@Api(tags = { "脚本管理" }, value = "脚本管理")
@Service
public class ScriptInfoProvider extends GenericProvider implements IScriptInfoService, IScriptInfoMgrService {

	private ScriptInfoRepository scriptInfoRepository;
	private TypeRepository typeRepository;
	// Domain bean used only for writes (save and deleteByIds); the read endpoints bypass it and go
	// straight to the repositories.
	private ScriptInfo scriptInfo;

	@Autowired
	public void setScriptInfoRepository(ScriptInfoRepository scriptInfoRepository) {
		this.scriptInfoRepository = scriptInfoRepository;
	}

	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}

	@Autowired
	public void setScriptInfo(ScriptInfo scriptInfo) {
		this.scriptInfo = scriptInfo;
	}

	@ApiOperation(value = "保存脚本管理", notes = "保存脚本管理", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) ScriptInfoPo scriptInfoPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.save()--->scriptInfoPo={}", scriptInfoPo.toString());
			}
			// All persistence for the posted record is delegated to the domain bean; this method
			// adds only logging and the success message.
			this.scriptInfo.save(scriptInfoPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.save"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), StateEnum.ERROR_SCRIPT_INFO.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询脚本管理列表", notes = "查询脚本管理列表")
	@Override
	public APIResult<APIPageList<ScriptInfoPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<ScriptInfoPo>> result = new APIResult<APIPageList<ScriptInfoPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			List<ScriptInfoPo> scriptInfoList = this.scriptInfoRepository.query(queryFilter);
			
			// 用获取分类键值替换成对应的分类名称
			replaceCatTypeName(scriptInfoList);
			
			// The records were rewritten in place just above, so the page returned carries
			// category names in the type field, not the stored keys.
			APIPageList<ScriptInfoPo> resultList = getAPIPageList(scriptInfoList);
			result.setData(resultList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), StateEnum.ERROR_SCRIPT_INFO.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询脚本管理", notes = "查询脚本管理")
	@Override
	public APIResult<ScriptInfoPo> get(@ApiParam(name = "scriptInfoId", value = "脚本管理id", required = true) @RequestParam(name = "scriptInfoId", required = true) String scriptInfoId) {
		APIResult<ScriptInfoPo> result = new APIResult<ScriptInfoPo>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.get()--->scriptInfoId={}", scriptInfoId.toString());
			}
			// An unknown id yields null data together with the success message, not an error.
			ScriptInfoPo scriptInfo = this.scriptInfoRepository.get(scriptInfoId);
			if(null != scriptInfo){
				// Only the one type with this record's key in the script category is looked up; if
				// none exists, the raw key stays in the type field.
				TypePo type = this.typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_SCRIPT.key(), scriptInfo.getType());
				if(null != type){
					scriptInfo.setType(type.getName());
				}
			}
			result.setData(scriptInfo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), StateEnum.ERROR_SCRIPT_INFO.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "批量删除脚本管理", notes = "批量删除脚本管理", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "scriptInfoIds", value = "脚本管理id数组", required = true) @RequestParam(name = "scriptInfoIds", required = true) String[] scriptInfoIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.remove()--->scriptInfoIds={}", Arrays.toString(scriptInfoIds));
			}
			// The whole id array is handed to the domain bean in a single call.
			this.scriptInfo.deleteByIds(scriptInfoIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), StateEnum.ERROR_SCRIPT_INFO.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "校验方法一致性", notes = "校验方法一致性")
	@Override
	public APIResult<Void> validation(@ApiParam(name = "className", value = "类名", required = true) @RequestParam(name = "className", required = true) String className,
			@ApiParam(name = "methodName", value = "方法名", required = true) @RequestParam(name = "methodName", required = true) String methodName,
			@ApiParam(name = "classInsName", value = "", required = true) @RequestParam(name = "classInsName", required = true) String classInsName,
			@ApiParam(name = "returnType", value = "返回类型", required = true) @RequestParam(name = "returnType", required = true) String returnType,
			@ApiParam(name = "argument", value = "脚本管理参数数组", required = false) @RequestParam(name = "argument", required = false) String argument) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.validation()--->className={}, methodName={}, classInsName={}, returnType={}, argument={}", className, methodName, classInsName, returnType, argument);
			}
			// Collects one localized message for each missing required argument, each followed by
			// "|", so all missing fields are reported together rather than one at a time.
			StringBuilder errorMessage = new StringBuilder();
			if (StringUtil.isEmpty(className)) {
				errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.className")).append("|");
			}
			if (StringUtil.isEmpty(methodName)) {
				errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.methodName")).append("|");
			}
			if (StringUtil.isEmpty(classInsName)) {
				errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.classInsName")).append("|");
			}
			if (StringUtil.isEmpty(returnType)) {
				errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.returnType")).append("|");
			}
			if (errorMessage.length() > 0) {
				// Drops the trailing "|"; for example, missing className and returnType give
				// "msgClass|msgReturn".
				errorMessage.setLength(errorMessage.length() - 1);
				// Like every other exception in this method, this one is caught by the outer catch
				// and ends up on result.
				throw new NotRequiredI18nException(StateEnum.ILLEGAL_VALIDATE.getCode(), errorMessage.toString());
			}
			// 反射初始化类
			Class<?> cls = null;
			try {
				cls = Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_INCORRECT.getCode(), String.format(StateEnum.ERROR_SYSTEM_INCORRECT.getText(), className), className);
			}
			// 通过类名找到已经加到容器中的类
			Object classIns = AppUtil.getBean(classInsName);
			if (BeanUtils.isEmpty(classIns)) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode(), String.format(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getText(), classInsName), classInsName);
			}
			// 容器中的对象须是该类的实例，才能执行其方法
			if (!cls.isInstance(classIns)) {
				// Uses the same error code as the class-not-found case, so the two failures differ
				// only in the message text.
				throw new BaseException(StateEnum.ERROR_SYSTEM_INCORRECT.getCode(), String.format(StateEnum.ERROR_SYSTEM_INCORRECT.getText(), className), className);
			}
			// 判断指定的返回类型是否存在
			Class<?> rtcls = null;
			try {
				// returnType must be a fully qualified class name for Class.forName; a primitive
				// name such as "int" or "void" does not resolve and is reported as a return type
				// error.
				rtcls = Class.forName(returnType);
			} catch (ClassNotFoundException e) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_RETURN_TYPE_INCORRECT.getCode(), String.format(StateEnum.ERROR_SYSTEM_RETURN_TYPE_INCORRECT.getText(), returnType), returnType);
			}
			// 判断指定的方法名称、方法参数类型、返回类型是否存在
			Class<?>[] paramTypeArr = null;
			// argument is a JSON array of maps whose "paramType" gives each position's class name;
			// e.g. [{"paramType":"java.lang.String"},{"paramType":"java.util.Map"}] gives
			// paramTypeArr {String.class, Map.class}, in that order.
			List<Map> args = JacksonUtil.getDTOList(argument, Map.class);
			// With no parsed arguments, paramTypeArr stays null, which the Spring lookup below
			// treats like an empty array, so only a no-argument method can match.
			if (BeanUtils.isNotEmpty(args)) {
				paramTypeArr = new Class<?>[args.size()];
				Class<?> paramType = null;
				// Any parameter class that fails to load aborts the check at that position and
				// names the bad class in the error.
				for(int i = 0, ln = args.size(); i < ln; i++) {
					Map<String, Object> arg = args.get(i);
					String paramClassName = MapUtil.getString(arg, "paramType");
					try {
						paramType = Class.forName(paramClassName);
					} catch (ClassNotFoundException e) {
						throw new BaseException(StateEnum.ERROR_SYSTEM_PARAMETER_TYPE_INCORRECT.getCode(), String.format(StateEnum.ERROR_SYSTEM_PARAMETER_TYPE_INCORRECT.getText(), paramClassName), paramClassName);
					}
					paramTypeArr[i] = paramType;
				}
			}
			
			// Spring's findMethod tries public methods first, then declared methods up the class
			// hierarchy, and returns null rather than throwing when nothing matches, hence the
			// empty check.
			Method method = org.springframework.beans.BeanUtils.findMethod(cls, methodName, paramTypeArr);
			if (BeanUtils.isEmpty(method)) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_METHOD_NAME_RETURN_TYPE_DOES_NOT_EXIST.getCode(), String.format(StateEnum.ERROR_SYSTEM_METHOD_NAME_RETURN_TYPE_DOES_NOT_EXIST.getText(), methodName, returnType), methodName, returnType);
			}
			Class<?> rtTypeCls = method.getReturnType();
			// Comparison is by exact class name, so naming a supertype, for example
			// java.lang.Object for a method returning java.lang.String, is reported as a mismatch.
			if (!rtcls.getName().equals(rtTypeCls.getName())) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_RETURN_TYPE_MISMATCH.getCode(), String.format(StateEnum.ERROR_SYSTEM_RETURN_TYPE_MISMATCH.getText(), rtcls.getName(), rtTypeCls.getName()), rtcls.getName(), rtTypeCls.getName());
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.validation"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), StateEnum.ERROR_SCRIPT_INFO.getText(), e);
		}
		return result;
	}

	/**
	 * 用获取分类键值替换成对应的分类名称
	 * 
	 * @param scriptInfoList
	 */
	private void replaceCatTypeName(List<ScriptInfoPo> scriptInfoList) {
		// All types of the script category are loaded once and every record is matched against
		// that list in memory; a record whose key matches no type keeps its raw key.
		List<TypePo> typeList = this.typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
		// Records are updated in place, so the caller's list changes; the cost grows as records
		// times types.
		for(ScriptInfoPo scriptInfo : scriptInfoList){
			for(TypePo type : typeList){
				if(type.getTypeKey().equals(scriptInfo.getType())){
					scriptInfo.setType(type.getName());
				}
			}
		}
	}
}
