package com.lc.ibps.selector.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import io.swagger.annotations.ApiParam;

/**
 * 选择器-用户服务
 */
@RequestMapping("/selector/user")
public interface ISelector4UserService {

	/** 用户选择框查询，不开启范围（组织） */
	@RequestMapping(value = "/query4OrgDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgDefault(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，不开启范围（岗位） */
	@RequestMapping(value = "/query4PositionDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionDefault(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，不开启范围（角色） */
	@RequestMapping(value = "/query4RoleDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleDefault(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，不开启范围（用户组） */
	@RequestMapping(value = "/query4GroupDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupDefault(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（全部组织） */
	@RequestMapping(value = "/query4OrgAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgAll(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（全部岗位） */
	@RequestMapping(value = "/query4PositionAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionAll(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（全部角色） */
	@RequestMapping(value = "/query4RoleAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleAll(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（全部用户组） */
	@RequestMapping(value = "/query4GroupAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupAll(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（当前组织） */
	@RequestMapping(value = "/query4OrgCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgCurrent(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（当前岗位） */
	@RequestMapping(value = "/query4PositionCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionCurrent(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（当前角色） */
	@RequestMapping(value = "/query4RoleCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleCurrent(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（当前用户组） */
	@RequestMapping(value = "/query4GroupCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupCurrent(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（指定组织） */
	@RequestMapping(value = "/query4OrgAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgAssignation(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（指定岗位） */
	@RequestMapping(value = "/query4PositionAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionAssignation(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（指定角色） */
	@RequestMapping(value = "/query4RoleAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleAssignation(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 用户选择框查询，开启范围（指定用户组） */
	@RequestMapping(value = "/query4GroupAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupAssignation(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 所选用户所在组织（可含下级）的其他用户 */
	@RequestMapping(value = "/query4OrgUserId", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgUserId(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);
}
