/*
 * Reads Quartz triggers with named-parameter SQL and maps each one to a TriggerVo; nothing here
 * writes. query counts and then pages over one shared filter, and it joins the cron table only in
 * the page select. rowMapper turns the raw fire time and the serialized data into values the VO
 * can hold.
 */
package com.lc.ibps.common.quartz.repository;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.util.SerializationUtils;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;
import com.lc.ibps.common.quartz.vo.TriggerVo;

/**
 * 定时计划仓库：读 Quartz 的计划表 QRTZ_TRIGGERS 与 QRTZ_CRON_TRIGGERS（写入由调度器完成）
 */
@Repository
public class TriggerRepository {

	/**
	 * Both filters are exact matches; an empty value is bound as '', which makes its disjunct true
	 * and drops that filter.
	 */
	private static final String QUERY_WHERE = " WHERE (:jobName = '' OR T.JOB_NAME = :jobName) AND (:group = '' OR T.TRIGGER_GROUP = :group)";

	private NamedParameterJdbcTemplate jdbcTemplate;
	@Autowired
	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 分页查询：任务名与分组相等，为空的条件不加
	 */
	public List<TriggerVo> query(String jobName, String group, Page page) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("jobName", StringUtil.isEmpty(jobName) ? "" : jobName);
		args.put("group", StringUtil.isEmpty(group) ? "" : group);
		// The count reads only the trigger table and runs before limit and offset are added.
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM QRTZ_TRIGGERS T" + QUERY_WHERE, args, Integer.class);
		args.put("limit", page.getPageSize());
		args.put("offset", page.getStartIndex());
		// The left join keeps triggers that have no cron row, and for them CRON_EXPRESSION is
		// null; the join also matches on the scheduler name.
		String sql = "SELECT T.TRIGGER_NAME, T.TRIGGER_GROUP, T.JOB_NAME, T.TRIGGER_STATE, T.NEXT_FIRE_TIME, T.JOB_DATA, C.CRON_EXPRESSION"
				+ " FROM QRTZ_TRIGGERS T LEFT JOIN QRTZ_CRON_TRIGGERS C ON C.SCHED_NAME = T.SCHED_NAME"
				+ " AND C.TRIGGER_NAME = T.TRIGGER_NAME AND C.TRIGGER_GROUP = T.TRIGGER_GROUP" + QUERY_WHERE
				+ " ORDER BY T.TRIGGER_GROUP, T.TRIGGER_NAME LIMIT :limit OFFSET :offset";
		List<TriggerVo> list = jdbcTemplate.query(sql, args, rowMapper());
		return new PageList<TriggerVo>(list, new PageResult(page.getPageNo(), page.getPageSize(), total));
	}

	/**
	 * 计划名与分组的计划是否已存在
	 */
	public boolean isExists(String triggerName, String group) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("triggerName", triggerName);
		args.put("group", group);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM QRTZ_TRIGGERS WHERE TRIGGER_NAME = :triggerName AND TRIGGER_GROUP = :group",
				args, Integer.class);
		// A null count is treated as not existing.
		return count != null && count > 0;
	}

	/**
	 * 计划参数为调度器序列化保存的 JobDataMap（空参数存为空字节）；没有下次执行时间时调度器存为 -1
	 */
	@SuppressWarnings("unchecked")
	private RowMapper<TriggerVo> rowMapper() {
		return (rs, rowNum) -> {
			TriggerVo vo = new TriggerVo();
			vo.setTriggerName(rs.getString("TRIGGER_NAME"));
			vo.setGroup(rs.getString("TRIGGER_GROUP"));
			vo.setJobName(rs.getString("JOB_NAME"));
			vo.setState(rs.getString("TRIGGER_STATE"));
			vo.setCronExpression(rs.getString("CRON_EXPRESSION"));
			// getLong yields 0 for SQL NULL, so a NULL and the stored -1 both become a null date;
			// any positive value becomes a Date at that millisecond offset from the epoch.
			long nextFireTime = rs.getLong("NEXT_FIRE_TIME");
			vo.setNextFireTime(nextFireTime > 0 ? new Date(nextFireTime) : null);
			byte[] jobData = rs.getBytes("JOB_DATA");
			// Same decoding as the job reader: null or empty bytes give an empty LinkedHashMap,
			// and otherwise the deserialized map is copied.
			Map<String, Object> jobDataMap = jobData == null || jobData.length == 0 ? null : (Map<String, Object>) SerializationUtils.deserialize(jobData);
			vo.setJobDataMap(jobDataMap == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(jobDataMap));
			return vo;
		};
	}
}
