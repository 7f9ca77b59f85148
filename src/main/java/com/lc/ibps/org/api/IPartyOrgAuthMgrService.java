package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;

import io.swagger.annotations.ApiParam;

/**
 * 分级管理维护服务
 */
@RequestMapping("/party/org/auth")
public interface IPartyOrgAuthMgrService {

	/** 保存分级管理：id 为空时新增 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "partyOrgAuthPo", value = "组织分级对象", required = true) @RequestBody(required = true) PartyOrgAuthPo partyOrgAuthPo);

	/** 按 id 数组删除分级管理 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "orgAuthIds", value = "组织分级ID数组", required = true) @RequestParam(name = "orgAuthIds", required = true) String[] orgAuthIds);
}
