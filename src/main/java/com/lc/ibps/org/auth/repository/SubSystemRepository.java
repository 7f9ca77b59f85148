/*
 * Reads the subsystem table for three purposes: the tree root, the subsystems a user may see, and
 * the direct children of given parents. Every query goes through the base repository's SQL helpers
 * or its jdbcTemplate with named parameters.
 */
package com.lc.ibps.org.auth.repository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;

/**
 * 子系统仓库
 */
@Repository
public class SubSystemRepository extends AbstractRepository<SubSystemPo> {

	public SubSystemRepository() {
		// Binds this repository to SubSystemPo rows of table IBPS_AUTH_SUBSYSTEM.
		super(SubSystemPo.class, "IBPS_AUTH_SUBSYSTEM");
	}

	/**
	 * 子系统树的根：有此 id 的记录时取之，否则为名为“子系统”的虚拟根
	 */
	public SubSystemPo getRoot(String rootId) {
		SubSystemPo root = get(rootId);
		// When no row exists for rootId, the method returns a local in-memory root with that id
		// and a localized name. It is not saved here.
		if (root == null) {
			root = new SubSystemPo();
			root.setId(rootId);
			root.setName(I18nUtil.getMessage("com.lc.ibps.org.auth.repository.SubSystemRepository.root"));
			root.setIsLocal(true);
		}
		return root;
	}

	/**
	 * 用户可用的子系统：超级管理员为全部，其他用户为其角色所属的子系统
	 */
	public List<SubSystemPo> getSubsystemListByUser(boolean isSuper, String account) {
		if (isSuper) {
			// Super users see every subsystem ordered by SN_, and account is not used.
			return queryList(selectSql() + " ORDER BY SN_", Collections.emptyMap());
		}
		// Each subsystem appears at most once even if the user reaches it through several roles,
		// because IN filters subsystem rows rather than returning join rows.
		return queryList(selectSql() + " WHERE ID_ IN (SELECT R.SUB_SYSTEM_ID_ FROM IBPS_PARTY_ROLE R"
				+ " JOIN IBPS_PARTY_USER_ROLE UR ON UR.ROLE_ID_ = R.ID_ JOIN IBPS_PARTY_USER U ON U.ID_ = UR.USER_ID_"
				+ " WHERE U.ACCOUNT_ = :account) ORDER BY SN_", Collections.singletonMap("account", account));
	}

	/**
	 * 给定子系统的直接下级的 id
	 */
	public List<String> findIdsByParentIds(Collection<String> parentIds) {
		return jdbcTemplate.queryForList("SELECT ID_ FROM IBPS_AUTH_SUBSYSTEM WHERE PARENT_ID_ IN (:parentIds)",
				Collections.singletonMap("parentIds", parentIds), String.class);
	}
}
