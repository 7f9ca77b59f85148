/*
 * Keeps the calling user, access token, main organization, position id and role list in five
 * ThreadLocals, so code deep in a request can read them without parameters. ContextFilter fills
 * these values and calls cleanAll at the end of the request. getContextVo and setContextVo copy
 * the same five values into a value object and back, so work on another thread can run as the same
 * caller.
 */
package com.lc.ibps.base.web.context;

import java.util.List;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

/**
 * 当前请求线程的调用者上下文：用户与访问令牌
 */
public final class ContextUtil {

	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<User>();
	private static final ThreadLocal<String> ACCESS_TOKEN = new ThreadLocal<String>();
	private static final ThreadLocal<PartyEntityPo> CURRENT_ORG = new ThreadLocal<PartyEntityPo>();
	private static final ThreadLocal<String> CURRENT_POSITION_ID = new ThreadLocal<String>();
	private static final ThreadLocal<List<DefaultPartyRolePo>> CURRENT_ROLE = new ThreadLocal<List<DefaultPartyRolePo>>();

	private ContextUtil() {
	}

	public static void setCurrentUser(User user) {
		CURRENT_USER.set(user);
	}

	public static User getCurrentUser() {
		return CURRENT_USER.get();
	}

	public static String getCurrentUserId() {
		// Derived getters return null instead of throwing when no user is set, as for requests
		// without a token.
		User user = getCurrentUser();
		return user == null ? null : user.getUserId();
	}

	public static String getCurrentUserAccount() {
		User user = getCurrentUser();
		return user == null ? null : user.getAccount();
	}

	public static boolean isSuper() {
		User user = getCurrentUser();
		// No user means not super.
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

	/**
	 * Must remove every ThreadLocal declared above; any value left out here would survive into
	 * another request on the same thread.
	 */
	public static void cleanAll() {
		CURRENT_USER.remove();
		ACCESS_TOKEN.remove();
		CURRENT_ORG.remove();
		CURRENT_POSITION_ID.remove();
		CURRENT_ROLE.remove();
	}

	/**
	 * 当前用户的主岗位id，没有时为 null
	 */
	public static String getCurrentPositionId() {
		return CURRENT_POSITION_ID.get();
	}

	public static void setCurrentPositionId(String positionId) {
		CURRENT_POSITION_ID.set(positionId);
	}

	/**
	 * 当前用户的角色，没有时为 null
	 */
	public static List<DefaultPartyRolePo> getCurrentRole() {
		return CURRENT_ROLE.get();
	}

	public static void setCurrentRole(List<DefaultPartyRolePo> roles) {
		CURRENT_ROLE.set(roles);
	}

	/**
	 * 当前线程调用者上下文的快照，交给其他线程
	 */
	public static ContextBaseModelVo getContextVo() {
		// Values that are not set go into the snapshot as null, and setContextVo writes those
		// nulls back.
		ContextBaseModelVo vo = new ContextBaseModelVo();
		vo.setUser(getCurrentUser());
		vo.setAccessToken(getCurrentAccessToken());
		vo.setOrg(getCurrentOrg());
		vo.setPositionId(getCurrentPositionId());
		vo.setRoles(getCurrentRole());
		return vo;
	}

	/**
	 * 在当前线程还原 getContextVo 得到的快照
	 */
	public static void setContextVo(ContextBaseModelVo vo) {
		// Overwrites all five values on this thread, and a null vo throws NullPointerException.
		// The receiving thread should call cleanAll when its work ends.
		setCurrentUser(vo.getUser());
		setCurrentAccessToken(vo.getAccessToken());
		setCurrentOrg(vo.getOrg());
		setCurrentPositionId(vo.getPositionId());
		setCurrentRole(vo.getRoles());
	}
}
