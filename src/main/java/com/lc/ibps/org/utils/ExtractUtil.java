/*
 * Collects the user ids of parties of one type, querying the party-user repository once per id,
 * and tests whether a user is among them.
 */
package com.lc.ibps.org.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;

/**
 * 抽取参与者中的用户
 */
public final class ExtractUtil {

	private ExtractUtil() {
	}

	/**
	 * 某类型参与者（组织、岗位、角色、用户组的直属成员；员工为其自身）中的用户 id，去重、按出现顺序；
	 * 未知的类型没有用户
	 */
	public static List<String> getUserByType(String type, String[] ids) {
		Set<String> userIds = new LinkedHashSet<String>();
		// The type must equal the value of some PartyType; otherwise the result is empty and no
		// repository bean is fetched.
		boolean known = false;
		for (PartyType partyType : PartyType.values()) {
			known = known || partyType.getValue().equals(type);
		}
		if (known) {
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			// Blank ids are skipped and the others trimmed; the LinkedHashSet drops repeats.
			// Example: ids o1 (u1, u2) and " o2" (u2, u3) give [u1, u2, u3].
			for (String id : ids) {
				if (StringUtil.isBlank(id)) {
					continue;
				}
				for (DefaultPartyUserPo user : defaultPartyUserRepository.findByParty(type, id.trim())) {
					userIds.add(user.getId());
				}
			}
		}
		return new ArrayList<String>(userIds);
	}

	/**
	 * 用户是否在某类型的参与者（value 为逗号分隔的 id）之中
	 */
	public static Boolean isInclude(String type, String value, String userId) {
		// A blank value gives false without any lookup.
		if (StringUtil.isBlank(value)) {
			return false;
		}
		return getUserByType(type, value.split(",")).contains(userId);
	}
}
