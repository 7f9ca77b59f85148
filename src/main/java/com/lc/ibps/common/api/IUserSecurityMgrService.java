package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

import io.swagger.annotations.ApiParam;

/**
 * 用户密码安全设置管理服务
 */
@RequestMapping("/user/security")
public interface IUserSecurityMgrService {

	/**
	 * 设为默认
	 */
	@RequestMapping(value = "/setDefault", method = RequestMethod.POST)
	APIResult<Void> setDefault(@ApiParam(name = "userSecurityId", value = "用户安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId);

	/**
	 * 启用（Y）或禁用（N）
	 */
	@RequestMapping(value = "/setUse", method = RequestMethod.POST)
	APIResult<Void> setUse(@ApiParam(name = "userSecurityId", value = "用户密码安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId,
			@ApiParam(name = "use", value = "启用/禁用", required = true) @RequestParam(name = "use", required = true) String use);

	/**
	 * 保存：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "userSecurityPo", value = "用户密码安全设置对象", required = true) @RequestBody(required = true) UserSecurityPo userSecurityPo);

	/**
	 * 按 id 数组删除
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "userSecurityIds", value = "用户密码安全设置ID数组", required = true) @RequestParam(name = "userSecurityIds", required = true) String[] userSecurityIds);
}
