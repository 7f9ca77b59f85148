/*
 * Static factories that turn categories and scripts into nodes of one common-script tree, linked
 * to each other by parentId.
 */
package com.lc.ibps.common.script.helper;

import java.util.Map;

import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.persistence.model.CommonScriptVo;

/**
 * 常用脚本树节点构建
 */
public final class CommonScriptVoBuilder {

	private CommonScriptVoBuilder() {
	}

	/**
	 * 分类节点
	 */
	public static CommonScriptVo buildByType(TypePo type) {
		CommonScriptVo vo = new CommonScriptVo();
		vo.setId(type.getId());
		vo.setParentId(type.getParentId());
		vo.setName(type.getName());
		return vo;
	}

	/**
	 * 脚本节点，挂在其分类键对应的分类下（typeMap：分类键 → 分类）
	 */
	public static CommonScriptVo buildByCommonScript(CommonScriptPo commonScript, Map<String, TypePo> typeMap) {
		CommonScriptVo vo = new CommonScriptVo();
		vo.setId(commonScript.getId());
		// A script is placed under the category found by its category key. For example, key
		// "groovy" mapped to a TypePo with id "t1" gives parentId "t1", and an unknown key leaves
		// parentId null.
		TypePo type = typeMap.get(commonScript.getCategory());
		vo.setParentId(type == null ? null : type.getId());
		vo.setName(commonScript.getName());
		vo.setScript(commonScript.getScript());
		return vo;
	}
}
