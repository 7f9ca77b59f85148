/*
 * Queries and deletes rows of IBPS_AUTH_ROLE_RES with named parameters, splitting them by
 * subsystem. Rows whose system id is app are mobile links; all others are PC links. Lookups by
 * many roles share one argument helper that binds the role ids and the app constant.
 */
package com.lc.ibps.org.auth.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

/**
 * 角色资源仓库：子系统 app 的为移动端资源，其他的为 PC 端资源
 */
@Repository
public class RoleResourceRepository extends AbstractRepository<RoleResourcePo> {

	/** 移动端资源的子系统 */
	public static final String APP_SYSTEM_ID = "app";

	public RoleResourceRepository() {
		super(RoleResourcePo.class, "IBPS_AUTH_ROLE_RES");
	}

	/**
	 * 角色们的 PC 端资源
	 */
	public List<RoleResourcePo> findByPcResRoleIds(Collection<String> roleIds) {
		// An empty role collection returns a new empty list without a query, which also avoids an
		// empty IN list.
		if (roleIds.isEmpty()) {
			return new ArrayList<RoleResourcePo>();
		}
		return queryList(selectSql() + " WHERE ROLE_ID_ IN (:roleIds) AND SYSTEM_ID_ <> :app", args(roleIds));
	}

	/**
	 * 角色们的移动端资源
	 */
	public List<RoleResourcePo> findByAppResRoleIds(Collection<String> roleIds) {
		if (roleIds.isEmpty()) {
			return new ArrayList<RoleResourcePo>();
		}
		return queryList(selectSql() + " WHERE ROLE_ID_ IN (:roleIds) AND SYSTEM_ID_ = :app", args(roleIds));
	}

	/**
	 * 角色在子系统中的资源 id
	 */
	public List<String> findResIds(String roleId, String systemId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("roleId", roleId);
		args.put("systemId", systemId);
		// RoleResource.updateRoleRes uses this list to skip resources the role already has.
		return jdbcTemplate.queryForList("SELECT RES_ID_ FROM IBPS_AUTH_ROLE_RES WHERE ROLE_ID_ = :roleId AND SYSTEM_ID_ = :systemId", args, String.class);
	}

	/**
	 * 删除角色在子系统中的给定资源；resIds 为 null 时删除其全部资源
	 */
	public void deleteByRoleSystem(String roleId, String systemId, Collection<String> resIds) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("roleId", roleId);
		args.put("systemId", systemId);
		args.put("resIds", resIds);
		// With resIds null the IN clause is left out, and every resource of the role in that
		// subsystem is deleted. A non-null collection limits the delete to those ids.
		jdbcTemplate.update("DELETE FROM IBPS_AUTH_ROLE_RES WHERE ROLE_ID_ = :roleId AND SYSTEM_ID_ = :systemId"
				+ (resIds == null ? "" : " AND RES_ID_ IN (:resIds)"), args);
	}

	private Map<String, Object> args(Collection<String> roleIds) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("roleIds", roleIds);
		args.put("app", APP_SYSTEM_ID);
		return args;
	}
}
