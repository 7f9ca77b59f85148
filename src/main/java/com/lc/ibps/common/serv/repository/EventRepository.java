/*
 * Writes EventPo rows in IBPS_SERVICE_EVENT. It adds single-column updates on top of the generic
 * repository. Each method sends one named-parameter statement through the inherited jdbcTemplate,
 * using a map built by args.
 */
package com.lc.ibps.common.serv.repository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.serv.persistence.entity.EventPo;

/**
 * 服务事件仓库
 */
@Repository
public class EventRepository extends AbstractRepository<EventPo> {

	public EventRepository() {
		super(EventPo.class, "IBPS_SERVICE_EVENT");
	}

	/**
	 * 改一个事件的启用标识
	 */
	public void updateEnabled(String id, String enabled) {
		// Changes only ENABLED_; an id that matches no row updates nothing and raises no error.
		jdbcTemplate.update("UPDATE IBPS_SERVICE_EVENT SET ENABLED_ = :enabled WHERE ID_ = :id", args("id", id, "enabled", enabled));
	}

	/**
	 * 改一个事件的忽略异常标识
	 */
	public void updateIgnoreException(String id, String ignoreException) {
		jdbcTemplate.update("UPDATE IBPS_SERVICE_EVENT SET IGNORE_EXCEPTION_ = :ignoreException WHERE ID_ = :id",
				args("id", id, "ignoreException", ignoreException));
	}

	/**
	 * 改某服务某类事件（前置或后置）的启用标识
	 */
	public void updateEnabledByType(String serviceId, String type, String enabled) {
		// args accepts exactly two pairs, so the third parameter, type, is added to the returned
		// map by hand.
		Map<String, Object> args = args("serviceId", serviceId, "enabled", enabled);
		args.put("type", type);
		jdbcTemplate.update("UPDATE IBPS_SERVICE_EVENT SET ENABLED_ = :enabled WHERE SERVICE_ID_ = :serviceId AND TYPE_ = :type", args);
	}

	/**
	 * 按 id 的先后把排序号设为 1、2、3……
	 */
	public void updateSn(String[] ids) {
		// Numbers start at 1, not 0. For ids [a, b, c] the batch sets a to 1, b to 2 and c to 3.
		// An empty array sends an empty batch.
		MapSqlParameterSource[] batch = new MapSqlParameterSource[ids.length];
		for (int i = 0; i < ids.length; i++) {
			batch[i] = new MapSqlParameterSource("id", ids[i]).addValue("sn", i + 1);
		}
		jdbcTemplate.batchUpdate("UPDATE IBPS_SERVICE_EVENT SET SN_ = :sn WHERE ID_ = :id", batch);
	}

	/**
	 * Builds a new mutable HashMap on each call, so a caller may safely put further keys into it.
	 */
	private static Map<String, Object> args(String k1, Object v1, String k2, Object v2) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(k1, v1);
		args.put(k2, v2);
		return args;
	}
}
