/*
 * Read-only view of the current user: id, account, email and super-user flag.
 */
package com.lc.ibps.api.base.model;

/**
 * 当前用户
 */
public interface User {

	String getUserId();

	String getAccount();

	boolean isSuper();

	String getEmail();
}
