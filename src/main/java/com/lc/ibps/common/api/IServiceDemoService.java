package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import io.swagger.annotations.ApiParam;

/**
 * 服务例子
 */
@RequestMapping("/service/demo")
public interface IServiceDemoService {

	/** 生成的参与者等级分页数据 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyLevelPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 按分类组键取分类 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<TypePo>> findTreeData(@ApiParam(name = "categoryKey", value = "节点的分类Key", required = false, defaultValue = "FORM_TYPE") @RequestParam(name = "categoryKey", required = false, defaultValue = "FORM_TYPE") String categoryKey);

	/** 按条件取全部数据字典 */
	@RequestMapping(value = "/findTreeData2", method = RequestMethod.POST)
	APIResult<List<DictionaryPo>> findTreeData2(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);
}
