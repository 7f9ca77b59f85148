/*
 * Domain service for language rows with no logic of its own. Spring injects the repository through
 * the setter, and getRepository hands it to AbstractDomain, so all persistence comes from the base
 * class.
 */
package com.lc.ibps.common.international.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.international.persistence.entity.InternationalLangPo;
import com.lc.ibps.common.international.repository.InternationalLangRepository;

/**
 * 国际化语言领域对象
 */
@Service
public class InternationalLang extends AbstractDomain<InternationalLangPo> {

	private InternationalLangRepository internationalLangRepository;
	@Autowired
	public void setInternationalLangRepository(InternationalLangRepository internationalLangRepository) {
		this.internationalLangRepository = internationalLangRepository;
	}

	@Override
	protected AbstractRepository<InternationalLangPo> getRepository() {
		return internationalLangRepository;
	}
}
