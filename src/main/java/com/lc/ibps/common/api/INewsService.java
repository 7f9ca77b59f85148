package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

import io.swagger.annotations.ApiParam;

/**
 * 公告查询服务
 */
@RequestMapping("/news")
public interface INewsService {

	/**
	 * 分页查询当前用户可见的公告
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<NewsPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询公告
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<NewsPo> get(@ApiParam(name = "newsId", value = "公告信息id", required = true) @RequestParam(name = "newsId", required = true) String newsId);
}
