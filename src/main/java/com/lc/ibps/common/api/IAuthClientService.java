package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 第三方授权查询服务
 */
@RequestMapping("/auth/client")
public interface IAuthClientService {

	/**
	 * 分页查询第三方授权；非超级管理员只看自己申请的
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<AuthClientPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 选择器用：分页查询审核通过的第三方授权
	 */
	@RequestMapping(value = "/queryForSelector", method = RequestMethod.POST)
	APIResult<APIPageList<AuthClientPo>> queryForSelector(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询第三方授权
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AuthClientPo> get(@ApiParam(name = "authClientId", value = "第三方授权id", required = true) @RequestParam(name = "authClientId", required = true) String authClientId);
}
