package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;

import io.swagger.annotations.ApiParam;

/**
 * 条件脚本管理服务
 */
@RequestMapping("/condition/script")
public interface IConditionScriptMgrService {

	/**
	 * 保存条件脚本：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name="request", value="传入查询请求json字符串", required = true)@RequestBody(required = true)ConditionScriptPo conditionScriptPo);

	/**
	 * 按 id 数组删除条件脚本
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name="conditionScriptIds", value="条件脚本id数组", required = true)@RequestParam(name="conditionScriptIds", required=true)String[] conditionScriptIds);
}
