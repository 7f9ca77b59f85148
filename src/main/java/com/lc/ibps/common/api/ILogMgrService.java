package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * 操作日志管理服务
 */
@RequestMapping("/log")
public interface ILogMgrService {

	/**
	 * 保存一条操作日志
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(LogPo logPo);

	/**
	 * 保存多条操作日志
	 */
	@RequestMapping(value = "/saveLogs", method = RequestMethod.POST)
	APIResult<Void> saveLogs(List<LogPo> logPos);
}
