/*
 * Builds organization records from a registration record: a party entity, an employee and a user,
 * all sharing the registration id. Each method returns null for null input and sets only the
 * fields shown, so every other field keeps its object's default.
 */
package com.lc.ibps.cloud.oauth.helper;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.register.persistence.entity.RegDataPo;

/**
 * 注册数据转为用户
 */
public final class RegDataToUser {

	private RegDataToUser() {
	}

	/**
	 * 注册数据作为员工类型的参与者；没有注册数据时为 null
	 */
	public static PartyEntityPo toEntity(RegDataPo regDataPo) {
		if (regDataPo == null) {
			return null;
		}
		PartyEntityPo entity = new PartyEntityPo();
		entity.setId(regDataPo.getId());
		entity.setName(regDataPo.getName());
		entity.setPartyType(PartyType.EMPLOYEE.getValue());
		return entity;
	}

	/**
	 * 注册数据转为员工（账号即手机号）；没有注册数据时为 null
	 */
	public static PartyEmployeePo toEmployee(RegDataPo regData) {
		if (regData == null) {
			return null;
		}
		PartyEmployeePo employee = new PartyEmployeePo();
		employee.setId(regData.getId());
		employee.setAccount(regData.getAccount());
		// The mobile field gets the same value as the account.
		employee.setMobile(regData.getAccount());
		employee.setName(regData.getName());
		employee.setEmail(regData.getEmail());
		// New employees start active.
		employee.setStatus(UserStatus.ACTIVED.getValue());
		return employee;
	}

	/**
	 * 注册数据作为用户（id、账号均取注册数据的 id 即手机号）；没有注册数据时为 null
	 */
	public static PartyUserPo toUser(RegDataPo regDataPo) {
		if (regDataPo == null) {
			return null;
		}
		PartyUserPo user = new PartyUserPo();
		user.setId(regDataPo.getId());
		// Unlike toEmployee, this uses the registration id as the account and ignores the account
		// field, so the two agree only when the id equals the account.
		user.setAccount(regDataPo.getId());
		user.setName(regDataPo.getName());
		return user;
	}
}
