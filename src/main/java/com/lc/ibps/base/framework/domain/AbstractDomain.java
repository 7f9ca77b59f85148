/*
 * Base domain service that fills audit fields on a Po through Spring bean property access, then
 * hands the Po to the repository from getRepository. create assigns an id and the creation fields
 * only when they are missing. Both create and update always overwrite the update fields with the
 * current user and time. save picks create or update by whether the id is empty.
 */
package com.lc.ibps.base.framework.domain;

import java.util.Date;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;

/**
 * 领域对象基类：新增时生成主键并记下创建人、创建时间（未给时），新增与更新时记下更新人、更新时间
 */
public abstract class AbstractDomain<P> {

	protected abstract AbstractRepository<P> getRepository();

	public void create(P po) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
		// Reading "id" needs the Po to have that property; BeanWrapper throws if it does not.
		if (BeanUtils.isEmpty(bean.getPropertyValue("id"))) {
			bean.setPropertyValue("id", UniqueIdUtil.getId());
		}
		// The isWritableProperty checks let Po types without audit fields pass through unchanged.
		if (bean.isWritableProperty("createBy") && bean.getPropertyValue("createBy") == null) {
			bean.setPropertyValue("createBy", ContextUtil.getCurrentUserId());
		}
		if (bean.isWritableProperty("createTime") && bean.getPropertyValue("createTime") == null) {
			bean.setPropertyValue("createTime", new Date());
		}
		// Update fields are also filled on create, so a new row never starts with them empty when
		// the Po has them.
		fillUpdate(bean);
		getRepository().create(po);
	}

	public void update(P po) {
		fillUpdate(PropertyAccessorFactory.forBeanPropertyAccess(po));
		getRepository().update(po);
	}

	/**
	 * 主键为空时新增，否则更新
	 */
	public void save(P po) {
		// An id that is null or whitespace counts as new, following BeanUtils.isEmpty.
		if (BeanUtils.isEmpty(PropertyAccessorFactory.forBeanPropertyAccess(po).getPropertyValue("id"))) {
			create(po);
		} else {
			update(po);
		}
	}

	public void delete(String id) {
		getRepository().delete(id);
	}

	public void deleteByIds(String... ids) {
		getRepository().deleteByIds(ids);
	}

	private void fillUpdate(BeanWrapper bean) {
		if (bean.isWritableProperty("updateBy")) {
			bean.setPropertyValue("updateBy", ContextUtil.getCurrentUserId());
		}
		if (bean.isWritableProperty("updateTime")) {
			bean.setPropertyValue("updateTime", new Date());
		}
	}
}
