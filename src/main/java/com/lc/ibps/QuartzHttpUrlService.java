/*
 * Builds the base address that relative scheduled-job URLs are resolved against: localhost, then
 * this service's port, then its servlet context path.
 */
package com.lc.ibps;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 定时任务调用地址：相对地址的前缀为本服务自身的地址
 */
@Service
public class QuartzHttpUrlService {

	/**
	 * http://localhost:<本服务端口><上下文路径>；端口取服务启动后的实际端口，未启动时取 server.port
	 */
	public String createPrefix() {
		String port = AppUtil.getProperty("local.server.port", AppUtil.getProperty("server.port", "8080"));
		return StringUtil.build("http://localhost:", port, AppUtil.getProperty("server.servlet.context-path", ""));
	}
}
