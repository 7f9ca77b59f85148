/*
 * 替身：代替登录（OAuth）服务器的注册服务接口（实现见同目录 RegServiceStub）。
 * 本仓库不含登录服务器；这里只有本服务调用的一项。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;

public interface IRegService {

	/**
	 * 注册服务的系统参数
	 */
	APIResult<Map<String, Object>> systemInfo();
}
