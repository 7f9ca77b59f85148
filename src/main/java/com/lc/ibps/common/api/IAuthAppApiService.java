package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 应用接口查询服务
 */
@RequestMapping("/auth/app/api")
public interface IAuthAppApiService {

	/**
	 * 分页查询应用接口；参数 grantType、grantKey 给出时只取授权给该标识的接口，用户类型未给标识时取当前用户账号
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<AuthAppApiPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 分页查询授权给参数 grantKey 的应用接口
	 */
	@RequestMapping(value = "/queryByGrantKey", method = RequestMethod.POST)
	APIResult<APIPageList<AuthAppApiPo>> queryByGrantKey(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询应用接口
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AuthAppApiPo> get(@ApiParam(name = "authAppApiId", value = "应用接口 id", required = true) @RequestParam(name = "authAppApiId", required = true) String authAppApiId);

	/**
	 * 当前是否限制数据操作接口的提交
	 */
	@RequestMapping(value = "/getSubmitLimit", method = RequestMethod.GET)
	APIResult<Boolean> submitLimit();

	/**
	 * 是否启用数据操作接口的提交限制
	 */
	@RequestMapping(value = "/submitLimitEnabled", method = RequestMethod.GET)
	APIResult<Boolean> submitLimitEnabled();
}
