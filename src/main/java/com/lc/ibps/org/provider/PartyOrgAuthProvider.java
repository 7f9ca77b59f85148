/*
 * Serves graded-management (分级管理) records through the provider API: a paged query, lookup by id,
 * lookup for the logged-in user, save, and delete by ids. Reads go straight to the repository.
 * Save and remove go through the injected domain object, and save first calls the repository's
 * isExist. Each method builds a fresh APIResult and fills its data or message inside a try block.
 * On any exception it passes the result to setExceptionResult with the ERROR_ORGAUTH code and
 * text, then returns the result.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyOrgAuthMgrService;
import com.lc.ibps.org.api.IPartyOrgAuthService;
import com.lc.ibps.org.party.domain.PartyOrgAuth;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;
import com.lc.ibps.org.party.repository.PartyOrgAuthRepository;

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
 * <pre>
 * 描述：分级管理 服务提供实现类
 * </pre>
 */
@Api(tags = "分级管理", value = "分级管理")
@Service
public class PartyOrgAuthProvider extends GenericProvider implements IPartyOrgAuthService, IPartyOrgAuthMgrService {

	/**
	 * 分级管理仓库类
	 */
	private PartyOrgAuthRepository partyOrgAuthRepository;

	/**
	 * 分级管理 领域对象类
	 */
	private PartyOrgAuth partyOrgAuthDomain;

	/**
	 * Setter injection: the repository and domain references stay null until Spring calls these,
	 * and one domain instance is then shared by every save and remove.
	 */
	@Autowired
	public void setPartyOrgAuthRepository(PartyOrgAuthRepository partyOrgAuthRepository) {
		this.partyOrgAuthRepository = partyOrgAuthRepository;
	}

	@Autowired
	public void setPartyOrgAuthDomain(PartyOrgAuth partyOrgAuthDomain) {
		this.partyOrgAuthDomain = partyOrgAuthDomain;
	}

	/**
	 * 分级管理列表(分页)
	 * 
	 * @param request
	 *            查询请求
	 */
	@Override
	@ApiOperation(value = "分级管理列表(分页)", notes = "根据传入参数查询，并返回分级管理列表")
	public APIResult<APIPageList<PartyOrgAuthPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyOrgAuthPo>> result = new APIResult<APIPageList<PartyOrgAuthPo>>();
		try {
			// The guard skips building the parameters' toString when debug logging is off, and
			// empty parameters are logged as an empty string.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyOrgAuthProvider.query()--->params={}",
						BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString()
								: "");
			}
			// The request becomes a QueryFilter, the repository returns the matching rows, and
			// getAPIPageList wraps that list into the page structure sent back as data.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyOrgAuthPo> list = partyOrgAuthRepository.query(queryFilter);
			APIPageList<PartyOrgAuthPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORGAUTH.getCode(), StateEnum.ERROR_ORGAUTH.getText(), e);
		}
		return result;
	}

	/**
	 * 获取当前用户的分级管理信息
	 */
	@Override
	@ApiOperation(value = "根据用户id获取分级管理信息", notes = "根据用户id获取分级管理信息")
	public APIResult<List<PartyOrgAuthPo>> findByCurrentUserId() {
		APIResult<List<PartyOrgAuthPo>> result = new APIResult<List<PartyOrgAuthPo>>();
		try {
			// The user id comes from the request context rather than a parameter, so a caller
			// cannot use this method to read another user's records.
			String userId = ContextUtil.getCurrentUserId();
			List<PartyOrgAuthPo> pos = partyOrgAuthRepository.findByUserId(userId);
			result.setData(pos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORGAUTH.getCode(), StateEnum.ERROR_ORGAUTH.getText(), e);
		}
		return result;
	}
	/**
	 * 获取分级管理信息
	 * 
	 * @param orgAuthId
	 * @param orgId
	 *            组织id（未使用）
	 */
	@Override
	@ApiOperation(value = "根据id获取分级管理信息", notes = "根据用户id获取分级管理信息")
	public APIResult<PartyOrgAuthPo> get(
			@ApiParam(name = "orgAuthId", value = "分级管理id", required = true)
			@RequestParam(name = "orgAuthId", required = true) String orgAuthId,
			@ApiParam(name = "orgId", value = "组织id", required = false)
			@RequestParam(name = "orgId", required = false) String orgId){
		APIResult<PartyOrgAuthPo> result = new APIResult<PartyOrgAuthPo>();
		try {
			PartyOrgAuthPo orgAuthPo = partyOrgAuthRepository.get(orgAuthId);
			result.setData(orgAuthPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORGAUTH.getCode(), StateEnum.ERROR_ORGAUTH.getText(), e);
		}
		return result;
	}

	/**
	 * 保存分级管理
	 * 
	 * @param partyOrgAuthPo
	 *            分级管理对象
	 */
	@Override
	@ApiOperation(value = "保存", notes = "保存分级管理信息", extensions = { @Extension(properties = {
			@ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	public APIResult<Void> save(
			@ApiParam(name = "partyOrgAuthPo", value = "组织分级对象", required = true) @RequestBody(required = true) PartyOrgAuthPo partyOrgAuthPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Same debug guard as in query, so toString on the posted object is only called when
			// debug is on.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyOrgAuthProvide.save()--->partyOrgAuthPo: {}",
						partyOrgAuthPo.toString());

			}
			// Runs before the domain save with the object's id, manager id and org id. Its return
			// value is discarded, so only an exception thrown here stops the save, and the catch
			// block then reports it with ERROR_ORGAUTH.
			partyOrgAuthRepository.isExist(partyOrgAuthPo.getId(), partyOrgAuthPo.getManagerID(), partyOrgAuthPo.getOrgID());
			partyOrgAuthDomain.save(partyOrgAuthPo);
			// The success text is resolved through I18nUtil from this key rather than written
			// inline.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgAuthProvider.save"));
			// The id is read after the domain save has run, so the caller gets the id the object
			// holds at that point and can use it to load the saved record.
			result.addVariable("id", partyOrgAuthPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORGAUTH.getCode(), StateEnum.ERROR_ORGAUTH.getText(), e);
		}
		return result;
	}

	/**
	 * 根据ID删除分级管理信息
	 * 
	 * @param orgAuthIds
	 *            分级管理ID数组
	 */
	@Override
	@ApiOperation(value = "删除", notes = "删除分级管理信息", extensions = { @Extension(properties = {
			@ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "orgAuthIds", value = "组织分级ID数组", required = true) @RequestParam(name = "orgAuthIds", required = true) String[] orgAuthIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids in the array go to the domain in one call. If it throws, no success message
			// is set and the catch reports the error.
			partyOrgAuthDomain.deleteByIds(orgAuthIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgAuthProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORGAUTH.getCode(), StateEnum.ERROR_ORGAUTH.getText(), e);
		}
		return result;
	}

}
