package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;

import io.swagger.annotations.ApiParam;

/**
 * 条件脚本服务
 */
@RequestMapping("/condition/script")
public interface IConditionScriptService {

	/**
	 * 分页查询条件脚本
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<ConditionScriptPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request);

	/**
	 * 按 id 查询条件脚本
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<ConditionScriptPo> get(@ApiParam(name="conditionScriptId", value="条件脚本id", required = true)@RequestParam(name="conditionScriptId", required=true)String conditionScriptId);

	/**
	 * 类中可作条件脚本的方法
	 */
	@RequestMapping(value = "/getMethodsByClassName", method = RequestMethod.GET)
	APIResult<String> getMethodsByClassName(@ApiParam(name="conditionScriptId", value="条件脚本id", required = true)@RequestParam(name="conditionScriptId", required=true)String conditionScriptId,
			@ApiParam(name="className", value="类名", required = true)@RequestParam(name="className", required=true)String className);

	/**
	 * 以给定参数测试条件脚本
	 */
	@RequestMapping(value = "/test", method = RequestMethod.GET)
	APIResult<Boolean> test(@ApiParam(name="conditionScriptId", value="条件脚本id", required = true)@RequestParam(name="conditionScriptId", required=true)String conditionScriptId,
			@ApiParam(name="args", value="条件脚本参数", required = true)@RequestParam(name="args", required=true) String[] args);
}
