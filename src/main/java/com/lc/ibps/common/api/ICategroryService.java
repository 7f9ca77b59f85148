package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

import io.swagger.annotations.ApiParam;

/**
 * 分类标识查询服务
 */
@RequestMapping("/cat/category")
public interface ICategroryService {

	/**
	 * 获取分类标识列表(分页)
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CategoryPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 查询分类标识
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CategoryPo> get(@ApiParam(name = "categoryId", value = "分类标识id", required = true) @RequestParam(name = "categoryId", required = true) String categoryId);

	/**
	 * 校验别名是否存在
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(@ApiParam(name = "categoryId", value = "分类标识id", required = false) @RequestParam(name = "categoryId", required = false) String categoryId,
			@ApiParam(name = "categoryKey", value = "分类组key", required = true) @RequestParam(name = "categoryKey", required = true) String categoryKey);

	/**
	 * 校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(@ApiParam(name = "categoryId", value = "分类标识id", required = false) @RequestParam(name = "categoryId", required = false) String categoryId,
			@ApiParam(name = "sn", value = "序号", required = false) @RequestParam(name = "sn", required = false) Integer sn);
}
