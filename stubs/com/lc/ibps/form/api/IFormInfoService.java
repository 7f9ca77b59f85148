/*
 * 替身：代替表单服务器的系统信息接口（实现见同目录 FormInfoServiceStub）。
 * 本仓库不含表单服务器；这里只有本服务调用的一项。
 */
package com.lc.ibps.form.api;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;

public interface IFormInfoService {

	/**
	 * 表单服务的系统参数
	 */
	APIResult<Map<String, Object>> systemInfo();
}
