/*
 * Reads organization authorizations for a manager and enforces one authorization per manager and
 * organization. isExist either returns or throws an OrgException, so it serves as a check before
 * save.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.I18nUtil;

/**
 * 组织分级授权仓库
 */
@Repository
public class PartyOrgAuthRepository extends AbstractRepository<PartyOrgAuthPo> {

	public PartyOrgAuthRepository() {
		super(PartyOrgAuthPo.class, "IBPS_PARTY_ORG_AUTH");
	}

	/**
	 * 授予该用户（管理者）的组织授权
	 */
	public List<PartyOrgAuthPo> findByUserId(String userId) {
		// Matches on the manager column, so this lists the authorizations where the user is the
		// manager, not where they are the subject.
		return queryList(selectSql() + " WHERE MANAGER_ID_ = :userId", Collections.singletonMap("userId", userId));
	}

	/**
	 * 同一管理者对同一组织已有另一条授权时抛出异常
	 */
	public void isExist(String id, String managerId, String orgId) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id is swapped for a non-null value so the parameter is always bound. When an
		// existing id is passed, that record is excluded from the count, so re-saving it unchanged
		// does not throw.
		args.put("id", id == null ? "" : id);
		args.put("managerId", managerId);
		args.put("orgId", orgId);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_ORG_AUTH WHERE MANAGER_ID_ = :managerId AND ORG_ID_ = :orgId AND ID_ <> :id", args, Integer.class);
		// Any other row with the same manager and organization counts as a duplicate.
		if (count != null && count > 0) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.repository.PartyOrgAuthRepository.isExist"));
		}
	}
}
