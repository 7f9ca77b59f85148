package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.VarsPo;

import io.swagger.annotations.ApiParam;

/**
 * 系统变量管理服务
 */
@RequestMapping("/vars")
public interface IVarsMgrService {

	/**
	 * 保存系统变量：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "varsPo", value = "系统变量对象", required = true) @RequestBody(required = true) VarsPo varsPo);

	/**
	 * 按 id 数组删除系统变量
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "varIds", value = "用户密码安全设置ID数组", required = true) @RequestParam(name = "varIds", required = true) String[] varIds);
}
