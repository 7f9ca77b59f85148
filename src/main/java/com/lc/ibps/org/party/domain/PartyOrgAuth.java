/*
 * Gives organization grading authorizations the base class's generic persistence. It does this by
 * returning the setter-injected authorization repository from `getRepository`, which every
 * inherited operation relies on.
 */
package com.lc.ibps.org.party.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;
import com.lc.ibps.org.party.repository.PartyOrgAuthRepository;

/**
 * 分级管理领域对象
 */
@Service
public class PartyOrgAuth extends AbstractDomain<PartyOrgAuthPo> {

	private PartyOrgAuthRepository partyOrgAuthRepository;

	@Autowired
	public void setPartyOrgAuthRepository(PartyOrgAuthRepository partyOrgAuthRepository) {
		this.partyOrgAuthRepository = partyOrgAuthRepository;
	}

	/**
	 * Null until Spring has run the setter, so use this only on the injected bean.
	 */
	@Override
	protected AbstractRepository<PartyOrgAuthPo> getRepository() {
		return partyOrgAuthRepository;
	}
}
