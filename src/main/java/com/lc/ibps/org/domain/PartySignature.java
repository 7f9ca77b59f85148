/*
 * Spring service that gives signature records the generic domain operations of AbstractDomain,
 * which reach storage through the repository returned by getRepository.
 */
package com.lc.ibps.org.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartySignaturePo;
import com.lc.ibps.org.repository.PartySignatureRepository;

/**
 * 签章领域对象
 */
@Service
public class PartySignature extends AbstractDomain<PartySignaturePo> {

	private PartySignatureRepository partySignatureRepository;
	@Autowired
	public void setPartySignatureRepository(PartySignatureRepository partySignatureRepository) {
		this.partySignatureRepository = partySignatureRepository;
	}

	/**
	 * The base class does all its work through this repository, so the field is null until Spring
	 * has called the setter.
	 */
	@Override
	protected AbstractRepository<PartySignaturePo> getRepository() {
		return partySignatureRepository;
	}
}
