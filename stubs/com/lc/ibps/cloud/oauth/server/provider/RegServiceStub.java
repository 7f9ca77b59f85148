/*
 * 替身：代替登录（OAuth）服务器的注册服务（IRegService）。
 * 系统参数只有 registerEnabled：是否启用注册数据，取本服务的设置项 register.enabled（见 RegDBConstants）。
 * 注册数据存于本库 IBPS_REG_DATA，以手机号为 id：按手机号取该行，没有时答成功而数据为空；手机号为空时答失败。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.constants.RegDBConstants;
import com.lc.ibps.register.persistence.entity.RegDataPo;
import com.lc.ibps.register.repository.RegDataRepository;

@Component
public class RegServiceStub implements IRegService {

	private RegDataRepository regDataRepository;

	@Autowired
	public void setRegDataRepository(RegDataRepository regDataRepository) {
		this.regDataRepository = regDataRepository;
	}

	@Override
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("registerEnabled", RegDBConstants.REGISTER_ENABLED);
		result.setData(info);
		return result;
	}

	@Override
	public APIResult<RegDataPo> get(String account) {
		APIResult<RegDataPo> result = new APIResult<RegDataPo>();
		if (StringUtil.isBlank(account)) {
			result.setState(StateEnum.ERROR.getCode());
			result.setMessage("手机号为空");
		} else {
			result.setData(regDataRepository.get(account));
		}
		return result;
	}
}
