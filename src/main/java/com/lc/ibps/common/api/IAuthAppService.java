package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 应用查询服务
 */
@RequestMapping("/auth/app")
public interface IAuthAppService {

	/**
	 * 分页查询应用
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<AuthAppPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询应用
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AuthAppPo> get(@ApiParam(name = "authAppId", value = "应用id", required = true) @RequestParam(name = "authAppId", required = true) String authAppId);

	/**
	 * 按应用标识查询应用
	 */
	@RequestMapping(value = "/getByAppKey", method = RequestMethod.GET)
	APIResult<AuthAppPo> getByAppKey(@ApiParam(name = "authAppKey", value = "应用appKey", required = true) @RequestParam(name = "authAppKey", required = true) String authAppKey);
}
