package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;

import io.swagger.annotations.ApiParam;

/**
 * 常用脚本管理服务
 */
@RequestMapping("/common/script")
public interface ICommonScriptMgrService {

	/**
	 * 保存常用脚本：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name="commonScriptPo", value="常用脚本对象", required = true)@RequestBody(required = true)CommonScriptPo commonScriptPo);

	/**
	 * 按 id 数组删除常用脚本
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name="commonScriptIds", value="分类标识id数组", required = true)@RequestParam(name="commonScriptIds", required=true)String[] commonScriptIds);
}
