/*
 * Reads signature rows in two ways: the newest of a type for a party entity, or a user's default
 * with an optional fallback to the newest.
 */
package com.lc.ibps.org.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartySignaturePo;

/**
 * 签章仓库
 */
@Repository
public class PartySignatureRepository extends AbstractRepository<PartySignaturePo> {

	public PartySignatureRepository() {
		super(PartySignaturePo.class, "IBPS_PARTY_SIGNATURE");
	}

	/**
	 * 参与者的某类签章（取最新的一个）
	 */
	public PartySignaturePo getByEntityId(String entityId, String type) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("entityId", entityId);
		args.put("type", type);
		// Rows come back newest first; the first one is returned, or null when none match.
		List<PartySignaturePo> list = queryList(selectSql() + " WHERE ENTITY_ID_ = :entityId AND TYPE_ = :type ORDER BY CREATE_TIME_ DESC", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 用户某类的默认签章；没有默认的且 last 为真时取最新的一个
	 */
	public PartySignaturePo getDefault(String userId, String type, Boolean last) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", userId);
		args.put("type", type);
		// A null last becomes false, which turns the fallback to non-default rows off.
		args.put("last", Boolean.TRUE.equals(last));
		// A null type drops the type filter; defaults sort first, then newest. Example: an older
		// default B and a newer non-default A with last true: B is returned.
		List<PartySignaturePo> list = queryList(selectSql() + " WHERE USER_ID_ = :userId AND (:type IS NULL OR TYPE_ = :type)"
				+ " AND (IS_DEFAULT_ = 'Y' OR :last) ORDER BY CASE WHEN IS_DEFAULT_ = 'Y' THEN 0 ELSE 1 END, CREATE_TIME_ DESC", args);
		return list.isEmpty() ? null : list.get(0);
	}
}
