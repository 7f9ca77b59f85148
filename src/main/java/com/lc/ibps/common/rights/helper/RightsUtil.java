/*
 * Static helpers that check rights by routing each rights entry to the strategy for its type.
 * getPermissionsMap builds a user's values per type, which is the map shape that hasRightByJackson
 * hands to each entry's strategy.
 */
package com.lc.ibps.common.rights.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.common.rights.strategy.RightsStrategyFactory;

/**
 * 权限判断工具
 */
public final class RightsUtil {

	private RightsUtil() {
	}

	/**
	 * 权限项 [{"type": "employee", "rightsId": "u1,u2"}] 中任一项有权即有权
	 */
	@SuppressWarnings("rawtypes")
	public static boolean hasRightByJackson(List<Map> rights, Map<RightsType, List<String>> permissionsMap) {
		// Entries are checked in list order, and the first one that grants a right ends the loop;
		// an empty list yields false.
		for (Map right : rights) {
			Object rightsId = right.get("rightsId");
			// "u1,u2" splits to ["u1","u2"]; a missing rightsId passes null ids to the strategy.
			String[] ids = rightsId == null ? null : rightsId.toString().split(",");
			RightsType type = RightsType.fromKey(right.get("type") == null ? null : right.get("type").toString());
			if (RightsStrategyFactory.get(type).hasRights(permissionsMap, ids)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用户在各权限类型下的权限值，没有值的类型不列出
	 */
	public static Map<RightsType, List<String>> getPermissionsMap(String userId) {
		Map<RightsType, List<String>> map = new HashMap<RightsType, List<String>>();
		for (RightsType rightsType : RightsType.values()) {
			List<String> rightsValue = RightsStrategyFactory.get(rightsType).getRightsValue(userId);
			// Types whose strategy returns an empty list, such as ALL and NONE, are left out.
			if (BeanUtils.isNotEmpty(rightsValue)) {
				map.put(rightsType, rightsValue);
			}
		}
		return map;
	}
}
