/*
 * Fills the parentName of subsystem objects, either from names within a given list or by looking
 * up the single parent through the SubSystemRepository bean.
 */
package com.lc.ibps.org.auth.builder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

/**
 * 子系统构建：填上级名称
 */
public class SubSytemBuilder {

	private SubSytemBuilder() {
	}

	/**
	 * 树的各节点的上级名称取自同一列表中的上级节点
	 */
	public static void build(List<SubSystemPo> list) {
		Map<String, String> names = new HashMap<String, String>();
		for (SubSystemPo po : list) {
			// A later entry with the same id overwrites the earlier name. A parent missing from
			// the list leaves parentName null.
			names.put(po.getId(), po.getName());
		}
		for (SubSystemPo po : list) {
			po.setParentName(names.get(po.getParentId()));
		}
	}

	/**
	 * 单个子系统的上级名称取自其上级记录（上级为树根时取根的名称）
	 */
	public static void build(SubSystemPo po) {
		if (po == null || BeanUtils.isEmpty(po.getParentId())) {
			return;
		}
		// Being static, the method fetches the repository bean from the application context on
		// each call; parent id 0 goes through getRoot instead of get.
		SubSystemRepository repository = AppUtil.getBean(SubSystemRepository.class);
		SubSystemPo parent = "0".equals(po.getParentId()) ? repository.getRoot("0") : repository.get(po.getParentId());
		po.setParentName(parent == null ? null : parent.getName());
	}
}
