/*
 * Filters JSON lists of buttons or templates by the caller's permissions. Each input is parsed
 * into maps, and filter keeps an item when its rights list is empty or
 * RightsUtil.hasRightByJackson accepts it against permissionsMap. The result is written back as
 * JSON. For templates the same filter is also applied to each kept template's buttons list.
 */
package com.lc.ibps.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.vo.FilterRightsVo;

/**
 * 按权限过滤 JSON 列表：各项的 rights 为空或有权时保留
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class JacksonFilterRightsUtil {

	private JacksonFilterRightsUtil() {
	}

	/**
	 * 过滤按钮列表（JSON 数组），返回有权的按钮（JSON 数组）
	 */
	public static String getButtonsFilterValue(String buttons, Map<RightsType, List<String>> permissionsMap) {
		return JacksonUtil.toJsonString(filter(JacksonUtil.getDTOList(buttons, Map.class), permissionsMap));
	}

	/**
	 * 过滤模板列表（JSON 数组），保留下来的模板的 buttons 也一并过滤，返回 JSON 数组
	 */
	public static String getTemplates(FilterRightsVo rightsVo, Map<RightsType, List<String>> permissionsMap) {
		// An empty rights list returns an empty JSON array without parsing anything.
		if (!JacksonUtil.isNotEmpty(rightsVo.getRightsList())) {
			return "[]";
		}
		List<Map> templates = filter(JacksonUtil.getDTOList(rightsVo.getRightsList(), Map.class), permissionsMap);
		for (Map template : templates) {
			// Only a buttons value that parsed as a list is filtered; any other value stays as it
			// was.
			if (template.get("buttons") instanceof List) {
				template.put("buttons", filter((List<Map>) template.get("buttons"), permissionsMap));
			}
		}
		return JacksonUtil.toJsonString(templates);
	}

	private static List<Map> filter(List<Map> items, Map<RightsType, List<String>> permissionsMap) {
		List<Map> values = new ArrayList<Map>();
		for (Map item : items) {
			List<Map> rights = (List<Map>) item.get("rights");
			// An item with no rights key, or with an empty rights list, is kept for everyone.
			if (BeanUtils.isEmpty(rights) || RightsUtil.hasRightByJackson(rights, permissionsMap)) {
				// Kept items stay in their input order.
				values.add(item);
			}
		}
		return values;
	}
}
