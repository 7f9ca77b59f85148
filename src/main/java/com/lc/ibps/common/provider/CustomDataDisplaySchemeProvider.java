/*
 * Serves display schemes, each identified by a data identity, a type and a user account, through
 * Spring service operations: paged query, lookup by id, lookup by that triple, listing by identity
 * and account, reset, save and remove. Reads use the injected repository, and writes use the
 * injected domain object. Save and reset both first look up the stored scheme for the incoming
 * triple, so save reuses that scheme's id instead of keeping the id sent by the client, and reset
 * deletes it. The write operations carry @Signature and the submitCtrl extension, and every
 * operation catches exceptions and reports them with the ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME
 * code and text.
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
import com.lc.ibps.common.api.ICustomDataDisplaySchemeService;
import com.lc.ibps.common.system.domain.CustomDataDisplayScheme;
import com.lc.ibps.common.system.persistence.entity.CustomDataDisplaySchemePo;
import com.lc.ibps.common.system.repository.CustomDataDisplaySchemeRepository;
import com.lc.ibps.common.vo.CustomDataDisplaySchemeFindVo;
import com.lc.ibps.common.vo.CustomDataDisplaySchemeGetVo;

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
 * 描述：数据展示方案 实现类
 * </pre>
 */
@Api(tags = { "数据展示方案" }, value = "数据展示方案")
@Service
public class CustomDataDisplaySchemeProvider extends GenericProvider implements ICustomDataDisplaySchemeService {

	// Used for the read operations and for the lookup that save and reset perform before writing;
	// it is filled by setter injection.
	private CustomDataDisplaySchemeRepository customDataDisplaySchemeRepository;
	@Autowired
	public void setCustomDataDisplaySchemeRepository(CustomDataDisplaySchemeRepository customDataDisplaySchemeRepository) {
		this.customDataDisplaySchemeRepository = customDataDisplaySchemeRepository;
	}
	
	// Performs the actual save and delete calls; only the write operations use it.
	private CustomDataDisplayScheme customDataDisplayScheme;

	@Autowired
	public void setCustomDataDisplayScheme(CustomDataDisplayScheme customDataDisplayScheme) {
		this.customDataDisplayScheme = customDataDisplayScheme;
	}
	
	@Override
	@ApiOperation(value = "数据展示方案列表", notes = "数据展示方案列表数据")
    public APIResult<APIPageList<CustomDataDisplaySchemePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<CustomDataDisplaySchemePo>> result = new APIResult<APIPageList<CustomDataDisplaySchemePo>>();
		try {
			// The inherited helper builds the filter from the request, and getAPIPageList wraps
			// the repository list as the page returned in data.
			QueryFilter queryFilter = getQueryFilter(request);
			List<CustomDataDisplaySchemePo> list=customDataDisplaySchemeRepository.query(queryFilter);
			APIPageList<CustomDataDisplaySchemePo> pageList=getAPIPageList(list);
			result.setData(pageList);
		}catch (Exception e) {
			// Any failure leaves data unset and marks the result with the display-scheme error
			// code and text plus the exception.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "查询", notes = "根据id查询")
	public APIResult<CustomDataDisplaySchemePo> get(@ApiParam(name = "id", value = "id", required = true)
	        @RequestParam(name = "id", required = true)String id) {
		APIResult<CustomDataDisplaySchemePo> result = new APIResult<CustomDataDisplaySchemePo>();
		try {
			// No not-found check is made; the repository's return value is set as data as it is.
			CustomDataDisplaySchemePo po=customDataDisplaySchemeRepository.get(id);
			result.setData(po);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}


	@Override
	@ApiOperation(value = "查询", notes = "根据数据标识、数据类型及用户账号查询")
	public APIResult<CustomDataDisplaySchemePo> getByIdentityTypeAccount(@ApiParam(name = "customDataDisplaySchemeGetVo", value = "数据展示方案值对象", required = true)
			@RequestBody(required = true) CustomDataDisplaySchemeGetVo customDataDisplaySchemeGetVo) {
		APIResult<CustomDataDisplaySchemePo> result = new APIResult<CustomDataDisplaySchemePo>();
		try {
			// The value object's fields are passed in the order identity, type, account; whether
			// or not a scheme matches, the repository's answer is returned as data without further
			// checks.
			CustomDataDisplaySchemePo po=customDataDisplaySchemeRepository.getByIdentityTypeAccount(customDataDisplaySchemeGetVo.getIdentity(),customDataDisplaySchemeGetVo.getType(),customDataDisplaySchemeGetVo.getAccount());
			result.setData(po);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "查询", notes = "根据数据标识及用户账号查询")
	public APIResult<List<CustomDataDisplaySchemePo>> findByIdentityAccount(@ApiParam(name = "customDataDisplaySchemeFindVo", value = "数据展示方案值对象", required = true)@RequestBody(required = true) CustomDataDisplaySchemeFindVo customDataDisplaySchemeFindVo) {
		APIResult<List<CustomDataDisplaySchemePo>> result = new APIResult<List<CustomDataDisplaySchemePo>>();
		try {
			// Type is not part of this lookup, so only identity and account narrow it, and the
			// result is a list rather than a single scheme.
			List<CustomDataDisplaySchemePo> pos=customDataDisplaySchemeRepository.findByIdentityAccount(customDataDisplaySchemeFindVo.getIdentity(),customDataDisplaySchemeFindVo.getAccount());
			result.setData(pos);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "重置默认", notes = "根据数据标识、数据类型及用户账号重置默认", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    @Signature
	public APIResult<Void> reset(@ApiParam(name = "customDataDisplaySchemeGetVo", value = "数据展示方案值对象", required = true) @RequestBody(required = true) CustomDataDisplaySchemeGetVo customDataDisplaySchemeGetVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The stored scheme for the triple is deleted by its id only when one is found;
			// otherwise nothing is deleted, yet the reset message is still set. For example, two
			// reset calls in a row delete on the first and do nothing on the second, and both
			// report success.
			CustomDataDisplaySchemePo po=customDataDisplaySchemeRepository.getByIdentityTypeAccount(customDataDisplaySchemeGetVo.getIdentity(),customDataDisplaySchemeGetVo.getType(),customDataDisplaySchemeGetVo.getAccount());
			if(BeanUtils.isNotEmpty(po)) {
				customDataDisplayScheme.deleteByIds(new String[] {po.getId()});
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CustomDataDisplaySchemeProvider.reset"));
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "保存", notes = "保存数据展示方案", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    @Signature
	public APIResult<Void> save(@ApiParam(name = "customDataDisplaySchemePo", value = "数据展示方案对象", required = true)
			@RequestBody(required = true) CustomDataDisplaySchemePo customDataDisplaySchemePo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The existing scheme for the same triple decides the id. Example: if identity "A",
			// type "T", account "u1" is stored with id "s1", an incoming body for that triple is
			// given id "s1" before saving, replacing any id the client sent; with no match the
			// body's own id is kept.
			CustomDataDisplaySchemePo po=customDataDisplaySchemeRepository.getByIdentityTypeAccount(customDataDisplaySchemePo.getIdentity(),customDataDisplaySchemePo.getType(),customDataDisplaySchemePo.getAccount());
			if(BeanUtils.isNotEmpty(po)) {
				customDataDisplaySchemePo.setId(po.getId());
			}
			customDataDisplayScheme.save(customDataDisplaySchemePo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CustomDataDisplaySchemeProvider.save"));
			// The id is read after save, so the returned variable reflects any id the domain save
			// placed on the object, not only the one set during the lookup above.
			result.addVariable("id", customDataDisplaySchemePo.getId());
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "删除", notes = "批量删除【用户密码安全设置】记录", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    @Signature
    public APIResult<Void> remove(@ApiParam(name = "ids", value = "数据展示方案ID数组", required = true)
        @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Deletes the given ids directly through the domain object, with no lookup by triple
			// as in reset.
			customDataDisplayScheme.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CustomDataDisplaySchemeProvider.remove"));
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode(), StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getText(), e);
		}
		return result;
	}


}
