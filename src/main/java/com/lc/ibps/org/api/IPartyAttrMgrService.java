package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者属性管理服务
 */
@RequestMapping("/party/attr")
public interface IPartyAttrMgrService {

	/**
	 * 保存属性及其选项：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "partyAttrPo", value = "参数", required = true) @RequestBody(required = true) PartyAttrPo partyAttrPo);

	/**
	 * 按 id 数组删除属性
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "attrIds", value = "参数", required = true) @RequestParam(name = "attrIds", required = true) String[] attrIds);
}
