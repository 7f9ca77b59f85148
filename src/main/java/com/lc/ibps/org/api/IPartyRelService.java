package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者关系服务
 */
@RequestMapping("/party/rel")
public interface IPartyRelService {

	/**
	 * 按主方 id、从方 id 与关系类型查询关系
	 */
	@RequestMapping(value = "/getByMainIdSubIdBiz", method = RequestMethod.GET)
	APIResult<PartyRelPo> getByMainIdSubIdBiz(@ApiParam(name = "mainPid", value = "主partyId", required = true) @RequestParam(name = "mainPid", required = true) String mainPid,
			@RequestParam(name = "subPid", required = true) String subPid,
			@RequestParam(name = "biz", required = true) String biz);

	/**
	 * 用户是否组织负责人
	 */
	@RequestMapping(value = "/isOrgManager", method = RequestMethod.GET)
	APIResult<Boolean> isOrgManager(@ApiParam(name = "userId", value = "用户Id", required = true) @RequestParam(name = "userId", required = true) String userId);
}
