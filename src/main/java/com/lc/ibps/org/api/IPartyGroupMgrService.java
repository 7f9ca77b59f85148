package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

import io.swagger.annotations.ApiParam;

/**
 * 用户组管理服务
 */
@RequestMapping("/party/group")
public interface IPartyGroupMgrService {

	/** 保存用户组连同成员 */
	@RequestMapping(value = "/saveCascade", method = RequestMethod.POST)
	APIResult<Void> saveCascade(@ApiParam(name = "partyGroupPo", value = "用户组对象", required = true) @RequestBody(required = true) PartyGroupPo partyGroupPo);

	/** 删除用户组连同成员 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "groupIds", value = "用户组ID数组", required = true) @RequestParam(name = "groupIds", required = true) String[] groupIds);
}
