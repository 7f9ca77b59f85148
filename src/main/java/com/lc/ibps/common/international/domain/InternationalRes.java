/*
 * Domain service for the resource tree. save attaches parentless nodes under the root marker, and
 * deleteByCascade walks down the tree level by level to collect every descendant, then removes
 * their contents and the nodes in one transaction.
 */
package com.lc.ibps.common.international.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.international.persistence.entity.InternationalResPo;
import com.lc.ibps.common.international.repository.InternationalContentRepository;
import com.lc.ibps.common.international.repository.InternationalResRepository;

/**
 * 国际化资源树领域对象
 */
@Service
public class InternationalRes extends AbstractDomain<InternationalResPo> {

	private InternationalResRepository internationalResRepository;
	private InternationalContentRepository internationalContentRepository;

	@Autowired
	public void setInternationalResRepository(InternationalResRepository internationalResRepository) {
		this.internationalResRepository = internationalResRepository;
	}

	@Autowired
	public void setInternationalContentRepository(InternationalContentRepository internationalContentRepository) {
		this.internationalContentRepository = internationalContentRepository;
	}

	@Override
	protected AbstractRepository<InternationalResPo> getRepository() {
		return internationalResRepository;
	}

	/**
	 * 未给上级时挂在顶层
	 */
	@Override
	public void save(InternationalResPo po) {
		// An empty parentId becomes ROOT_ID, so top-level nodes carry "0" rather than null or an
		// empty string.
		if (StringUtil.isEmpty(po.getParentId())) {
			po.setParentId(InternationalResRepository.ROOT_ID);
		}
		super.save(po);
	}

	/**
	 * 删除节点及其全部下级节点，连同它们的内容
	 */
	@Transactional(rollbackFor = Exception.class)
	public void deleteByCascade(String... ids) {
		// The ids are copied into an ArrayList because Arrays.asList is fixed-size and the later
		// addAll would throw.
		List<String> all = new ArrayList<String>(Arrays.asList(ids));
		List<String> level = all;
		while (!level.isEmpty()) {
			// Each pass fetches only the direct children of the previous level.
			level = internationalResRepository.findIdsByParentIds(level);
			// Dropping ids already collected prevents duplicates and ends the loop even if the
			// tree has a cycle. Example: deleting A with child B and grandchild C: pass 1 finds
			// [B], pass 2 finds [C], pass 3 finds [], leaving all = [A, B, C].
			level.removeAll(all);
			all.addAll(level);
		}
		if (!all.isEmpty()) {
			// Contents are deleted before their nodes. The block is skipped when no ids were
			// given, which avoids an empty IN list.
			internationalContentRepository.deleteByResIds(all);
			internationalResRepository.deleteByIds(all.toArray(new String[0]));
		}
	}
}
