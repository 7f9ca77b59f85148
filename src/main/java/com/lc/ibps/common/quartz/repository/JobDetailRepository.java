/*
 * Reads the Quartz job table directly with named-parameter SQL and maps each row to a JobDetailVo;
 * nothing here writes. query runs a count and then a paged select over the same filter. The
 * lookups match on the name-and-group key. Every reader shares rowMapper, which turns the stored
 * serialized job data into a fresh LinkedHashMap.
 */
package com.lc.ibps.common.quartz.repository;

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
import com.lc.ibps.common.quartz.vo.JobDetailVo;

/**
 * 定时任务仓库：读 Quartz 的任务表 QRTZ_JOB_DETAILS（写入由调度器完成）
 */
@Repository
public class JobDetailRepository {

	private static final String SELECT = "SELECT JOB_NAME, JOB_GROUP, JOB_CLASS_NAME, DESCRIPTION, JOB_DATA FROM QRTZ_JOB_DETAILS";
	/**
	 * An empty group is bound as '', which makes the first disjunct true and drops the group
	 * filter; the name is always bound, so it always goes through LIKE.
	 */
	private static final String QUERY_WHERE = " WHERE JOB_NAME LIKE :jobName AND (:group = '' OR JOB_GROUP = :group)";
	private static final String KEY_WHERE = " WHERE JOB_NAME = :jobName AND JOB_GROUP = :group";

	private NamedParameterJdbcTemplate jdbcTemplate;
	@Autowired
	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 分页查询：任务名包含 jobName，分组等于 group，为空的条件不加
	 */
	public List<JobDetailVo> query(String jobName, String group, Page page) {
		Map<String, Object> args = new HashMap<String, Object>();
		// The name becomes a contains pattern: "rep" gives "%rep%", and an empty or null name
		// gives "%%", which matches every non-null job name.
		args.put("jobName", StringUtil.build("%", StringUtil.isEmpty(jobName) ? "" : jobName, "%"));
		args.put("group", StringUtil.isEmpty(group) ? "" : group);
		// The total is counted before limit and offset are added, so it covers every matching row,
		// not just the current page.
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM QRTZ_JOB_DETAILS" + QUERY_WHERE, args, Integer.class);
		args.put("limit", page.getPageSize());
		args.put("offset", page.getStartIndex());
		// Ordering by group and then by name keeps page boundaries stable between requests.
		List<JobDetailVo> list = jdbcTemplate.query(SELECT + QUERY_WHERE + " ORDER BY JOB_GROUP, JOB_NAME LIMIT :limit OFFSET :offset", args, rowMapper());
		return new PageList<JobDetailVo>(list, new PageResult(page.getPageNo(), page.getPageSize(), total));
	}

	/**
	 * 按任务名与分组取任务，没有则为 null
	 */
	public JobDetailVo getByJobNameAndGroup(String jobName, String group) {
		List<JobDetailVo> list = jdbcTemplate.query(SELECT + KEY_WHERE, keyArgs(jobName, group), rowMapper());
		// Name and group form the lookup key, and only the first returned row is used.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 全部分组
	 */
	public List<String> getAllGroups() {
		return jdbcTemplate.queryForList("SELECT DISTINCT JOB_GROUP FROM QRTZ_JOB_DETAILS ORDER BY JOB_GROUP", new HashMap<String, Object>(), String.class);
	}

	/**
	 * 任务名与分组的任务是否已存在
	 */
	public boolean isExists(String jobName, String group) {
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM QRTZ_JOB_DETAILS" + KEY_WHERE, keyArgs(jobName, group), Integer.class);
		// A null count is treated as not existing.
		return count != null && count > 0;
	}

	private Map<String, Object> keyArgs(String jobName, String group) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("jobName", jobName);
		args.put("group", group);
		return args;
	}

	/**
	 * 任务参数为调度器序列化保存的 JobDataMap，空参数存为空字节
	 */
	@SuppressWarnings("unchecked")
	private RowMapper<JobDetailVo> rowMapper() {
		return (rs, rowNum) -> {
			JobDetailVo vo = new JobDetailVo();
			vo.setJobName(rs.getString("JOB_NAME"));
			vo.setGroup(rs.getString("JOB_GROUP"));
			vo.setJobClass(rs.getString("JOB_CLASS_NAME"));
			vo.setDescription(rs.getString("DESCRIPTION"));
			byte[] jobData = rs.getBytes("JOB_DATA");
			// A null or zero-length blob means no parameters; otherwise the bytes are read back
			// with standard Java deserialization and cast to a map.
			Map<String, Object> jobDataMap = jobData == null || jobData.length == 0 ? null : (Map<String, Object>) SerializationUtils.deserialize(jobData);
			// Copying into a LinkedHashMap gives every mapped VO a non-null map of its own.
			vo.setJobDataMap(jobDataMap == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(jobDataMap));
			return vo;
		};
	}
}
