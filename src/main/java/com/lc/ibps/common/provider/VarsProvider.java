/*
 * Serves system variable definitions: paged listing, reading by id, saving and batch deletion.
 * Reads use VarsRepository and writes use the Vars domain object. Each method wraps its work in an
 * APIResult and turns any exception into the ERROR_SYSTEM_VARS code rather than throwing. Listing
 * depends on the caller: super users go through query, others through querySelf with their user
 * id. Save and remove carry @Signature and a submitCtrl swagger extension, and they report success
 * with an I18nUtil message.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IVarsMgrService;
import com.lc.ibps.common.api.IVarsService;
import com.lc.ibps.common.system.domain.Vars;
import com.lc.ibps.common.system.persistence.entity.VarsPo;
import com.lc.ibps.common.system.repository.VarsRepository;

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
 * 
 * 系统变量定义。
 */
@Api(tags = { "系统变量"}, value = "系统变量")
@Service
public class VarsProvider extends GenericProvider implements IVarsService, IVarsMgrService {

	// Backs query and get; writes in this class never go through it.
	private VarsRepository varsRepository;
	// Domain object that performs save and deleteByIds.
	private Vars vars;

	@Autowired
	public void setVarsRepository(VarsRepository varsRepository) {
		this.varsRepository = varsRepository;
	}

	@Autowired
	public void setVars(Vars vars) {
		this.vars = vars;
	}

	@ApiOperation(value = "系统变量列表", notes = "系统变量列表数据")
	@Override
	public APIResult<APIPageList<VarsPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<VarsPo>> result = new APIResult<APIPageList<VarsPo>>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			List<VarsPo> list = null;
			// The same request-derived filter is used in both branches; only non-super users have
			// their current user id passed along through querySelf.
			if (ContextUtil.isSuper()) {
				list = varsRepository.query(queryFilter);
			} else {
				list = varsRepository.querySelf(queryFilter, ContextUtil.getCurrentUserId());
			}
			APIPageList<VarsPo> pageList = this.getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_VARS.getCode(),
					StateEnum.ERROR_SYSTEM_VARS.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询", notes = "根据系统变量id查询")
	@Override
	public APIResult<VarsPo> get(@ApiParam(name = "varId", value = "用户安全设置id", required = true) @RequestParam(name = "varId", required = true) String varId) {
		APIResult<VarsPo> result = new APIResult<VarsPo>();
		try {
			// The repository result for the id is returned as is, with no existence check here.
			VarsPo varsPo = varsRepository.get(varId);
			result.setData(varsPo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_VARS.getCode(),
					StateEnum.ERROR_SYSTEM_VARS.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存", notes = "保存系统变量", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(
			@ApiParam(name = "varsPo", value = "系统变量对象", required = true) @RequestBody(required = true) VarsPo varsPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			vars.save(varsPo);
			result.setMessage(
					I18nUtil.getMessage("com.lc.ibps.common.provider.VarsProvider.save"));
			// The id is taken from the object after save, so the caller gets the id it holds once
			// saving returns.
			result.addVariable("id", varsPo.getId());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_VARS.getCode(),
					StateEnum.ERROR_SYSTEM_VARS.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除", notes = "批量删除【系统变量】记录", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "varIds", value = "用户密码安全设置ID数组", required = true) @RequestParam(name = "varIds", required = true) String[] varIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to one deleteByIds call, and the success message is set only if that call
			// returns without an exception.
			vars.deleteByIds(varIds);
			result.setMessage(
					I18nUtil.getMessage("com.lc.ibps.common.provider.VarsProvider.remove"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_VARS.getCode(),
					StateEnum.ERROR_SYSTEM_VARS.getText(), e);
		}
		return result;
	}
}
