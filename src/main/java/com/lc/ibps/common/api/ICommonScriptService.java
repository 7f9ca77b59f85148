package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.persistence.model.CommonScriptVo;

import io.swagger.annotations.ApiParam;

/**
 * 常用脚本服务
 */
@RequestMapping("/common/script")
public interface ICommonScriptService {

	/**
	 * 执行脚本以校验
	 */
	@RequestMapping(value = "/validateScript", method = RequestMethod.POST)
	APIResult<Object> validateScript(@ApiParam(name="script", value="执行脚本", required = true)@RequestParam(name="script", required=true)String script);

	/**
	 * 分页查询常用脚本，分类键换为分类名称
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CommonScriptPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request);

	/**
	 * 分类与常用脚本的树数据
	 */
	@RequestMapping(value = "/genTreeJson", method = RequestMethod.POST)
	APIResult<APIPageList<CommonScriptVo>> genTreeJson(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request);

	/**
	 * 按 id 查询常用脚本，带脚本分类列表
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CommonScriptPo> get(@ApiParam(name="commonScriptId", value="常用脚本id", required = true)@RequestParam(name="commonScriptId", required=true)String commonScriptId);
}
