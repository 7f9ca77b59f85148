/*
 * 替身：代替登录（OAuth）服务器校验访问令牌。
 * 本仓库不含登录服务器；此处把令牌当作用户账号，在用户表中查到该账号即为当前用户，
 * 查不到则当前请求没有用户。是否超级管理员取该用户自己的记录。
 */
package com.lc.ibps.cloud.oauth.client;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.model.User;

@Component
public class AccessTokenResolver {

	private NamedParameterJdbcTemplate jdbcTemplate;
	@Autowired
	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 令牌对应的用户，没有则为 null
	 */
	public User resolve(String accessToken) {
		List<User> users = jdbcTemplate.query("SELECT ID_, ACCOUNT_, IS_SUPER_ FROM IBPS_PARTY_USER WHERE ACCOUNT_ = :account",
				Collections.singletonMap("account", accessToken),
				(rs, i) -> new TokenUser(rs.getString("ID_"), rs.getString("ACCOUNT_"), "Y".equals(rs.getString("IS_SUPER_"))));
		return users.isEmpty() ? null : users.get(0);
	}

	private static class TokenUser implements User {

		private final String userId;
		private final String account;
		private final boolean isSuper;

		TokenUser(String userId, String account, boolean isSuper) {
			this.userId = userId;
			this.account = account;
			this.isSuper = isSuper;
		}

		@Override
		public String getUserId() {
			return userId;
		}

		@Override
		public String getAccount() {
			return account;
		}

		@Override
		public boolean isSuper() {
			return isSuper;
		}

		@Override
		public String getEmail() {
			return null;
		}
	}
}
