/*
 * Exposes listing, reading, saving and deleting of authorized-client user records as a service.
 * Reads go through AuthClientUserRepository and writes through the injected AuthClientUser domain
 * object. query narrows results for non-super users to rows they created, while get, save and
 * remove act on the given ids or object directly. Each method catches any exception and returns it
 * as an auth system error in the APIResult.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.auth.domain.AuthClientUser;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.auth.repository.AuthClientUserRepository;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IAuthClientUserService;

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

@Api(tags={"第三方授权用户管理"},value="第三方授权用户管理 ")
@Service
public class AuthClientUserProvider extends GenericProvider implements IAuthClientUserService {
	// Source of reads for query and get.
	private AuthClientUserRepository authClientUserRepository;

	// Domain object that carries out save and delete.
	private AuthClientUser authClientUser;

	@ApiOperation(value = "【第三方授权用户】列表(分页条件查询)数据", notes = "【第三方授权用户】列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<AuthClientUserPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true)  @RequestBody(required=true)APIRequest request) {
		APIResult<APIPageList<AuthClientUserPo>> result = new APIResult<APIPageList<AuthClientUserPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// Non-super users see only rows whose creator is the current user. Super users get
			// every row the request filter matches.
			if(!ContextUtil.isSuper()){
				// 设置默认权限过滤
				queryFilter.addFilterWithRealValue("CREATE_BY_", ContextUtil.getCurrentUserId(), ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
			}
			List<AuthClientUserPo> authClientUserList=authClientUserRepository.query(queryFilter);
			APIPageList<AuthClientUserPo> pageList = getAPIPageList(authClientUserList);
			result.setData(pageList);
		} catch (Exception e) {
			// A failure while building the filter or querying yields an error result with the auth
			// error code instead of an exception.
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(),StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询第三方授权用", notes = "根据传入id查询，并返回第三方授权用户信息")
	@Override
	public APIResult<AuthClientUserPo> get(@ApiParam(name="id", value="第三方授权用户id", required=true)  @RequestParam(name="id", required=true)String id) {
		APIResult<AuthClientUserPo> result = new APIResult<AuthClientUserPo>();
		try {
			AuthClientUserPo authClientUserPo= authClientUserRepository.get(id);
			// Data is set straight from the repository, with no creator check or post-processing
			// step as in the client provider.
			result.setData(authClientUserPo);
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "保存第三方授权用户", notes = "保存第三方授权用户信息",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name="authClientUserPo", value="第三方授权用户对象",required=true)  @RequestBody(required=true) AuthClientUserPo authClientUserPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Save is delegated whole. Status and creator are not set here, unlike the client save
			// path.
			authClientUser.save(authClientUserPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientUserProvider.save"));
			// The id is read after save, so the response carries the id held by the object once
			// the save step returns.
			result.addVariable("id", authClientUserPo.getId());
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "删除(批量)", notes = "删除【第三方授权用户】记录",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name="ids", value="第三方授权用户id数组",required=true)  @RequestParam(name="ids",required=true)String[] ids ) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to a single delete call. Any exception from it becomes the error result.
			authClientUser.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientUserProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@Autowired
	public void setAuthClientUserRepository(AuthClientUserRepository authClientUserRepository) {
		this.authClientUserRepository = authClientUserRepository;
	}

	@Autowired
	public void setAuthClientUser(AuthClientUser authClientUser) {
		this.authClientUser = authClientUser;
	}


}
