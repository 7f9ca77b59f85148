package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;
import com.lc.ibps.common.vo.AddInternationalContentVo;

import io.swagger.annotations.ApiParam;

/**
 * 国际化内容服务
 */
@RequestMapping("/international/content")
public interface IInternationalContentService {

	/**
	 * 分页查询内容
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<InternationalContentPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询内容
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<InternationalContentPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 保存一条内容
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "internationalContentPo", value = "国际化内容对象", required = true) @RequestBody(required = true) InternationalContentPo internationalContentPo);

	/**
	 * 按 id 数组删除内容
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "国际化内容ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 一并保存同一资源的多种语言内容
	 */
	@RequestMapping(value = "/saveMultiple", method = RequestMethod.POST)
	APIResult<Void> saveMultiple(@ApiParam(name = "contentVo", value = "添加国际化内容请求对象", required = true) @RequestBody(required = true) AddInternationalContentVo contentVo);

	/**
	 * 只查询叶节点资源的内容
	 */
	@RequestMapping(value = "/queryLeafs", method = RequestMethod.GET)
	APIResult<APIPageList<InternationalContentPo>> queryLeafs(@ApiParam(name = "keyword", value = "查询关键词", required = false) @RequestParam(name = "keyword", required = false) String keyword);
}
