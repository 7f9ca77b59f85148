/*
 * Builds a forest of maps from a flat list. Each element is converted once, indexed by its id, and
 * then linked under the node whose id equals its parentId. The LinkedHashMap keeps input order,
 * which sets the order of both the roots and each children list.
 */
package com.lc.ibps.common.cat.helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 平铺列表转为树：节点按 parentId 挂到 id 相同的节点的 children 下，找不到父节点的为顶层节点
 */
public class ListToTree<T> {

	private final ListToTreeConvert<T> convert;

	public ListToTree(ListToTreeConvert<T> convert) {
		this.convert = convert;
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> toTree(List<T> list) {
		Map<Object, Map<String, Object>> nodes = new LinkedHashMap<Object, Map<String, Object>>();
		for (T obj : list) {
			Map<String, Object> node = convert.convert(obj);
			// A later element with the same id replaces the earlier one, which then drops out of
			// the tree.
			nodes.put(node.get("id"), node);
		}
		List<Map<String, Object>> tree = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> node : nodes.values()) {
			Map<String, Object> parent = nodes.get(node.get("parentId"));
			// A node whose parentId is its own id stays a root rather than becoming its own child.
			if (parent == null || parent == node) {
				tree.add(node);
				continue;
			}
			List<Map<String, Object>> children = (List<Map<String, Object>>) parent.get("children");
			if (children == null) {
				children = new ArrayList<Map<String, Object>>();
				parent.put("children", children);
			}
			children.add(node);
		}
		return tree;
	}
}
