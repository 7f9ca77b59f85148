/*
 * 替身：代替消息推送（socket）服务器的接口（实现见同目录 SocketServiceStub）。
 * 本仓库不含消息推送服务器；这里只有本服务调用的一项。
 */
package com.lc.ibps.socket.api;

import com.lc.ibps.cloud.entity.APIResult;

public interface ISocketService {

	/**
	 * 是否启用消息推送；启用时变量中带推送的参数
	 */
	APIResult<Boolean> enabled();
}
