/*
 * 替身：代替登录（OAuth）服务器的注册服务接口（实现见同目录 RegServiceStub）。
 * 本仓库不含登录服务器；这里只有本服务调用的两项：系统参数与按手机号取注册数据。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.persistence.entity.RegDataPo;

public interface IRegService {

	/**
	 * 注册服务的系统参数
	 */
	APIResult<Map<String, Object>> systemInfo();

	/**
	 * 按手机号（账号）取注册数据
	 */
	APIResult<RegDataPo> get(String account);
}
