package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

import io.swagger.annotations.ApiParam;

/**
 * 公告管理服务
 */
@RequestMapping("/news")
public interface INewsMgrService {

	/**
	 * 保存公告（内容先去除跨站脚本）
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "newsPo", value = "公告信息对象", required = true) @RequestBody(required = true) NewsPo newsPo);

	/**
	 * 保存公告草稿
	 */
	@RequestMapping(value = "/saveDraft", method = RequestMethod.POST)
	APIResult<Void> saveDraft(@ApiParam(name = "newsPo", value = "公告信息对象", required = true) @RequestBody(required = true) NewsPo newsPo);

	/**
	 * 按 id 数组删除公告及其授权
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "newsIds", value = "公告信息id数组", required = true) @RequestParam(name = "newsIds", required = true) String[] newsIds);
}
