/*
 * Manages extended attribute definitions and, through direct SQL, the values that each participant
 * holds for them. Reads filter definitions by participant type, optionally joined to one entity's
 * values for editing or viewing. verify and canDelete guard writes by throwing OrgException. Value
 * rows point to a definition by ATTR_ID_ and to an entity by ENTITY_ID_.
 */
package com.lc.ibps.org.party.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 参与者扩展属性仓库；各参与者的属性值在 IBPS_PARTY_ATTR_VALUE
 */
@Repository
public class PartyAttrRepository extends AbstractRepository<PartyAttrPo> {

	public PartyAttrRepository() {
		super(PartyAttrPo.class, "IBPS_PARTY_ATTR");
	}

	/**
	 * 某类参与者的属性；未给属性类型时为全部类型
	 */
	public List<PartyAttrPo> findByTypeAndPartyType(String type, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("type", type);
		args.put("partyType", partyType);
		// An empty type leaves out the TYPE_ condition, so attributes of every type for that party
		// type are returned.
		return queryList(selectSql() + " WHERE PARTY_TYPE_ = :partyType" + (StringUtil.isEmpty(type) ? "" : " AND TYPE_ = :type"), args);
	}

	/**
	 * 某类参与者的全部属性，带该用户的值（没有值时为空），供编辑
	 */
	public List<PartyAttrPo> findByPartyTypeUserId4Edit(String partyType, String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		args.put("userId", userId);
		// The LEFT JOIN keeps attributes this user has no value for; those rows come back with a
		// null VALUE_.
		return queryList("SELECT A.*, V.VALUE_ FROM IBPS_PARTY_ATTR A LEFT JOIN IBPS_PARTY_ATTR_VALUE V ON V.ATTR_ID_ = A.ID_ AND V.ENTITY_ID_ = :userId"
				+ " WHERE A.PARTY_TYPE_ = :partyType", args);
	}

	/**
	 * 某类参与者中该用户有值的属性，供查看
	 */
	public List<PartyAttrPo> findByPartyTypeUserId4Get(String partyType, String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		args.put("userId", userId);
		// Unlike the edit variant, the inner join drops attributes that the user has no value for.
		return queryList("SELECT A.*, V.VALUE_ FROM IBPS_PARTY_ATTR A JOIN IBPS_PARTY_ATTR_VALUE V ON V.ATTR_ID_ = A.ID_ AND V.ENTITY_ID_ = :userId"
				+ " WHERE A.PARTY_TYPE_ = :partyType", args);
	}

	/**
	 * 属性键已被其他属性使用时抛出异常
	 */
	public void verify(String id, String key) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id is bound as text because ID_ <> NULL is never true in SQL; under NULL no row
		// would match and no duplicate key would ever be found.
		args.put("id", id == null ? "" : id);
		args.put("key", key);
		// Any other attribute already using the key makes the count positive, and the error
		// message names that key.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_ATTR WHERE KEY_ = :key AND ID_ <> :id", args, Integer.class);
		if (count != null && count > 0) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.repository.PartyAttrRepository.verify", key));
		}
	}

	/**
	 * 属性已有参与者的值时不可删除，抛出异常
	 */
	public void canDelete(String... attrIds) {
		// A single value row for any of the listed attributes blocks the whole delete. Nothing is
		// removed by this check itself.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_ATTR_VALUE WHERE ATTR_ID_ IN (:ids)", Collections.singletonMap("ids", java.util.Arrays.asList(attrIds)), Integer.class);
		if (count != null && count > 0) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.party.repository.PartyAttrRepository.canDelete"));
		}
	}

	/**
	 * 删除这些参与者的全部属性值
	 */
	public void deleteValuesByEntityIds(String... entityIds) {
		// An empty argument list skips the statement instead of binding an empty IN list.
		if (entityIds.length > 0) {
			jdbcTemplate.update("DELETE FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ IN (:ids)", Collections.singletonMap("ids", java.util.Arrays.asList(entityIds)));
		}
	}

	/**
	 * 新增参与者的一个属性值
	 */
	public void createValue(String id, String attrId, String entityId, String value) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("attrId", attrId);
		args.put("entityId", entityId);
		args.put("value", value);
		// The caller supplies the row id, and this method does not look for an existing value for
		// the same attribute and entity first.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ATTR_ID_, ENTITY_ID_, VALUE_) VALUES (:id, :attrId, :entityId, :value)", args);
	}
}
