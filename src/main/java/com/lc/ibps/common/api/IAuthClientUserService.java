package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 第三方授权用户服务
 */
@RequestMapping("/auth/client/user")
public interface IAuthClientUserService {

	/**
	 * 分页查询第三方授权用户；非超级管理员只看自己添加的
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<AuthClientUserPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询第三方授权用户
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AuthClientUserPo> get(@ApiParam(name = "id", value = "第三方授权用户id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 保存第三方授权用户：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "authClientUserPo", value = "第三方授权用户对象", required = true) @RequestBody(required = true) AuthClientUserPo authClientUserPo);

	/**
	 * 按 id 数组删除第三方授权用户
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "第三方授权用户id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);
}
