/*
 * Reads and deletes party relations, each a row linking a main party to a sub party under a
 * relation type in BIZ_. Relation types are always passed as PartyRelType and bound through key().
 * isOrgManager counts relations of the ORG_MANAGER type.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.api.org.constant.PartyRelType;

/**
 * 参与者关系仓库
 */
@Repository
public class PartyRelRepository extends AbstractRepository<PartyRelPo> {

	public PartyRelRepository() {
		super(PartyRelPo.class, "IBPS_PARTY_REL");
	}

	public PartyRelPo getByMainIdSubIdBiz(String mainPid, String subPid, PartyRelType biz) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("mainPid", mainPid);
		args.put("subPid", subPid);
		// The key stored in BIZ_ is bound, not the enum name.
		args.put("biz", biz.key());
		List<PartyRelPo> list = queryList(selectSql() + " WHERE MAIN_PID_ = :mainPid AND SUB_PID_ = :subPid AND BIZ_ = :biz", args);
		// The first matching relation is returned, or null when the three-part key has no row.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 用户是否某组织的主管
	 */
	public boolean isOrgManager(String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", userId);
		args.put("biz", PartyRelType.ORG_MANAGER.key());
		// The user only has to appear as the sub side of any ORG_MANAGER relation; which
		// organization is not checked.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE SUB_PID_ = :userId AND BIZ_ = :biz", args, Integer.class);
		return count != null && count > 0;
	}

	/**
	 * 删除关系：主方为 mainPid（为空时不限）、从方在 subPids 中、类型在 bizs 中
	 */
	public void deleteRels(String mainPid, List<String> subPids, List<String> bizs) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("mainPid", mainPid);
		args.put("subPids", subPids);
		args.put("bizs", bizs);
		// A null mainPid makes the first condition true for every row. For example, mainPid null,
		// subPids [u1] and bizs [mainPost] remove u1's main-post relations under every main party.
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_REL WHERE (:mainPid IS NULL OR MAIN_PID_ = :mainPid) AND SUB_PID_ IN (:subPids) AND BIZ_ IN (:bizs)", args);
	}
}
