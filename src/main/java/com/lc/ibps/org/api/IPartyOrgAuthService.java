package com.lc.ibps.org.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;

import io.swagger.annotations.ApiParam;

/**
 * 分级管理查询服务
 */
@RequestMapping("/party/org/auth")
public interface IPartyOrgAuthService {

	/** 分级管理列表(分页) */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyOrgAuthPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 当前用户的分级管理 */
	@RequestMapping(value = "/findByCurrentUserId", method = RequestMethod.GET)
	APIResult<List<PartyOrgAuthPo>> findByCurrentUserId();

	/** 按 id 取分级管理 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyOrgAuthPo> get(@ApiParam(name = "orgAuthId", value = "分级管理id", required = true) @RequestParam(name = "orgAuthId", required = true) String orgAuthId,
			@ApiParam(name = "orgId", value = "组织id", required = false) @RequestParam(name = "orgId", required = false) String orgId);
}
