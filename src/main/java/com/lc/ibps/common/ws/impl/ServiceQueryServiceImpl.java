/*
 * Spring service that answers loadByWsdl by passing the parent id, type and target straight to
 * ServiceRepository, which is set through setter injection; results and exceptions come back
 * unchanged.
 */
package com.lc.ibps.common.ws.impl;

import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.repository.ServiceRepository;
import com.lc.ibps.common.ws.ServiceQueryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * <pre>
 * 描述：服务查询服务
 * </pre>
 */
@Service("serviceQueryService")
public class ServiceQueryServiceImpl implements ServiceQueryService {
	private ServiceRepository serviceRepository;
	
	/**
	 * Setter injection leaves the repository null until Spring wires the bean.
	 */
	@Autowired
	public void setServiceRepository(ServiceRepository serviceRepository) {
		this.serviceRepository = serviceRepository;
	}

	@Override
	public List<ServicePo> loadByWsdl(String parentId, String type, String target) {
		return serviceRepository.loadByWsdl(parentId, type, target);
	}

}
