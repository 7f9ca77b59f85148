/*
 * Serves user password security settings: listing, reading by id, reading the default for a
 * tenant, saving, deleting, enabling or disabling, and marking one as default. Reads go straight
 * to UserSecurityRepository, while every change goes through the UserSecurity domain object, so
 * the two injected collaborators split the work into reads and writes. Each method builds its own
 * APIResult, logs the call at debug level, and routes any exception into the result with the
 * ERROR_SYSTEM_SECURITY code instead of throwing. The write operations carry @Signature and a
 * submitCtrl swagger extension, and they report success through an I18nUtil message key.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IUserSecurityMgrService;
import com.lc.ibps.common.api.IUserSecurityService;
import com.lc.ibps.org.auth.domain.UserSecurity;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;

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
 * 用户安全设置服务实现类
 */
@Api(tags = { "用户密码安全设置"}, value = "用户密码安全设置")
@Service
public class UserSecurityProvider extends GenericProvider implements IUserSecurityService, IUserSecurityMgrService {
	
	// Used only by the read operations: query, get and getDefaultUserSecurity.
	private UserSecurityRepository userSecurityRepository;
	/**
	 * 用户安全设置
	 */
	private UserSecurity userSecurity;
	
	@Autowired
	public void setUserSecurityRepository(UserSecurityRepository userSecurityRepository) {
		this.userSecurityRepository = userSecurityRepository;
	}
	
	@Autowired
	public void setUserSecurity(UserSecurity userSecurity) {
		this.userSecurity = userSecurity;
	}
	
	@ApiOperation(value = "用户密码安全设置列表", notes = "用户密码安全设置列表数据")
	@Override
	public APIResult<APIPageList<UserSecurityPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<UserSecurityPo>> result = new APIResult<APIPageList<UserSecurityPo>>();
		try {
			// The parameters are printed only when not empty, so a request without parameters logs
			// an empty string instead of calling toString on a missing value.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			// The inherited helper derives the filter from the request, and the repository's list
			// is then wrapped into a page list by another inherited helper.
			QueryFilter queryFilter = this.getQueryFilter(request);
			List<UserSecurityPo> list = userSecurityRepository.query(queryFilter);
			APIPageList<UserSecurityPo> pageList = this.getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询", notes = "根据用户安全设置id查询")
	@Override
	public APIResult<UserSecurityPo> get(
			@ApiParam(name = "userSecurityId", value = "用户安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId) {
		APIResult<UserSecurityPo> result = new APIResult<UserSecurityPo>();
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.get()--->userSecurityId: {}", userSecurityId);
		}
		try {
			// Whatever the repository returns for the id is placed in the data as is; no existence
			// check is made here.
			UserSecurityPo userSecurityPo = userSecurityRepository.get(userSecurityId);
			result.setData(userSecurityPo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "设置默认【用户密码安全设置】", notes = "设置默认【用户密码安全设置】", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> setDefault(
			@ApiParam(name = "userSecurityId", value = "用户安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId) {
		APIResult<Void> result = new APIResult<Void>();
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.setDefault()--->userSecurityId: {}", userSecurityId);
		}
		try {
			// The success message is set only after setDefault returns, so a failure leaves the
			// result with the error code and no success text.
			userSecurity.setDefault(userSecurityId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.setDefault"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "启用/禁用", notes = "设置用户密码安全设置启用/禁用", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> setUse(
			@ApiParam(name = "userSecurityId", value = "用户密码安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId, 
			@ApiParam(name = "use", value = "启用/禁用", required = true) @RequestParam(name = "use", required = true) String use) {
		APIResult<Void> result = new APIResult<Void>();
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.setUse()--->userSecurityId: {}, use: {}", userSecurityId, use);
		}
		try {
			// Only the exact value N selects the disable prefix. Y, a lowercase n or any other
			// text keeps the enable prefix, so use=N yields the disable text followed by the
			// shared setUse text.
			String prefix = I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.enable");
			if("N".equals(use)){
				prefix = I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.disable");
			}
			// The raw use value is passed on unchanged; the prefix chosen above affects only the
			// message.
			userSecurity.setUse(userSecurityId, use);
			// The prefix and the shared setUse text are combined by StringUtil.build into the
			// single message returned to the caller.
			result.setMessage(StringUtil.build(
					prefix, 
					I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.setUse")
					));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}
	
	
	@ApiOperation(value = "获取默认的用户安全设置", notes = "获取默认的用户安全设置")
	@Override
	public APIResult<UserSecurityPo> getDefaultUserSecurity(
			@ApiParam(name = "tenantId", value = "租户id")@RequestParam(name = "tenantId", required = false) String tenantId
			) {
		APIResult<UserSecurityPo> result = new APIResult<UserSecurityPo>();
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.getDefaultUserSecurity()--->");
		}
		try {
			// tenantId is optional and reaches the repository unchanged, null included, so which
			// default applies when it is absent is decided there.
			UserSecurityPo userSecurityPo = userSecurityRepository.getDefaultUserSecurity(tenantId);
			result.setData(userSecurityPo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存", notes = "保存用户密码安全设置", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(
			@ApiParam(name = "userSecurityPo", value = "用户密码安全设置对象", required = true) @RequestBody(required = true) UserSecurityPo userSecurityPo) {
		APIResult<Void> result = new APIResult<Void>();
		if (logger.isDebugEnabled()) {
			// This logging runs before the try block, so an exception thrown while rendering the
			// body would not be turned into an error result.
			logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.save()--->userSecurityPo: {}", userSecurityPo.toString());
		}
		try {
			// The id variable is read from the object after save returns, so the response carries
			// whatever id the object holds once saving is done.
			userSecurity.save(userSecurityPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.save"));
			result.addVariable("id", userSecurityPo.getId());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除", notes = "批量删除【用户密码安全设置】记录", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "userSecurityIds", value = "用户密码安全设置ID数组", required = true) @RequestParam(name = "userSecurityIds", required = true) String[] userSecurityIds) {
		APIResult<Void> result = new APIResult<Void>();
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.remove()--->userSecurityIds: {}", ArrayUtil.toString(userSecurityIds));
		}
		try {
			// All ids in the array go to one deleteByIds call, and the single success message is
			// set only if that call returns without an exception.
			userSecurity.deleteByIds(userSecurityIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.remove"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(), StateEnum.ERROR_SYSTEM_SECURITY.getText(), e);
		}
		return result;
	}
}
