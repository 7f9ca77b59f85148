package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.international.persistence.entity.InternationalLangPo;

import io.swagger.annotations.ApiParam;

/**
 * 国际化语言服务
 */
@RequestMapping("/international/lang")
public interface IInternationalLangService {

	/**
	 * 分页查询语言
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<InternationalLangPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询语言
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<InternationalLangPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 保存语言：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "internationalLangPo", value = "国际化语言对象", required = true) @RequestBody(required = true) InternationalLangPo internationalLangPo);

	/**
	 * 按 id 数组删除语言
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "国际化语言ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);
}
