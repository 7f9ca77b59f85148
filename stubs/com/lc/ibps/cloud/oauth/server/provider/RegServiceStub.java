/*
 * 替身：代替登录（OAuth）服务器的注册服务（IRegService）。
 * 系统参数只有 registerEnabled：是否启用注册数据，取本服务的设置项 register.enabled（见 RegDBConstants）。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.constants.RegDBConstants;

@Component
public class RegServiceStub implements IRegService {

	@Override
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("registerEnabled", RegDBConstants.REGISTER_ENABLED);
		result.setData(info);
		return result;
	}
}
