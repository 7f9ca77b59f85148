/*
 * Replaces or edits a role's resource set within one subsystem by deleting IBPS_AUTH_ROLE_RES rows
 * through the repository and creating new ones one at a time. Both update paths end in the same
 * helper, which skips the root id 0 and ids already present. As a result each resource is stored
 * at most once per call.
 */
package com.lc.ibps.org.auth.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;

/**
 * 角色资源领域对象：树的根节点（0）不存为角色资源
 */
@Service
public class RoleResource extends AbstractDomain<RoleResourcePo> {

	private static final String ROOT_ID = "0";

	private RoleResourceRepository roleResourceRepository;

	@Autowired
	public void setRoleResourceRepository(RoleResourceRepository roleResourceRepository) {
		this.roleResourceRepository = roleResourceRepository;
	}

	@Override
	protected AbstractRepository<RoleResourcePo> getRepository() {
		return roleResourceRepository;
	}

	/**
	 * 角色在子系统中的资源改为给定的资源
	 */
	public void updateRoleRes(String[] resIds, RoleResourcePo po) {
		// A null id list deletes all of the role's rows in the subsystem, so starting the helper
		// with an empty list is correct.
		roleResourceRepository.deleteByRoleSystem(po.getRoleId(), po.getSystemId(), null);
		addRes(resIds, new ArrayList<String>(), po);
	}

	/**
	 * 角色在子系统中加上 resIds（已有的跳过）、去掉 removeResIds
	 */
	public void updateRoleRes(String[] resIds, String[] removeResIds, RoleResourcePo po) {
		if (BeanUtils.isNotEmpty(removeResIds)) {
			roleResourceRepository.deleteByRoleSystem(po.getRoleId(), po.getSystemId(), Arrays.asList(removeResIds));
		}
		// Existing ids are read after the removal, so an id in both arrays is removed and then
		// added back.
		addRes(resIds, roleResourceRepository.findResIds(po.getRoleId(), po.getSystemId()), po);
	}

	private void addRes(String[] resIds, List<String> existing, RoleResourcePo po) {
		if (BeanUtils.isEmpty(resIds)) {
			return;
		}
		for (String resId : resIds) {
			if (ROOT_ID.equals(resId) || existing.contains(resId)) {
				continue;
			}
			// Recording each new id means a repeated id is created once. For example, resIds [a,
			// b, b, 0] with existing [a] creates only b.
			existing.add(resId);
			RoleResourcePo rr = new RoleResourcePo();
			rr.setRoleId(po.getRoleId());
			rr.setSystemId(po.getSystemId());
			rr.setResId(resId);
			create(rr);
		}
	}
}
