package com.lc.ibps.common.ws;

import java.util.List;

import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * 服务查询服务
 */
public interface ServiceQueryService {

	/**
	 * 某上级下指定类型与目标的注册服务
	 */
	List<ServicePo> loadByWsdl(String parentId, String type, String target);
}
