/*
 * Static helpers that persist three kinds of log record. Each call looks up the matching domain
 * bean from the application context, so callers need no injected dependencies, and the overload is
 * chosen by the argument's type.
 */
package com.lc.ibps.common.log.utils;

import org.springframework.beans.BeanUtils;

import com.lc.ibps.auth.domain.AuthApiInvoke;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.data.logger.event.DataLogModel;
import com.lc.ibps.common.log.domain.DataLog;
import com.lc.ibps.common.log.domain.Log;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * 日志保存
 */
public final class LogUtils {

	private LogUtils() {
	}

	/**
	 * 新增一条操作日志
	 */
	public static void saveLog(LogPo logPo) {
		AppUtil.getBean(Log.class).create(logPo);
	}

	/**
	 * 由数据变更日志新增一条数据日志
	 */
	public static void saveLog(DataLogModel dataLogModel) {
		DataLogPo dataLogPo = new DataLogPo();
		// The model's properties are copied onto the new DataLogPo instance before it is created,
		// so property names must match.
		BeanUtils.copyProperties(dataLogModel, dataLogPo);
		AppUtil.getBean(DataLog.class).create(dataLogPo);
	}

	/**
	 * 新增一条接口调用记录
	 */
	public static void saveLog(AuthApiInvokePo authApiInvokePo) {
		AppUtil.getBean(AuthApiInvoke.class).create(authApiInvokePo);
	}
}
