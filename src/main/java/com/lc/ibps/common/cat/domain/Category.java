/*
 * Domain service for category markers that reads and writes its own rows through
 * CategoryRepository. For cascade deletion it first passes each id to
 * TypeRepository.deleteCascade, then removes the marker rows with the inherited deleteByIds.
 */
package com.lc.ibps.common.cat.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.repository.CategoryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;

/**
 * 分类标识领域对象
 */
@Service
public class Category extends AbstractDomain<CategoryPo> {

	private CategoryRepository categoryRepository;
	private TypeRepository typeRepository;

	@Autowired
	public void setCategoryRepository(CategoryRepository categoryRepository) {
		this.categoryRepository = categoryRepository;
	}

	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}

	@Override
	protected AbstractRepository<CategoryPo> getRepository() {
		return categoryRepository;
	}

	/**
	 * 删除分类标识及其下全部分类
	 */
	public void delCascadeByIds(String[] ids) {
		for (String id : ids) {
			typeRepository.deleteCascade(id);
		}
		// Runs only after every id has been handed to TypeRepository.deleteCascade; a null array
		// fails earlier, with a NullPointerException at the loop.
		deleteByIds(ids);
	}
}
