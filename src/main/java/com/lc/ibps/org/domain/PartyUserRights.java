/*
 * Spring service that gives user data-permission records the generic domain operations of
 * AbstractDomain, which reach storage through the repository returned by getRepository.
 */
package com.lc.ibps.org.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;
import com.lc.ibps.org.repository.PartyUserRightsRepository;

/**
 * 用户数据权限领域对象
 */
@Service
public class PartyUserRights extends AbstractDomain<PartyUserRightsPo> {

	private PartyUserRightsRepository partyUserRightsRepository;
	@Autowired
	public void setPartyUserRightsRepository(PartyUserRightsRepository partyUserRightsRepository) {
		this.partyUserRightsRepository = partyUserRightsRepository;
	}

	/**
	 * The base class does all its work through this repository, so the field is null until Spring
	 * has called the setter.
	 */
	@Override
	protected AbstractRepository<PartyUserRightsPo> getRepository() {
		return partyUserRightsRepository;
	}
}
