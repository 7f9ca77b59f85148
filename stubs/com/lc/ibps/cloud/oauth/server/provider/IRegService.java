/*
 * 替身：代替登录（OAuth）服务器的注册服务接口（实现见同目录 RegServiceStub）。
 * 本仓库不含登录服务器；这里只有本服务调用的按手机号取注册数据一项。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.persistence.entity.RegDataPo;

public interface IRegService {

	/**
	 * 按手机号（账号）取注册数据
	 */
	APIResult<RegDataPo> get(String account);
}
