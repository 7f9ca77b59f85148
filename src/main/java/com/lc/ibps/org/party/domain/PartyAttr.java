/*
 * Keeps party attributes and their option rows in step: saving an attribute can replace its
 * options, and deleting attributes removes their options first. The class-level @Transactional
 * runs each public call made through the Spring proxy in one transaction, so attribute and option
 * writes commit or roll back together.
 */
package com.lc.ibps.org.party.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.repository.PartyAttrOptRepository;
import com.lc.ibps.org.party.repository.PartyAttrRepository;

/**
 * 参与者属性领域对象：属性连同其选项一起保存、删除
 */
@Service
@Transactional
public class PartyAttr extends AbstractDomain<PartyAttrPo> {

	private PartyAttrRepository partyAttrRepository;
	private PartyAttrOptRepository partyAttrOptRepository;

	@Autowired
	public void setPartyAttrRepository(PartyAttrRepository partyAttrRepository) {
		this.partyAttrRepository = partyAttrRepository;
	}

	@Autowired
	public void setPartyAttrOptRepository(PartyAttrOptRepository partyAttrOptRepository) {
		this.partyAttrOptRepository = partyAttrOptRepository;
	}

	@Override
	protected AbstractRepository<PartyAttrPo> getRepository() {
		return partyAttrRepository;
	}

	/**
	 * 保存属性；带了选项列表时以它替换原有选项
	 */
	@Override
	public void save(PartyAttrPo po) {
		super.save(po);
		// A null option list leaves stored options untouched, while an empty list deletes them
		// all. For example, sending [] for an attribute with three options leaves none.
		if (po.getOptions() == null) {
			return;
		}
		// Options are deleted and recreated rather than merged, so each gets a new id and any
		// incoming option id is overwritten.
		partyAttrOptRepository.deleteByAttrIds(po.getId());
		for (PartyAttrOptPo opt : po.getOptions()) {
			opt.setId(UniqueIdUtil.getId());
			opt.setAttrId(po.getId());
			partyAttrOptRepository.create(opt);
		}
	}

	@Override
	public void deleteByIds(String... ids) {
		// Options are removed before their attributes, within the same transaction.
		partyAttrOptRepository.deleteByAttrIds(ids);
		super.deleteByIds(ids);
	}
}
