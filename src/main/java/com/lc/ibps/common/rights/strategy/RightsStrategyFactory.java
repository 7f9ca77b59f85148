/*
 * Static lookup of the one shared strategy instance for each rights type, filled once when the
 * class loads.
 */
package com.lc.ibps.common.rights.strategy;

import java.util.EnumMap;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * 按权限类型取判断策略
 */
public final class RightsStrategyFactory {

	private static final Map<RightsType, RightsStrategy> STRATEGIES = new EnumMap<RightsType, RightsStrategy>(RightsType.class);

	static {
		STRATEGIES.put(RightsType.ALL, new AllRightsStrategy());
		STRATEGIES.put(RightsType.NONE, new NoneRightsStrategy());
		STRATEGIES.put(RightsType.EMPLOYEE, new EmployeeRightsStrategy());
	}

	private RightsStrategyFactory() {
	}

	public static RightsStrategy get(RightsType rightsType) {
		// Only ALL, NONE and EMPLOYEE are registered, so any other type yields null.
		return STRATEGIES.get(rightsType);
	}
}
