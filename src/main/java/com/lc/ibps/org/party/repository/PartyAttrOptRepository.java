/*
 * Stores the selectable options of extended attributes. It reads one attribute's options in SN_
 * order and deletes every option of the given attributes with one statement.
 */
package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;

/**
 * 参与者属性选项仓库
 */
@Repository
public class PartyAttrOptRepository extends AbstractRepository<PartyAttrOptPo> {

	public PartyAttrOptRepository() {
		super(PartyAttrOptPo.class, "IBPS_PARTY_ATTR_OPT");
	}

	/**
	 * 属性的选项，按排序号
	 */
	public List<PartyAttrOptPo> findByAttrId(String attrId) {
		return queryList(selectSql() + " WHERE ATTR_ID_ = :attrId ORDER BY SN_", Collections.singletonMap("attrId", attrId));
	}

	public void deleteByAttrIds(String... attrIds) {
		// All given attribute ids go into one IN list, so a single statement removes every option
		// of each attribute.
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_ATTR_OPT WHERE ATTR_ID_ IN (:attrIds)", Collections.singletonMap("attrIds", Arrays.asList(attrIds)));
	}
}
