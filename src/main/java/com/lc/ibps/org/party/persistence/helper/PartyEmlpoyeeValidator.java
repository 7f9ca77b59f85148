/*
 * Checks an employee record and raises an OrgException with a localized message when the name is
 * blank or the email is ill-formed.
 */
package com.lc.ibps.org.party.persistence.helper;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

/**
 * 员工信息校验
 */
public class PartyEmlpoyeeValidator {

	/**
	 * 姓名为空或邮箱格式不对时抛出异常
	 */
	public static void checkNullAndIllegal(PartyEmployeePo po) {
		if (StringUtil.isBlank(po.getName())) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.persistence.helper.PartyEmlpoyeeValidator.name"));
		}
		if (StringUtil.isNotEmpty(po.getEmail()) && !po.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.persistence.helper.PartyEmlpoyeeValidator.email", po.getEmail()));
		}
	}
}
