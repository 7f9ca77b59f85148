package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;

/**
 * 操作日志模块服务
 */
@RequestMapping("/log/module")
public interface ILogModuleService {

	/**
	 * 分页查询操作日志模块
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<LogModulePo>> query(APIRequest request);

	/**
	 * 按 id 查询操作日志模块
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<LogModulePo> get(String id);

	/**
	 * 保存操作日志模块：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(LogModulePo logModulePo);

	/**
	 * 按 id 数组删除操作日志模块
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);
}
