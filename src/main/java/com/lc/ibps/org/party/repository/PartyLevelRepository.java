/*
 * Lists party levels by type in LEVEL_ order, fetches one level by type and number, and guards
 * deletion. Before levels are removed, canDelete checks whether organization or position rows
 * still point at them. It returns normally or throws an OrgException with a localized message, so
 * callers run it before deleting.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.I18nUtil;

/**
 * 参与者等级仓库
 */
@Repository
public class PartyLevelRepository extends AbstractRepository<PartyLevelPo> {

	public PartyLevelRepository() {
		super(PartyLevelPo.class, "IBPS_PARTY_LEVEL");
	}

	public List<PartyLevelPo> findByType(String type) {
		// Levels come back in ascending LEVEL_ order, so the lowest level number of the type comes
		// first.
		return queryList(selectSql() + " WHERE TYPE_ = :type ORDER BY LEVEL_", Collections.singletonMap("type", type));
	}

	public PartyLevelPo getByTypeAndLevel(String type, Integer level) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("type", type);
		args.put("level", level);
		List<PartyLevelPo> list = queryList(selectSql() + " WHERE TYPE_ = :type AND LEVEL_ = :level", args);
		// The first matching row is returned; null means the type has no such level.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 等级仍被组织或岗位使用时不可删除，抛出异常
	 */
	public void canDelete(String... levelIds) {
		// Both subqueries bind the same :ids list and their counts are added. For example, two
		// organizations plus one position using the levels give 3.
		Integer count = jdbcTemplate.queryForObject("SELECT (SELECT COUNT(*) FROM IBPS_PARTY_ORG WHERE LEVEL_ID_ IN (:ids)) + (SELECT COUNT(*) FROM IBPS_PARTY_POSITION WHERE LEVEL_ID_ IN (:ids))", Collections.singletonMap("ids", java.util.Arrays.asList(levelIds)), Integer.class);
		// A null or zero count lets the deletion go ahead; any positive sum stops it with the
		// localized error.
		if (count != null && count > 0) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.repository.PartyLevelRepository.canDelete"));
		}
	}
}
