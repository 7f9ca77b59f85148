package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;

import io.swagger.annotations.ApiParam;

/**
 * 脚本信息服务
 */
@RequestMapping("/script/info")
public interface IScriptInfoService {

	/**
	 * 分页查询脚本信息，分类键换为分类名称
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<ScriptInfoPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询脚本信息
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<ScriptInfoPo> get(@ApiParam(name = "scriptInfoId", value = "脚本管理id", required = true) @RequestParam(name = "scriptInfoId", required = true) String scriptInfoId);

	/**
	 * 校验类、bean、方法、参数类型与返回类型是否一致
	 */
	@RequestMapping(value = "/validation", method = RequestMethod.GET)
	APIResult<Void> validation(@ApiParam(name = "className", value = "类名", required = true) @RequestParam(name = "className", required = true) String className,
			@ApiParam(name = "methodName", value = "方法名", required = true) @RequestParam(name = "methodName", required = true) String methodName,
			@ApiParam(name = "classInsName", value = "", required = true) @RequestParam(name = "classInsName", required = true) String classInsName,
			@ApiParam(name = "returnType", value = "返回类型", required = true) @RequestParam(name = "returnType", required = true) String returnType,
			@ApiParam(name = "argument", value = "脚本管理参数数组", required = false) @RequestParam(name = "argument", required = false) String argument);
}
