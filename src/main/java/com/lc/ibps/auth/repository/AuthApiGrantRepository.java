/*
 * Reads and updates interface grants, always selecting through a join that adds the granted
 * interface's app key, url, method, prefix, limits and submit flag. Queries turn a null filter
 * argument into an empty string and skip that condition when it is empty. A thread-local flag, set
 * and removed by the caller around a block of work, narrows the multi-key lookup to approved
 * grants.
 */
package com.lc.ibps.auth.repository;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 接口授权仓库：读取时带上授权接口的地址、请求类型、前缀、限流与提交控制
 */
@Repository
public class AuthApiGrantRepository extends AbstractRepository<AuthApiGrantPo> {

	/** 本线程是否跳过未生效（待审核、不通过）的授权 */
	private static final ThreadLocal<Boolean> SKIP_INTERNAL = new ThreadLocal<Boolean>();

	public AuthApiGrantRepository() {
		super(AuthApiGrantPo.class, "IBPS_AUTH_API_GRANT");
	}

	@Override
	protected String selectSql() {
		// The join sits in subquery V so the WHERE clauses appended below can name APP_KEY_,
		// API_PREFIX_ and the like as plain columns.
		return "SELECT * FROM (SELECT G.*, A.APP_KEY_, A.API_URL_, A.HTTP_METHOD_, A.API_PREFIX_, A.LIMIT_, A.TEST_LIMIT_, A.SUBMIT_CONTRL_"
				+ " FROM IBPS_AUTH_API_GRANT G LEFT JOIN IBPS_AUTH_APP_API A ON A.API_KEY_ = G.API_KEY_) V";
	}

	/**
	 * 设下后本线程按授权类型与标识（多个）查询时只取生效的授权，直至 removeSkipInternal
	 */
	public void setSkipInternal() {
		SKIP_INTERNAL.set(Boolean.TRUE);
	}

	public void removeSkipInternal() {
		// Call this after each setSkipInternal, for example in a finally block. The flag lives on
		// the thread, so on a reused pool thread it would otherwise affect later requests.
		SKIP_INTERNAL.remove();
	}

	/**
	 * 某授权类型与标识的授权；状态为空时不作条件
	 */
	public List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey, String status) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("grantType", grantType);
		args.put("grantKey", grantKey);
		// An empty string switches the status condition off, so a null status returns grants of
		// every status. This overload ignores the thread flag.
		args.put("status", status == null ? "" : status);
		return queryList(selectSql() + " WHERE GRANT_TYPE_ = :grantType AND GRANT_KEY_ = :grantKey AND (:status = '' OR STATUS_ = :status)", args);
	}

	public List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey, String appKey, String httpMethod, String apiPrefix) {
		return findByGrantTypeGrantKeys(grantType, Collections.singletonList(grantKey), appKey, httpMethod, apiPrefix);
	}

	/**
	 * 某授权类型、多个标识的授权；应用、请求类型、接口前缀为空时不作条件
	 */
	public List<AuthApiGrantPo> findByGrantTypeGrantKeys(String grantType, Collection<String> grantKeys, String appKey, String httpMethod, String apiPrefix) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("grantType", grantType);
		args.put("grantKeys", grantKeys);
		args.put("appKey", appKey == null ? "" : appKey);
		args.put("httpMethod", httpMethod == null ? "" : httpMethod);
		args.put("apiPrefix", apiPrefix == null ? "" : apiPrefix);
		// Approved status only while the thread flag is set. Otherwise the value is empty, which
		// matches every status.
		args.put("status", Boolean.TRUE.equals(SKIP_INTERNAL.get()) ? ClientStatus.EFFECT.getValue() : "");
		// A stored null prefix compares as /, so apiPrefix / also finds grants whose interface has
		// no prefix. The method test ignores case.
		return queryList(selectSql() + " WHERE GRANT_TYPE_ = :grantType AND GRANT_KEY_ IN (:grantKeys) AND (:appKey = '' OR APP_KEY_ = :appKey)"
				+ " AND (:httpMethod = '' OR UPPER(HTTP_METHOD_) = UPPER(:httpMethod)) AND (:apiPrefix = '' OR COALESCE(API_PREFIX_, '/') = :apiPrefix)"
				+ " AND (:status = '' OR STATUS_ = :status)", args);
	}

	/**
	 * 某授权类型待审核的授权全部审核通过
	 */
	public void passAll(String grantType, String auditor) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("grantType", grantType);
		args.put("pedding", ClientStatus.PEDDING.getValue());
		args.put("effect", ClientStatus.EFFECT.getValue());
		args.put("auditor", auditor);
		args.put("now", new Date());
		// One statement approves every pending grant of the type, clears any cause and stamps the
		// auditor and time. Grants with other statuses are left alone.
		jdbcTemplate.update("UPDATE IBPS_AUTH_API_GRANT SET STATUS_ = :effect, CAUSE_ = NULL, AUDIT_BY_ = :auditor, AUDIT_TIME_ = :now"
				+ " WHERE GRANT_TYPE_ = :grantType AND STATUS_ = :pedding", args);
	}
}
