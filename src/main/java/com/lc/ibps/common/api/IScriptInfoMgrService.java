package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;

import io.swagger.annotations.ApiParam;

/**
 * 脚本信息管理服务
 */
@RequestMapping("/script/info")
public interface IScriptInfoMgrService {

	/**
	 * 保存脚本信息：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) ScriptInfoPo scriptInfoPo);

	/**
	 * 按 id 数组删除脚本信息
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "scriptInfoIds", value = "脚本管理id数组", required = true) @RequestParam(name = "scriptInfoIds", required = true) String[] scriptInfoIds);
}
