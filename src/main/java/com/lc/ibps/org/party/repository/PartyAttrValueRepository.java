/*
 * Stores participant attribute values, and turns a list of attribute id/value pairs into a map
 * keyed by attribute key, fetching all keys in one query.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;

/**
 * 参与者扩展属性值仓库
 */
@Repository
public class PartyAttrValueRepository extends AbstractRepository<PartyAttrValuePo> {

	public PartyAttrValueRepository() {
		super(PartyAttrValuePo.class, "IBPS_PARTY_ATTR_VALUE");
	}

	/**
	 * 属性值按属性 key 取出：键为属性 key（取自属性表），值为所给的值
	 */
	public Map<String, String> getAttrValueByVo(List<PartyAttrPo> attrs) {
		Map<String, String> map = new HashMap<String, String>();
		if (BeanUtils.isEmpty(attrs)) {
			// Null or empty input returns an empty map without touching the database.
			return map;
		}
		List<String> ids = new ArrayList<String>();
		for (PartyAttrPo attr : attrs) {
			ids.add(attr.getId());
		}
		Map<String, String> keys = new HashMap<String, String>();
		// One IN query fetches the keys for every id, and the row callback fills the id-to-key
		// map.
		jdbcTemplate.query("SELECT ID_, KEY_ FROM IBPS_PARTY_ATTR WHERE ID_ IN (:ids)", Collections.singletonMap("ids", ids),
				rs -> {
					keys.put(rs.getString(1), rs.getString(2));
				});
		for (PartyAttrPo attr : attrs) {
			// Each value is stored under its attribute's key. For example, ids a1 and a2 with keys
			// dept and level give {dept: value1, level: value2}. An id that is not in the
			// attribute table puts its value under a null key.
			map.put(keys.get(attr.getId()), attr.getValue());
		}
		return map;
	}

	/**
	 * 删除参与者的全部属性值
	 */
	public void deleteByEntityIds(List<String> entityIds) {
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ IN (:ids)", Collections.singletonMap("ids", entityIds));
	}
}
