package com.lc.ibps.auth.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.id.UniqueIdUtil;

/**
 * 应用接口领域对象
 */
@Service
public class AuthAppApi {

	/** 授权类型：资源 */
	private static final String GRANT_TYPE_RES = "res";
	/** 授权类型：角色 */
	private static final String GRANT_TYPE_ROLE = "role";

	private NamedParameterJdbcTemplate jdbcTemplate;

	@Autowired
	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 资源同步到角色：给定资源（别名）被授权的接口，角色尚未有的，授权给角色（别名）
	 */
	public void resSynToRole(String roleAlias, List<String> resAliases) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("res", GRANT_TYPE_RES);
		args.put("role", GRANT_TYPE_ROLE);
		args.put("resAliases", resAliases);
		args.put("roleAlias", roleAlias);
		List<String> apiKeys = jdbcTemplate.queryForList("SELECT DISTINCT API_KEY_ FROM IBPS_AUTH_API_GRANT"
				+ " WHERE GRANT_TYPE_ = :res AND GRANT_KEY_ IN (:resAliases) AND API_KEY_ NOT IN"
				+ " (SELECT API_KEY_ FROM IBPS_AUTH_API_GRANT WHERE GRANT_TYPE_ = :role AND GRANT_KEY_ = :roleAlias)", args, String.class);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String apiKey : apiKeys) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("id", UniqueIdUtil.getId());
			row.put("apiKey", apiKey);
			row.put("grantType", GRANT_TYPE_ROLE);
			row.put("grantKey", roleAlias);
			rows.add(row);
		}
		if (!rows.isEmpty()) {
			jdbcTemplate.batchUpdate("INSERT INTO IBPS_AUTH_API_GRANT (ID_, API_KEY_, GRANT_TYPE_, GRANT_KEY_) VALUES (:id, :apiKey, :grantType, :grantKey)",
					rows.toArray(new Map[0]));
		}
	}
}
