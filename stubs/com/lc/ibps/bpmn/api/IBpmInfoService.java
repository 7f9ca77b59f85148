/*
 * 替身：代替流程服务器的系统信息接口（实现见同目录 BpmInfoServiceStub）。
 * 本仓库不含流程服务器；这里只有本服务调用的一项。
 */
package com.lc.ibps.bpmn.api;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmInfoService {

	/**
	 * 流程服务的系统参数
	 */
	APIResult<Map<String, Object>> systemInfo();
}
