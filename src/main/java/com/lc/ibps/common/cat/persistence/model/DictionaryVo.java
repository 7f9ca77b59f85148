/*
 * Display form of a dictionary entry that adds a parent name and a path name.
 * DictionaryBuilder.setPathName fills the path name from parent links within one list.
 */
package com.lc.ibps.common.cat.persistence.model;

import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;

/**
 * 数据字典展示对象
 */
public class DictionaryVo extends DictionaryPo {

	/** 父节点名称 */
	private String parentName;
	/** 路径名称 */
	private String pathName;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
}
