package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 应用管理服务
 */
@RequestMapping("/auth/app")
public interface IAuthAppMgrService {

	/**
	 * 保存应用：id 为空时新增，否则更新；应用标识不能重复
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "authAppPo", value = "应用对象", required = true) @RequestBody(required = true) AuthAppPo authAppPo);

	/**
	 * 按 id 数组删除应用
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "authAppIds", value = "应用id数组", required = true) @RequestParam(name = "authAppIds", required = true) String[] authAppIds);
}
