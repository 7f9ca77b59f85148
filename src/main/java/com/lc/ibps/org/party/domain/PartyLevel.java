/*
 * Gives participant levels the base class's generic persistence. It does this by handing the
 * setter-injected level repository to `AbstractDomain` through `getRepository`, which every
 * inherited operation relies on.
 */
package com.lc.ibps.org.party.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.repository.PartyLevelRepository;

/**
 * 参与者等级领域对象
 */
@Service
public class PartyLevel extends AbstractDomain<PartyLevelPo> {

	private PartyLevelRepository partyLevelRepository;

	@Autowired
	public void setPartyLevelRepository(PartyLevelRepository partyLevelRepository) {
		this.partyLevelRepository = partyLevelRepository;
	}

	/**
	 * Null until Spring calls the setter, so inherited operations need the injection to have
	 * happened first.
	 */
	@Override
	protected AbstractRepository<PartyLevelPo> getRepository() {
		return partyLevelRepository;
	}
}
