/*
 * Domain service for international content rows. The repository comes in by setter injection and
 * is handed to the AbstractDomain base, and saveMultiple upserts one row per language for a single
 * resource inside one transaction.
 */
package com.lc.ibps.common.international.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;
import com.lc.ibps.common.international.repository.InternationalContentRepository;
import com.lc.ibps.common.vo.AddInternationalContentVo;

/**
 * 国际化内容领域对象
 */
@Service
public class InternationalContent extends AbstractDomain<InternationalContentPo> {

	private InternationalContentRepository internationalContentRepository;
	@Autowired
	public void setInternationalContentRepository(InternationalContentRepository internationalContentRepository) {
		this.internationalContentRepository = internationalContentRepository;
	}

	@Override
	protected AbstractRepository<InternationalContentPo> getRepository() {
		return internationalContentRepository;
	}

	/**
	 * 保存同一资源的多种语言内容：该语言已有内容时更新，否则新增
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveMultiple(AddInternationalContentVo contentVo) {
		// Each content is bound to the vo's resource id before the lookup, so any resId already on
		// the po is ignored.
		for (InternationalContentPo po : contentVo.getContents()) {
			po.setResId(contentVo.getResId());
			InternationalContentPo old = internationalContentRepository.getByResIdAndLang(po.getResId(), po.getLang());
			// The base save is given the existing row's id when that language exists and a null id
			// otherwise. Rolling back on any Exception means a failure on one language undoes the
			// whole batch.
			po.setId(old == null ? null : old.getId());
			save(po);
		}
	}
}
