package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 应用接口管理服务
 */
@RequestMapping("/auth/app/api")
public interface IAuthAppApiMgrService {

	/**
	 * 保存应用接口：id 为空时新增，否则更新；接口标识不能重复
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "authAppApiPo", value = "应用接口对象", required = true) @RequestBody(required = true) AuthAppApiPo authAppApiPo);

	/**
	 * 按 id 数组删除应用接口
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "authAppApiIds", value = "应用接口 id数组", required = true) @RequestParam(name = "authAppApiIds", required = true) String[] authAppApiIds);

	/**
	 * 由 swagger 文档地址导入应用接口；模式 normal 跳过已有接口，cover 覆盖已有接口
	 */
	@RequestMapping(value = "/importApi", method = RequestMethod.POST)
	APIResult<Void> importApi(@ApiParam(name = "url", value = "swagger地址", required = true) @RequestParam(name = "url", required = true) String url,
			@ApiParam(name = "mode", value = "导入模式:normal/cover", required = true) @RequestParam(name = "mode", required = true) String mode);

	/**
	 * 设置是否限制数据操作接口的提交；不给时恢复为设置中的值
	 */
	@RequestMapping(value = "/submitLimit", method = RequestMethod.POST)
	APIResult<Void> submitLimit(@ApiParam(name = "limit", value = "标识值，null/true/false", required = false) @RequestParam(name = "limit", required = false) Boolean limit);
}
