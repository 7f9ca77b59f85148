/*
 * Converts one element into a node map whose id and parentId keys link the tree.
 */
package com.lc.ibps.common.cat.helper;

import java.util.Map;

/**
 * 列表转树时把一个元素转为树节点（键 id、parentId 用于连接父子）
 */
public interface ListToTreeConvert<T> {

	Map<String, Object> convert(T obj);
}
