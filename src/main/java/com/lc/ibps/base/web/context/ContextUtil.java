package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

/**
 * 当前请求线程的调用者上下文：用户与访问令牌
 */
public final class ContextUtil {

	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<User>();
	private static final ThreadLocal<String> ACCESS_TOKEN = new ThreadLocal<String>();
	private static final ThreadLocal<PartyEntityPo> CURRENT_ORG = new ThreadLocal<PartyEntityPo>();

	private ContextUtil() {
	}

	public static void setCurrentUser(User user) {
		CURRENT_USER.set(user);
	}

	public static User getCurrentUser() {
		return CURRENT_USER.get();
	}

	public static String getCurrentUserId() {
		User user = getCurrentUser();
		return user == null ? null : user.getUserId();
	}

	public static String getCurrentUserAccount() {
		User user = getCurrentUser();
		return user == null ? null : user.getAccount();
	}

	public static boolean isSuper() {
		User user = getCurrentUser();
		return user != null && user.isSuper();
	}

	public static void setCurrentAccessToken(String accessToken) {
		ACCESS_TOKEN.set(accessToken);
	}

	public static String getCurrentAccessToken() {
		return ACCESS_TOKEN.get();
	}

	/**
	 * 当前用户的主组织，没有时为 null
	 */
	public static PartyEntityPo getCurrentOrg() {
		return CURRENT_ORG.get();
	}

	public static void setCurrentOrg(PartyEntityPo org) {
		CURRENT_ORG.set(org);
	}

	public static String getCurrentOrgId() {
		PartyEntityPo org = getCurrentOrg();
		return org == null ? null : org.getId();
	}

	public static void cleanAll() {
		CURRENT_USER.remove();
		ACCESS_TOKEN.remove();
		CURRENT_ORG.remove();
	}
}
