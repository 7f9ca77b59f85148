/*
 * 替身：代替消息推送（socket）服务器的是否启用（ISocketService）。
 * 是否启用取设置项 stubs.socket.enabled（默认否）；变量为设置项 stubs.socket.variables 下的各项。
 */
package com.lc.ibps.socket.api;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

import com.lc.ibps.cloud.entity.APIResult;

@Component
public class SocketServiceStub implements ISocketService {

	private Environment environment;

	@Autowired
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	@Override
	public APIResult<Boolean> enabled() {
		APIResult<Boolean> result = new APIResult<Boolean>();
		result.setData(environment.getProperty("stubs.socket.enabled", Boolean.class, false));
		result.setVariables(Binder.get(environment).bind("stubs.socket.variables", Bindable.mapOf(String.class, Object.class)).orElseGet(HashMap::new));
		return result;
	}
}
