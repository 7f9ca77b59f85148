/*
 * Fills derived fields on user-group membership rows: the member's name from the employee table,
 * or the group and user ids for rows whose id is a group id.
 */
package com.lc.ibps.org.party.builder;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;

/**
 * 用户组成员补全
 */
public final class PartyUserGroupBuilder {

	private PartyUserGroupBuilder() {
	}

	/**
	 * 补上成员的用户姓名
	 */
	public static void build(List<PartyUserGroupPo> list) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		// Collects all user ids so that one batch lookup replaces a query per row.
		List<String> userIds = list.stream().map(PartyUserGroupPo::getUserId).collect(Collectors.toList());
		// toMap throws IllegalStateException if the lookup returns two employees with the same id.
		Map<String, PartyEmployeePo> users = AppUtil.getBean(PartyEmployeeRepository.class).findByIds(userIds).stream()
				.collect(Collectors.toMap(PartyEmployeePo::getId, Function.identity()));
		for (PartyUserGroupPo po : list) {
			PartyEmployeePo user = users.get(po.getUserId());
			// Members with no matching employee get a null name.
			po.setUserName(user == null ? null : user.getName());
		}
	}

	/**
	 * 由用户组转来的成员（id 为用户组 id）：补上用户组 id 与用户 id
	 */
	public static void build(List<PartyUserGroupPo> list, String userId) {
		// Each row's id is copied into groupId, and every row gets the same userId. The list is
		// changed in place.
		for (PartyUserGroupPo po : list) {
			po.setGroupId(po.getId());
			po.setUserId(userId);
		}
	}
}
