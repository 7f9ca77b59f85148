package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者等级管理服务
 */
@RequestMapping("/party/level")
public interface IPartyLevelMgrService {

	/**
	 * 保存等级：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "partyLevelPo", value = "等级对象", required = true) @RequestBody(required = true) PartyLevelPo partyLevelPo);

	/**
	 * 按 id 数组删除等级
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "levelIds", value = "等级ID数组", required = true) @RequestParam(name = "levelIds", required = true) String[] levelIds);
}
