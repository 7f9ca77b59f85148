package com.lc.ibps.org.api;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;

import io.swagger.annotations.ApiParam;

/**
 * 用户数据权限服务
 */
@RequestMapping("/party/user/rights")
public interface IPartyUserRightsService {

	/**
	 * 用户权限列表(分页条件查询)数据
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserRightsPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true)APIRequest request);

	/**
	 * 根据id查询用户权限
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyUserRightsPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true)String id);

	/**
	 * 保存
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "partyUserRightsPo", value = "用户权限对象", required = true) @RequestBody(required = true)PartyUserRightsPo partyUserRightsPo);

	/**
	 * 删除
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "用户权限ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 根据用户id查询权限
	 */
	@RequestMapping(value = "/getRightsByUserId", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getRightsByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);
}
