package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

import io.swagger.annotations.ApiParam;

/**
 * 用户密码安全设置查询服务
 */
@RequestMapping("/user/security")
public interface IUserSecurityService {

	/**
	 * 分页查询用户密码安全设置
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<UserSecurityPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询用户密码安全设置
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<UserSecurityPo> get(@ApiParam(name = "userSecurityId", value = "用户安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId);

	/**
	 * 租户（可不给）的默认设置
	 */
	@RequestMapping(value = "/getDefaultUserSecurity", method = RequestMethod.GET)
	APIResult<UserSecurityPo> getDefaultUserSecurity(@ApiParam(name = "tenantId", value = "租户id") @RequestParam(name = "tenantId", required = false) String tenantId);
}
