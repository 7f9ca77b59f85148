package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * 操作日志查询服务
 */
@RequestMapping("/log")
public interface ILogService {

	/**
	 * 分页查询操作日志，未给排序时按创建时间倒序
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<LogPo>> query(APIRequest request);

	/**
	 * 按 id 查询操作日志
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<LogPo> get(String id);
}
