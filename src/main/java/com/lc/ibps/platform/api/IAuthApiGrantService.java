package com.lc.ibps.platform.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 平台的接口授权判断服务
 */
@RequestMapping("/platform/auth/api/grant")
public interface IAuthApiGrantService {

	/**
	 * 接口是否允许匿名访问
	 */
	@RequestMapping(value = "/hasAnonymousApiGrant", method = RequestMethod.GET)
	APIResult<Boolean> hasAnonymousApiGrant(@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri);

	/**
	 * 应用或账号是否有接口授权
	 */
	@RequestMapping(value = "/hasApiGrant", method = RequestMethod.GET)
	APIResult<Boolean> hasApiGrant(@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account);

	/**
	 * 按应用、请求类型与接口前缀判断接口是否允许匿名访问
	 */
	@RequestMapping(value = "/hasAnonymousApiGrantByApp", method = RequestMethod.GET)
	APIResult<Boolean> hasAnonymousApiGrant(@ApiParam(name = "appKey", value = "应用ID", required = true) @RequestParam(name = "appKey", required = true) String appKey,
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "httpMethod", value = "HTTP请求类型", required = false) @RequestParam(name = "httpMethod", required = true) String httpMethod,
			@ApiParam(name = "apiPrefix", value = "接口前缀", required = false) @RequestParam(name = "apiPrefix", required = false) String apiPrefix);

	/**
	 * 按应用、请求类型与接口前缀判断应用或账号是否有接口授权
	 */
	@RequestMapping(value = "/hasApiGrantByApp", method = RequestMethod.GET)
	APIResult<Boolean> hasApiGrant(@ApiParam(name = "appKey", value = "应用ID", required = true) @RequestParam(name = "appKey", required = true) String appKey,
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account,
			@ApiParam(name = "httpMethod", value = "HTTP请求类型", required = false) @RequestParam(name = "httpMethod", required = true) String httpMethod,
			@ApiParam(name = "apiPrefix", value = "接口前缀", required = false) @RequestParam(name = "apiPrefix", required = false) String apiPrefix);
}
