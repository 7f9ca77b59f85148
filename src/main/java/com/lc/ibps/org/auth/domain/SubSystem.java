/*
 * Deletes subsystems, optionally walking down the tree level by level to collect every descendant
 * id before one batch delete.
 */
package com.lc.ibps.org.auth.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

/**
 * 子系统领域对象
 */
@Service
public class SubSystem extends AbstractDomain<SubSystemPo> {

	private SubSystemRepository subSystemRepository;

	@Autowired
	public void setSubSystemRepository(SubSystemRepository subSystemRepository) {
		this.subSystemRepository = subSystemRepository;
	}

	@Override
	protected AbstractRepository<SubSystemPo> getRepository() {
		return subSystemRepository;
	}

	/**
	 * 删除子系统；级联时连同其各级下级
	 */
	public void deleteByIds(String[] ids, boolean cascade) {
		List<String> all = new ArrayList<String>(Arrays.asList(ids));
		List<String> level = all;
		// Example: ids [A], A has children [B, C] and B has child D. The loop gathers [A, B, C, D]
		// and stops when a level adds nothing new. Removing ids already collected also ends a
		// cycle. The list from findIdsByParentIds is edited in place.
		while (cascade && !level.isEmpty()) {
			level = subSystemRepository.findIdsByParentIds(level);
			level.removeAll(all);
			all.addAll(level);
		}
		deleteByIds(all.toArray(new String[0]));
	}
}
