package com.lc.ibps.org.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.vo.LevelVo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者等级服务
 */
@RequestMapping("/party/level")
public interface IPartyLevelService {

	/**
	 * 分页查询等级
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyLevelPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按参与者类型查询等级
	 */
	@RequestMapping(value = "/findByType", method = RequestMethod.GET)
	APIResult<List<PartyLevelPo>> findByType(@ApiParam(name = "type", value = "参与者类型", required = true) @RequestParam(name = "type", required = true) String type);

	/**
	 * 按 id 查询等级
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyLevelPo> get(@ApiParam(name = "levelId", value = "查询id", required = true) @RequestParam(name = "levelId", required = true) String levelId);

	/**
	 * 按参与者类型与等级值查询等级
	 */
	@RequestMapping(value = "/getByTypeAndLevel", method = RequestMethod.GET)
	APIResult<PartyLevelPo> getByTypeAndLevel(@ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType,
			@ApiParam(name = "value", value = "等级值", required = true) @RequestParam(name = "value", required = true) Integer value);

	/**
	 * 按参与者类型与等级值数组查询等级 id
	 */
	@RequestMapping(value = "/findIdsByTypeAndLevel", method = RequestMethod.POST)
	APIResult<List<String>> findIdsByTypeAndLevel(@ApiParam(name = "levelVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) LevelVo levelVo);
}
