package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

import io.swagger.annotations.ApiParam;

/**
 * 分类标识管理服务
 */
@RequestMapping("/cat/category")
public interface ICategroryMgrService {

	/**
	 * 保存分类标识
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "categoryPo", value = "分类标识对象", required = true) @RequestBody(required = true) CategoryPo categoryPo);

	/**
	 * 批量删除分类标识
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "categoryIds", value = "分类标识id数组", required = true) @RequestParam(name = "categoryIds", required = true) String[] categoryIds);
}
