package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.VarsPo;

import io.swagger.annotations.ApiParam;

/**
 * 系统变量查询服务
 */
@RequestMapping("/vars")
public interface IVarsService {

	/**
	 * 分页查询系统变量：超级管理员查全部，其他用户只查自己创建的
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<VarsPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询系统变量
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<VarsPo> get(@ApiParam(name = "varId", value = "用户安全设置id", required = true) @RequestParam(name = "varId", required = true) String varId);
}
