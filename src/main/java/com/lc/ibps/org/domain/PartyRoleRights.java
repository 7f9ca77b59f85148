/*
 * Spring service that gives role data-permission records the generic domain operations of
 * AbstractDomain, which reach storage through the repository returned by getRepository.
 */
package com.lc.ibps.org.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartyRoleRightsPo;
import com.lc.ibps.org.repository.PartyRoleRightsRepository;

/**
 * 角色数据权限领域对象
 */
@Service
public class PartyRoleRights extends AbstractDomain<PartyRoleRightsPo> {

	private PartyRoleRightsRepository partyRoleRightsRepository;
	@Autowired
	public void setPartyRoleRightsRepository(PartyRoleRightsRepository partyRoleRightsRepository) {
		this.partyRoleRightsRepository = partyRoleRightsRepository;
	}

	/**
	 * The base class does all its work through this repository, so the field is null until Spring
	 * has called the setter.
	 */
	@Override
	protected AbstractRepository<PartyRoleRightsPo> getRepository() {
		return partyRoleRightsRepository;
	}
}
