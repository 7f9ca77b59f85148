package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.persistence.entity.PartyRoleRightsPo;

import io.swagger.annotations.ApiParam;

/**
 * 角色数据权限服务
 */
@RequestMapping("/party/role/rights")
public interface IPartyRoleRightsService {

	/**
	 * 角色权限列表(分页条件查询)数据
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyRoleRightsPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true)@RequestBody(required=true)APIRequest request);

	/**
	 * 根据id查询角色权限
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyRoleRightsPo> get(@ApiParam(name="id",value="查询id",required=true)@RequestParam(name="id",required=true)String id );

	/**
	 * 保存
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name="partyRoleRightsPo",value="角色权限对象",required=true)@RequestBody(required=true)PartyRoleRightsPo partyRoleRightsPo);

	/**
	 * 删除
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name="ids",value="角色权限ID数组",required=true)@RequestParam(name="ids",required=true)String[] ids);
}
