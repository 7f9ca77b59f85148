/*
 * Repository for language rows in IBPS_INTERNATIONAL_LANG. Every operation comes from
 * AbstractRepository, configured only by the entity class and table name.
 */
package com.lc.ibps.common.international.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.international.persistence.entity.InternationalLangPo;

/**
 * 国际化语言仓库
 */
@Repository
public class InternationalLangRepository extends AbstractRepository<InternationalLangPo> {

	public InternationalLangRepository() {
		super(InternationalLangPo.class, "IBPS_INTERNATIONAL_LANG");
	}
}
