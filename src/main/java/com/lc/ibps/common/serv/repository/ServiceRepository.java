/*
 * Reads IBPS_SERVICE rows. loadByWsdl builds a three-key parameter map and returns every service
 * under one parent whose type and target match exactly, ordered by NAME_.
 */
package com.lc.ibps.common.serv.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * 注册服务仓库
 */
@Repository
public class ServiceRepository extends AbstractRepository<ServicePo> {

	public ServiceRepository() {
		super(ServicePo.class, "IBPS_SERVICE");
	}

	/**
	 * 某上级下指定类型与目标的服务，按名称排序
	 */
	public List<ServicePo> loadByWsdl(String parentId, String type, String target) {
		// All three conditions use '=', so a null argument matches no row in SQL and the list
		// comes back empty.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("parentId", parentId);
		args.put("type", type);
		args.put("target", target);
		return queryList("SELECT * FROM IBPS_SERVICE WHERE PARENT_ID_ = :parentId AND TYPE_ = :type AND TARGET_ = :target ORDER BY NAME_", args);
	}
}
