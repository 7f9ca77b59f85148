/*
 * Plain bean for one registered service row; unlike the other entities here it does not extend
 * AbstractPo. ServiceRepository.loadByWsdl matches parentId, type and target exactly and sorts the
 * results by name.
 */
package com.lc.ibps.common.serv.persistence.entity;

/**
 * 注册服务
 */
public class ServicePo {

	/** 主键 */
	private String id;
	/** 上级服务（如所属 WSDL） */
	private String parentId;
	/** 名称 */
	private String name;
	/** 服务类型 */
	private String type;
	/** 目标（如 WSDL 的目标命名空间） */
	private String target;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
