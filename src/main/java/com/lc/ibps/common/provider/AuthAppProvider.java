/*
 * Serves create, read, update and delete for app records, plus lookup by app key. Reads go to
 * AuthAppRepository and pass through AuthAppBuilder before returning, while writes go through the
 * AuthApp domain object. Every method wraps its work in try/catch and reports any exception as an
 * error result with the auth system error code, so callers inspect the result rather than catching
 * exceptions.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.builder.AuthAppBuilder;
import com.lc.ibps.auth.domain.AuthApp;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.auth.repository.AuthAppRepository;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IAuthAppMgrService;
import com.lc.ibps.common.api.IAuthAppService;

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
 * <pre>
 * 描述：应用管理服务对象实现
 * </pre>
 */
@Api(tags = "应用管理", value = "应用管理")
@Service
public class AuthAppProvider extends GenericProvider implements IAuthAppService, IAuthAppMgrService {

    /**
     * Source for the list, id and app-key reads, and for the exist check that runs before a save.
     */
    private AuthAppRepository authAppRepository;

    /**
     * Domain object used for save and batch delete.
     */
    private AuthApp authApp;

    @Autowired
    public void setAuthAppRepository(AuthAppRepository authAppRepository) {
        this.authAppRepository = authAppRepository;
    }

    @Autowired
    public void setAuthApp(AuthApp authApp) {
        this.authApp = authApp;
    }

	@ApiOperation(value = "【应用管理】列表(分页条件查询)数据", notes = "【应用管理】列表(分页条件查询)数据")
	public APIResult<APIPageList<AuthAppPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<AuthAppPo>> result = new APIResult<APIPageList<AuthAppPo>>();
		try {
			// Built inside the try, so a bad request yields an error result rather than an
			// exception.
			QueryFilter queryFilter = getQueryFilter(request);
			List<AuthAppPo> authAppPos = authAppRepository.query(queryFilter);
			// The builder fills the listed records in place before they are wrapped as a page; any
			// return value is unused.
			AuthAppBuilder.build(authAppPos);
			APIPageList<AuthAppPo> pageList = getAPIPageList(authAppPos);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询应用", notes = "根据传入id查询，并返回应用信息")
	public APIResult<AuthAppPo> get(@ApiParam(name = "authAppId", value = "应用id", required = true)@RequestParam(name="authAppId",required=true) String authAppId) {
		APIResult<AuthAppPo> result = new APIResult<AuthAppPo>();
		try {
			AuthAppPo authApp = authAppRepository.get(authAppId);
			// The fetched record goes to the builder and then straight into the result data.
			AuthAppBuilder.build(authApp);
			result.setData(authApp);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存应用", notes = "保存应用管理信息", extensions = @Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")}))
	@Signature
	public APIResult<Void> save(@ApiParam(name = "authAppPo", value = "应用对象", required = true) @RequestBody(required = true) AuthAppPo authAppPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Checked with both the id and the appKey before saving; since any return value is
			// ignored, the check can block the save only by throwing, which skips the save and
			// sets an error result.
			authAppRepository.exist(authAppPo.getId(), authAppPo.getAppKey());
			authApp.save(authAppPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthAppProvider.save"));
			// The id is read after save, so an id assigned during save reaches the caller through
			// the result variables.
			result.addVariable("id",authAppPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除(批量)应用", notes = "删除【应用管理】记录", extensions = @Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")}))
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "authAppIds", value = "应用id数组", required = true)@RequestParam(name="authAppIds",required=true) String[] authAppIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole id array goes to the domain object in one call; on failure the error
			// result carries no success message.
			authApp.deleteByIds(authAppIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthAppProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "通过appKey查询应用", notes = "根据传入key查询，并返回应用信息")
	public APIResult<AuthAppPo> getByAppKey(@ApiParam(name = "authAppKey", value = "应用appKey", required = true)@RequestParam(name="authAppKey",required=true) String authAppKey) {
		APIResult<AuthAppPo> result = new APIResult<AuthAppPo>();
		try {
			// Same flow as get, but the lookup is by appKey; the builder runs before the data is
			// set.
			AuthAppPo authApp = authAppRepository.getByAppKey(authAppKey);
			AuthAppBuilder.build(authApp);
			result.setData(authApp);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
}
