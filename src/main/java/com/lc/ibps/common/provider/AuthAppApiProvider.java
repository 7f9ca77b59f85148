/*
 * Exposes app API records to callers. Callers can list them by grant filter or grant key, fetch
 * one by id, save, batch delete, import from a swagger address, and read or set the submit-limit
 * flag in AuthConfigure. Both public list methods build a QueryFilter, add their own parameters,
 * and hand it to the shared private query method, which loads, builds and pages the records.
 * Writes go through the AuthAppApi domain object and reads go through the repository. Import runs
 * once in the current context and, for a portal user with tenants enabled, again for each passed
 * tenant, with the data source reset and the forced tenant cleared after each one.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.builder.AuthAppApiBuilder;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.api.IAuthAppApiMgrService;
import com.lc.ibps.common.api.IAuthAppApiService;
import com.lc.ibps.platform.config.AuthConfigure;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.http.Header;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * <pre>
 * 描述：应用接口服务对象实现
 * </pre>
 */
@Api(tags = "应用接口管理", value = "应用接口管理")
@Service
public class AuthAppApiProvider extends GenericProvider implements IAuthAppApiService, IAuthAppApiMgrService {

    private AuthAppApiRepository authAppApiRepository;

    /**
     * Backs the three submit-limit endpoints at the end of the class: one setter and two getters.
     */
    private AuthConfigure authConfigure;
    
    /**
     * Domain object used for every write here (save, deleteByIds, importApi); reads use the
     * repository instead.
     */
    private AuthAppApi authAppApi;

    @Autowired
    public void setAuthAppApiRepository(AuthAppApiRepository authAppApiRepository) {
        this.authAppApiRepository = authAppApiRepository;
    }

    @Autowired
    public void setAuthConfigure(AuthConfigure authConfigure) {
        this.authConfigure = authConfigure;
    }

    @Autowired
    public void setAuthAppApi(AuthAppApi authAppApi) {
        this.authAppApi = authAppApi;
    }

	@ApiOperation(value = "获取应用接口列表", notes = "获取应用接口列表")
	public APIResult<APIPageList<AuthAppApiPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request) {
		// getQueryFilter runs outside any try block, so an exception here propagates to the caller
		// instead of becoming an error result.
		QueryFilter queryFilter = getQueryFilter(request);

		// Missing parameters default to an empty string, so both filters below are always added,
		// possibly with "" as the value.
		String grantType = RequestUtil.getString(request, "grantType", "");
		String grantKey = RequestUtil.getString(request, "grantKey", "");
		// Only the USER grant type with a blank key takes the current user's account. For example,
		// grantType USER with grantKey "" queries by the caller's account, while any other grant
		// type keeps the blank key.
		if(ApiGrantType.USER.getValue().equals(grantType) && StringUtil.isBlank(grantKey)){
			grantKey = ContextUtil.getCurrentUserAccount();
		}
		queryFilter.addParamsFilter("grantType", grantType);
		queryFilter.addParamsFilter("grantKey", grantKey);
		return query(queryFilter);
	}

	@ApiOperation(value = "根据授权标识获取应用接口列表", notes = "根据授权标识获取应用接口列表")
	public APIResult<APIPageList<AuthAppApiPo>> queryByGrantKey(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request) {
		QueryFilter queryFilter = getQueryFilter(request);
		// Only parameters keyed "grantKey" become filters here; addParamsFilter is called once per
		// occurrence, and the other keys are left to whatever getQueryFilter already took from the
		// request.
		List<APIRequestParameter> parameters = request.getParameters();
		// An empty or absent parameter list skips the loop and queries with the request's own
		// filter alone.
		if (BeanUtils.isNotEmpty(parameters)) {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AuthAppApiProvider.queryByGrantKey()--->params={}", parameters.toString());
			}
			for (APIRequestParameter apiRequestParameter : parameters) {
				String key = apiRequestParameter.getKey();
				String value = apiRequestParameter.getValue();

				if ("grantKey".equals(key)) {
					queryFilter.addParamsFilter("grantKey", value);
				}
			}
		}
		return query(queryFilter);
	}

	/**
	 * Shared by both list endpoints. It loads the matching records, lets the builder fill them in
	 * place, then wraps the list as a page; a failure at any step gives an error result with the
	 * auth system code.
	 */
	private APIResult<APIPageList<AuthAppApiPo>> query(QueryFilter queryFilter) {
		APIResult<APIPageList<AuthAppApiPo>> result = new APIResult<APIPageList<AuthAppApiPo>>();
		try {
			List<AuthAppApiPo> authAppApiPos = authAppApiRepository.query(queryFilter);
			AuthAppApiBuilder.build(authAppApiPos);
			APIPageList<AuthAppApiPo> pageList = getAPIPageList(authAppApiPos);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询应用接口", notes = "根据传入id查询，并返回应用接口信息")
	public APIResult<AuthAppApiPo> get(@ApiParam(name = "authAppApiId", value = "应用接口 id", required = true)@RequestParam(name="authAppApiId",required=true) String authAppApiId) {
		APIResult<AuthAppApiPo> result = new APIResult<AuthAppApiPo>();
		try {
			// The fetched record goes to the builder and then straight into the result data; an
			// exception from either becomes an error result.
			AuthAppApiPo authAppApi = authAppApiRepository.get(authAppApiId);
			AuthAppApiBuilder.build(authAppApi);
			result.setData(authAppApi);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存应用接口", notes = "保存应用接口信息", extensions = @Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")}))
	@Signature
	public APIResult<Void> save(@ApiParam(name = "authAppApiPo", value = "应用接口对象", required = true) @RequestBody(required = true) AuthAppApiPo authAppApiPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Any return value is ignored, so this check can stop the save only by throwing, which
			// skips the save and lands in the catch.
			authAppApiRepository.exist(authAppApiPo.getId(), authAppApiPo.getApiKey());
			authAppApi.save(authAppApiPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthAppApiProvider.save"));
			// The id is read after save, so if save assigns one, the new id is the one handed back
			// to the caller.
			result.addVariable("id",authAppApiPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除(批量)应用接口", notes = "删除【应用接口】记录", extensions = @Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")}))
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "authAppApiIds", value = "应用接口 id数组", required = true)@RequestParam(name="authAppApiIds",required=true) String[] authAppApiIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			authAppApi.deleteByIds(authAppApiIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthAppApiProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "导入应用接口", notes = "导入【应用接口】信息", extensions = @Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")}))
	@Signature
	public APIResult<Void> importApi(@ApiParam(name = "url", value = "swagger地址", required = true)@RequestParam(name="url",required=true) String url, @ApiParam(name = "mode", value = "导入模式:normal/cover", required = true)@RequestParam(name="mode",required=true)String mode) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The first import runs against the current data source and tenant context; if it
			// throws, the tenant loop is skipped and an error result is returned.
			authAppApi.importApi(url, mode, new Header[0]);

            // Only a portal user with tenant support enabled triggers the repeat import into each
            // passed tenant of this application.
            if (TenantContext.isPortalUser() && TenantUtil.isTenantEnabled()) {
                List<Map> allPassed = TenantQueryUtil.findAllPassed(AppUtil.getApplicationName());
                if (BeanUtils.isNotEmpty(allPassed)) {
                    for (Map passed : allPassed) {
                        try {
                            // A missing id becomes an empty string rather than null before the
                            // data source alias lookup.
                            String id = Optional.ofNullable(passed.get("id")).orElse("").toString();
                            String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(id, TenantUtil.getProviderId());
                            //强制设置租户对象
                            TenantContext.forceTenantObject(TenantQueryUtil.get(id));
                            // With a blank alias the data source is not switched, so that tenant's
                            // import runs against whichever data source is current.
                            if (StringUtil.isNotBlank(dsAlias)) {
                                //切换到租户数据源
                                DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
                            }
                            authAppApi.importApi(url, mode, new Header[0]);
                        } catch (Exception ignore) {
                            logger.error("Import api error", ignore);
                        } finally {
                            // Runs after every tenant, whether it succeeded or failed. It first
                            // resets the data source from TenantContext.getTenantDsAlias() and
                            // only then clears the forced tenant object.
                            DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
                            TenantContext.clearForceTenantObject();
                        }
                    }
                }
            }

			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthAppApiProvider.importApi"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "设置数据操作接口提交限制参数", notes = "设置数据操作接口提交限制参数", extensions = @Extension(properties = {@ExtensionProperty(name="submitCtrl",value="Y")}))
	@Signature
	public APIResult<Void> submitLimit(@ApiParam(name = "limit", value = "标识值，null/true/false", required = false)@RequestParam(name="limit",required=false)Boolean limit) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// limit is optional, so null is passed through as is along with true or false.
			authConfigure.setSubmitLimit(limit);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取数据操作接口提交限制参数", notes = "获取数据操作接口提交限制参数")
	public APIResult<Boolean> submitLimit() {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			result.setData(authConfigure.isSubmitLimit());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取数据操作接口提交限制配置参数", notes = "获取数据操作接口提交限制配置参数")
	public APIResult<Boolean> submitLimitEnabled() {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// Reads the separate enabled setting, not the flag that submitLimit(Boolean) writes.
			result.setData(authConfigure.isSubmitLimitEnabled());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
}
