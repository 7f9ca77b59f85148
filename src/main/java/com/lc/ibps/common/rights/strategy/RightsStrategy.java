package com.lc.ibps.common.rights.strategy;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * 一种权限类型的判断策略
 */
public interface RightsStrategy {

	/**
	 * 用户在该类型下的权限值（如用户自己的 id），没有时为空
	 */
	List<String> getRightsValue(String userId);

	/**
	 * 按用户的权限映射判断是否有给定的权限 id 之一
	 */
	boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights);
}
