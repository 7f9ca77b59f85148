/*
 * One node of the common-script tree built by CommonScriptVoBuilder; category nodes and script
 * nodes share this shape and link to their parents through parentId.
 */
package com.lc.ibps.common.script.persistence.model;

/**
 * 常用脚本树节点：分类节点或脚本节点（脚本节点带脚本内容）
 */
public class CommonScriptVo {

	/** 主键 */
	private String id;
	/** 父节点id */
	private String parentId;
	/** 名称 */
	private String name;
	/** 脚本内容，分类节点为空 */
	private String script;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
