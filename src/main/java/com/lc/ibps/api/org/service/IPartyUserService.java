package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.User;

/**
 * 用户服务（供其他领域取用户）
 */
public interface IPartyUserService {

	/**
	 * 按账号取用户，没有时为 null
	 */
	User getByAccount(String account);
}
