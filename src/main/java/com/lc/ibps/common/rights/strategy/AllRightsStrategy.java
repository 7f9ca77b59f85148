/*
 * Strategy for the ALL type: it contributes no per-user values and grants every request, ignoring
 * both the permission map and the ids.
 */
package com.lc.ibps.common.rights.strategy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * 所有人：谁都有权
 */
public class AllRightsStrategy implements RightsStrategy {

	@Override
	public List<String> getRightsValue(String userId) {
		return Collections.emptyList();
	}

	@Override
	public boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights) {
		return true;
	}
}
