/*
 * Serves serial-number definitions over the API: listing and fetching them, saving, deleting and
 * test-formatting them, and producing or rolling back the next number for an alias. Reads,
 * existence checks and number generation go through IdentityRepository, while save, delete and
 * recover go through the Identity domain object; both are setter-injected into one shared Spring
 * bean. Each endpoint builds an APIResult, fills data and usually a localized message on success,
 * and on any exception hands the same result to the inherited setExceptionResult with a StateEnum
 * code. Failures therefore come back inside the result and are not thrown to the caller.
 */
package com.lc.ibps.cloud.identifier.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.system.domain.Identity;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;
import com.lc.ibps.common.system.repository.IdentityRepository;
import com.lc.ibps.identifier.api.IIdentifierMgrService;
import com.lc.ibps.identifier.api.IIdentifierService;
import com.lc.ibps.identifier.vo.BusinessIdentifierVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * One bean serves both the identifier-use interface and the management interface, so the
 * number-generation and maintenance endpoints share the same injected collaborators.
 */
@Api(tags = { "编号中心" }, value = "流水号")
@Service
public class IdentityProvider extends GenericProvider implements IIdentifierService, IIdentifierMgrService {

	// Used for paged and full queries, id and alias lookups, the alias uniqueness check, and every
	// next-number and test call.
	private IdentityRepository identityRepository;

	// Used only for the writing paths: save, deleteByIds and both recover overloads.
	private Identity identity;

	@Autowired
	public void setIdentityRepository(IdentityRepository identityRepository) {
		this.identityRepository = identityRepository;
	}

	@Autowired
	public void setIdentity(Identity identity) {
		this.identity = identity;
	}

	/**
	 * 流水号列表
	 *
	 * @param request
	 *            分页请求对象
	 * @return
	 */
	@ApiOperation(value = "流水号列表", notes = "根据传入参数查询，并返回流水号列表")
	public APIResult<APIPageList<IdentityPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// The result is created before the try so the catch block can fill the same object; the
		// method returns it rather than propagating the exception.
		APIResult<APIPageList<IdentityPo>> result = new APIResult<APIPageList<IdentityPo>>();
		try {
			// getQueryFilter and getAPIPageList come from GenericProvider; the repository query
			// runs between them on the filter built from the request.
			QueryFilter queryFilter = getQueryFilter(request);
			List<IdentityPo> data = identityRepository.query(queryFilter);
			APIPageList<IdentityPo> pageData = getAPIPageList(data);
			result.setData(pageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.query"));
		} catch (Exception e) {
			// Any failure, including a bad request filter, is reported with the generic identifier
			// error code and text, with the exception passed along.
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 获取流水号数据
	 *
	 * @param id
	 *            ID
	 * @return
	 */
	@ApiOperation(value = "获取流水号数据", notes = "根据id获取流水号数据")
	public APIResult<IdentityPo> get(@ApiParam(name = "id", value = "流水号ID", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<IdentityPo> result = new APIResult<IdentityPo>();
		try {
			// No existence check is made here, so the result carries whatever the repository
			// returns for this id.
			IdentityPo identityPo = identityRepository.get(id);
			result.setData(identityPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 获取流水号数据
	 *
	 * @param alias
	 *            别名
	 * @return
	 */
	@ApiOperation(value = "获取流水号数据", notes = "根据别名（alias）获取流水号数据")
	public APIResult<IdentityPo> getByAlias(@ApiParam(name = "alias", value = "流水号别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<IdentityPo> result = new APIResult<IdentityPo>();
		try {
			// Same lookup as recoverByAlias uses, but an unknown alias is not turned into an error
			// here.
			IdentityPo identityPo = identityRepository.getPoByAlias(alias);
			result.setData(identityPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.getByAlias"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 流水号保存
	 *
	 * @return
	 */
	@ApiOperation(value = "流水号保存", notes = "根据传入数据，保存流水号", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	public APIResult<Void> save(@ApiParam(name = "identityPo", value = "流水号对象", required = true) @RequestBody(required = true) IdentityPo identityPo) {
		APIResult<Void> result = new APIResult<Void>();
		// The guard skips building identityPo.toString() when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("identotyPo: {}", identityPo.toString());
		}
		try {
			// The return value is ignored, so this call only matters if it throws; it runs before
			// the save so a clash on alias and id stops the write. Note the argument order: alias
			// first, then id.
			identityRepository.isExistByIdAndAlias(identityPo.getAlias(), identityPo.getId());
			this.identity.save(identityPo);
			// The id is read after save returns, so the caller gets the value the object holds
			// once saving is done.
			result.addVariable("id", identityPo.getId());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.save"));
		} catch (BaseException e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER_EXIST.getCode(),
					StateEnum.ERROR_IDENTITIFIER_EXIST.getText(), e);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 删除
	 *
	 *@param ids
	 *            id数组
	 * 
	 * @return
	 */
	@ApiOperation(value = "删除", notes = "删除流水号", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "流水号id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to the domain object in one call; the provider does not check each id
			// itself.
			identity.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 流水号测试
	 *
	 * @param identityPo
	 *            流水号对象
	 * @return
	 */
	@ApiOperation(value = "流水号测试", notes = "根据传入数据，测试流水号")
	public APIResult<String> test(@ApiParam(name = "identityPo", value = "测试的数据", required = true) @RequestBody(required = true) IdentityPo identityPo) {
		APIResult<String> result = new APIResult<String>();
		if (logger.isDebugEnabled()) {
			logger.debug("identotyPo: {}", identityPo.toString());
		}
		try {
			// The posted definition is passed as is and the returned sample string becomes the
			// data; unlike the other endpoints, no success message is set.
			String always = identityRepository.testAlways(identityPo);
			result.setData(always);
		} catch (Exception e) {
			// Test failures use their own error code, so callers can tell a bad format from other
			// identifier errors.
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER_TEST.getCode(),
					StateEnum.ERROR_IDENTITIFIER_TEST.getText(), e);
		}
		return result;
	}

	/**
	 * 获取流水号选择器数据
	 *
	 * @param request
	 *            分页请求对象
	 * @return
	 */
	@ApiOperation(value = "获取流水号选择器数据", notes = "获取流水号选择器数据")
	public APIResult<APIPageList<IdentityPo>> querySelectorData(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<IdentityPo>> result = new APIResult<APIPageList<IdentityPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// queryName is optional; when it is non-empty a LIKE filter on name_ is added, e.g.
			// "ord" is matched as "%ord%" with the raw "ord" kept as the real value. A missing or
			// empty value adds no filter.
			String queryName = RequestUtil.getString(request, "queryName");
			if (StringUtil.isNotEmpty(queryName)) {
				queryFilter.addFilterWithRealValue("name_", StringUtil.build("%", queryName, "%"), queryName,
						QueryOP.LIKE);
			}
			List<IdentityPo> data = identityRepository.query(queryFilter);
			APIPageList<IdentityPo> pageData = getAPIPageList(data);
			result.setData(pageData);
			result.setMessage(
					I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.querySelectorData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 获取流水号所有数据
	 *
	 * @return
	 */
	@ApiOperation(value = "获取流水号所有数据", notes = "获取流水号所有数据")
	public APIResult<List<IdentityPo>> findAll() {
		APIResult<List<IdentityPo>> result = new APIResult<List<IdentityPo>>();
		try {
			// Returns every definition at once, without the paging that query applies.
			List<IdentityPo> identityList = identityRepository.findAll();
			result.setData(identityList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.findAll"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 获取下一个流水号编号
	 *
	 * @param alias
	 * @return
	 */
	@ApiOperation(value = "获取下一个流水号编号", notes = "获取下一个流水号编号")
	public APIResult<String> getNextIdByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Produces the next number for the alias through the repository; no lookup of the
			// alias happens in this provider first.
			String nextId = identityRepository.nextNo(alias);
			result.setData(nextId);
			result.setMessage(
					I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.getNextIdByAlias"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 获取下一个流水号编号(可传自定义参数)
	 *
	 * @param businessIdentifierVo
	 * @return
	 */
	@ApiOperation(value = "获取下一个流水号编号(可传自定义参数)", notes = "获取下一个流水号编号(可传自定义参数)")
	public APIResult<String> nextIdByAlias(@ApiParam(name = "dynamicIdentifierVo", value = "参数", required = true) @RequestBody(required = true) BusinessIdentifierVo businessIdentifierVo) {
		APIResult<String> result = new APIResult<String>();
		try {
			// The free-form params from the request body are turned into a Map by Jackson and
			// passed with the alias; the success message reuses the getNextIdByAlias key.
			Map<String, Object> paramsMap = JacksonUtil.toMap(businessIdentifierVo.getParams());
			String nextId = identityRepository.nextNoByParams(businessIdentifierVo.getAlias(), paramsMap);
			result.setData(nextId);
			result.setMessage(
					I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.getNextIdByAlias"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 测试获取下一个流水号编号
	 *
	 * @param alias
	 * @return
	 */
	@ApiOperation(value = "测试获取下一个流水号编号", notes = "测试获取下一个流水号编号，表单预览时使用该请求")
	public APIResult<String> testGetNextIdByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Uses testNextNo rather than nextNo, keeping preview requests on a separate
			// repository call from real number requests.
			String nextId = identityRepository.testNextNo(alias);
			result.setData(nextId);
			result.setMessage(
					I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.testGetNextIdByAlias"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 回滚流水号编号
	 *
	 * @param alias
	 * @return
	 */
	@ApiOperation(value = "回滚流水号编号", notes = "回滚流水号编号")
	public APIResult<Void> recoverByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The definition is looked up first so an unknown alias is reported as an error
			// instead of reaching recover.
			IdentityPo po = identityRepository.getPoByAlias(alias);
			if (BeanUtils.isNotEmpty(po)) {
				identity.recover(po);
				result.setMessage(
						I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.recoverByAlias"));
			} else {
				// This exception is caught by the block below, so the caller sees the generic
				// identifier error code with this exception attached, not the not-existed code
				// itself.
				throw new BaseException(StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getCode(),
						StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getText());
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}

	/**
	 * 回滚流水号编号(可传自定义参数)
	 *
	 * @param businessIdentifierVo
	 * @return
	 */
	@ApiOperation(value = "回滚流水号编号(可传自定义参数)", notes = "回滚流水号编号(可传自定义参数)")
	public APIResult<Void> recoverByAliasParams(@ApiParam(name = "dynamicIdentifierVo", value = "参数", required = true) @RequestBody(required = true) BusinessIdentifierVo businessIdentifierVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Mirrors recoverByAlias, but the params are converted only after the alias is found
			// and are passed to the two-argument recover.
			IdentityPo po = identityRepository.getPoByAlias(businessIdentifierVo.getAlias());
			if (BeanUtils.isNotEmpty(po)) {
				Map<String, Object> paramsMap = JacksonUtil.toMap(businessIdentifierVo.getParams());
				identity.recover(po,paramsMap);
				result.setMessage(
						I18nUtil.getMessage("com.lc.ibps.cloud.identifier.provider.IdentityProvider.recoverByAlias"));
			} else {
				// As in recoverByAlias, the catch below reports this with the generic identifier
				// error code.
				throw new BaseException(StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getCode(),
						StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getText());
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_IDENTITIFIER.getCode(), StateEnum.ERROR_IDENTITIFIER.getText(),
					e);
		}
		return result;
	}
}
