package com.lc.ibps.org.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者属性服务
 */
@RequestMapping("/party/attr")
public interface IPartyAttrService {

	/**
	 * 分页查询参与者属性
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyAttrPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest apiRequest);

	/**
	 * 按属性类型与参与者类型查询属性
	 */
	@RequestMapping(value = "/findByTypeAndPartyType", method = RequestMethod.GET)
	APIResult<List<PartyAttrPo>> findByTypeAndPartyType(@ApiParam(name = "type", value = "参与者属性类型", required = false) @RequestParam(name = "type", required = false) String type,
			@ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType);

	/**
	 * 用户的扩展属性（编辑页面）
	 */
	@RequestMapping(value = "/findByPartyTypeUserId4Edit", method = RequestMethod.GET)
	APIResult<List<PartyAttrPo>> findByPartyTypeUserId4Edit(@ApiParam(name = "partyType", value = "参与者类型", required = false) @RequestParam(name = "partyType", required = false, defaultValue = "employee") String partyType,
			@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);

	/**
	 * 用户的扩展属性（查询页面）
	 */
	@RequestMapping(value = "/findByPartyTypeUserId4Get", method = RequestMethod.GET)
	APIResult<List<PartyAttrPo>> findByPartyTypeUserId4Get(@ApiParam(name = "partyType", value = "参与者类型", required = false) @RequestParam(name = "partyType", required = false, defaultValue = "employee") String partyType,
			@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);

	/**
	 * 按 id 查询属性
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyAttrPo> get(@ApiParam(name = "attrId", value = "查询id", required = true) @RequestParam(name = "attrId", required = true) String attrId);

	/**
	 * 按 id 查询属性及其选项
	 */
	@RequestMapping(value = "/load", method = RequestMethod.GET)
	APIResult<PartyAttrPo> load(@ApiParam(name = "attrId", value = "查询id", required = true) @RequestParam(name = "attrId", required = true) String attrId);
}
