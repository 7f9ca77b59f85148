/*
 * Strategy for named users: a user's value is their own id, and a check passes when any listed id
 * matches an id stored under EMPLOYEE.
 */
package com.lc.ibps.common.rights.strategy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 指定用户：权限 id 中有该用户的 id 时有权
 */
public class EmployeeRightsStrategy implements RightsStrategy {

	@Override
	public List<String> getRightsValue(String userId) {
		return StringUtil.isEmpty(userId) ? Collections.<String>emptyList() : Collections.singletonList(userId);
	}

	@Override
	public boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights) {
		// An empty map, empty ids or no EMPLOYEE entry all deny.
		if (BeanUtils.isEmpty(permissionsMap) || BeanUtils.isEmpty(rights)) {
			return false;
		}
		List<String> userIds = permissionsMap.get(RightsType.EMPLOYEE);
		if (BeanUtils.isEmpty(userIds)) {
			return false;
		}
		for (String right : rights) {
			// Ids are trimmed, so "u1, u2" split on commas still matches u2.
			if (userIds.contains(right.trim())) {
				return true;
			}
		}
		return false;
	}
}
