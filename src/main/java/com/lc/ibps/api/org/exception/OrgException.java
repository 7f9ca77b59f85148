/*
 * Organization-domain business error that carries only a message and is built on BaseException.
 */
package com.lc.ibps.api.org.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class OrgException extends BaseException {

	public OrgException(String message) {
		super(message);
	}
}
