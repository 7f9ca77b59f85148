package com.lc.ibps.org.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者属性选项服务
 */
@RequestMapping("/party/attr/opt")
public interface IPartyAttrOptService {

	/**
	 * 属性的选项
	 */
	@RequestMapping(value = "/findByAttrId", method = RequestMethod.GET)
	APIResult<List<PartyAttrOptPo>> findByAttrId(@ApiParam(name = "attrId", value = "查询attrId", required = true) @RequestParam(name = "attrId", required = true) String attrId);
}
