/*
 * Answers whether an API address may be called, either anonymously or for a client id and/or user
 * account, by delegating to ApiGrantService. The short overloads forward to the full ones, passing
 * null for appKey, httpMethod and apiPrefix. Each full overload creates an APIResult, sets its
 * data to false, lets the service fill the result in place, and turns any exception into an
 * ERROR_SYSTEM_AUTH state through setExceptionResult. Callers therefore always receive a result
 * object and never an exception.
 */
package com.lc.ibps.platform.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.platform.api.IAuthApiGrantService;
import com.lc.ibps.platform.service.ApiGrantService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags="接口授权管理", value="接口授权管理 ")
@Service
public class PlatformAuthApiGrantProvider extends GenericProvider implements IAuthApiGrantService {

	/**
	 * Set by Spring through the setter below; every grant check depends on it.
	 */
	private ApiGrantService apiGrantService;

	@Autowired
	public void setApiGrantService(ApiGrantService apiGrantService) {
		this.apiGrantService = apiGrantService;
	}

	/**
	 * 判断该功能是否允许匿名
	 */
	@ApiOperation(value = "判断接口是否匿名访问", notes = "根据传入接口地址，判断是否存在接口授权匿名")
	public APIResult<Boolean> hasAnonymousApiGrant(@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri) {
		// Only the uri is supplied here, so the anonymous check runs with appKey, httpMethod and
		// apiPrefix all null.
		return hasAnonymousApiGrant(null, uri, null, null);
	}

	/**
	 * 判断该功能该用户是否可以使用
	 */
	@ApiOperation(value = "判断接口授权", notes = "根据传入接口地址，判断是否存在接口授权。应用接入标识、用户账号至少必填一个参数.")
	public APIResult<Boolean> hasApiGrant(
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account
			) {
		// Forwards uri, clientId and account; appKey, httpMethod and apiPrefix go to the full
		// overload as null.
		return hasApiGrant(null, uri, clientId, account, null, null);
	}

	/**
	 * 判断该功能是否允许匿名
	 */
	@ApiOperation(value = "判断接口是否匿名访问", notes = "根据传入接口地址，判断是否存在接口授权匿名")
	public APIResult<Boolean> hasAnonymousApiGrant(
			@ApiParam(name = "appKey", value = "应用ID", required = true) @RequestParam(name = "appKey", required = true) String appKey,
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "httpMethod", value = "HTTP请求类型", required = false) @RequestParam(name = "httpMethod", required = true) String httpMethod,
			@ApiParam(name = "apiPrefix", value = "接口前缀", required = false) @RequestParam(name = "apiPrefix", required = false) String apiPrefix) {
		APIResult<Boolean> result = new APIResult<>();
		// Starting from false means a check that never sets the data, or one that fails, answers
		// no rather than yes.
		result.setData(false);
		try {
			// The service writes its answer into result; nothing is returned from the call.
			apiGrantService.hasAnonymousApiGrant(appKey,uri,httpMethod,apiPrefix, result);
		} catch (Exception e) {
			// The failure is recorded as an authorization system error on the same result object
			// that this method returns.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	/**
	 * 判断该功能该用户是否可以使用
	 */
	@ApiOperation(value = "判断接口授权", notes = "根据传入接口地址，判断是否存在接口授权。应用接入标识、用户账号至少必填一个参数.")
	public APIResult<Boolean> hasApiGrant(
			@ApiParam(name = "appKey", value = "应用ID", required = true) @RequestParam(name = "appKey", required = true) String appKey,
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account,
			@ApiParam(name = "httpMethod", value = "HTTP请求类型", required = false) @RequestParam(name = "httpMethod", required = true) String httpMethod,
			@ApiParam(name = "apiPrefix", value = "接口前缀", required = false) @RequestParam(name = "apiPrefix", required = false) String apiPrefix) {
		APIResult<Boolean> result = new APIResult<>();
		result.setData(false);
		// Both start empty, so the side (client or account) that is not given adds no grants. The
		// service assigns its own lists for the sides that are given; those are never seen here.
		List<AuthApiGrantPo> userAuthApiGrants = new ArrayList<AuthApiGrantPo>();
		List<AuthApiGrantPo> clientAuthApiGrants = new ArrayList<AuthApiGrantPo>();
		try {
			// The answer arrives through result. The two lists are handed over so that the service
			// can collect the grants it finds for each side.
			apiGrantService.hasApiGrant(appKey, uri, clientId, account,httpMethod,apiPrefix, result,userAuthApiGrants,clientAuthApiGrants);
		} catch (Exception e) {
			// Any exception from the lookup is turned into the ERROR_SYSTEM_AUTH state, so the
			// caller gets a result rather than a thrown error.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

}
