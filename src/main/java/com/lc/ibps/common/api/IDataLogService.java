package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.base.framework.data.logger.event.DataLogModel;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;

/**
 * 数据日志服务
 */
@RequestMapping("/data/log")
public interface IDataLogService {

	/**
	 * 分页查询数据日志，未给排序时按创建时间倒序
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<DataLogPo>> query(APIRequest request);

	/**
	 * 按 id 查询数据日志
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DataLogPo> get(String id);

	/**
	 * 保存一条数据日志
	 */
	@RequestMapping(value = "/saveLog", method = RequestMethod.POST)
	APIResult<Void> saveLog(DataLogModel dataLogModel);
}
