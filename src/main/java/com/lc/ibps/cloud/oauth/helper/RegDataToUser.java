package com.lc.ibps.cloud.oauth.helper;

import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.register.persistence.entity.RegDataPo;

/**
 * 注册数据转为组织模型对象
 */
public class RegDataToUser {

	/**
	 * 注册数据转为员工（账号即手机号）；无数据时为 null
	 */
	public static PartyEmployeePo toEmployee(RegDataPo regData) {
		if (regData == null) {
			return null;
		}
		PartyEmployeePo employee = new PartyEmployeePo();
		employee.setId(regData.getId());
		employee.setAccount(regData.getAccount());
		employee.setMobile(regData.getAccount());
		employee.setName(regData.getName());
		employee.setEmail(regData.getEmail());
		employee.setStatus(UserStatus.ACTIVED.getValue());
		return employee;
	}
}
