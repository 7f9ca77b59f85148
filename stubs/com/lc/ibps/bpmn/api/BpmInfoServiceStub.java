/*
 * 替身：代替流程服务器的系统信息（IBpmInfoService）。
 * 答设置项 stubs.bpm.info 下的各项（如 --stubs.bpm.info.bpmVersion=7），没有时为空。
 */
package com.lc.ibps.bpmn.api;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

import com.lc.ibps.cloud.entity.APIResult;

@Component
public class BpmInfoServiceStub implements IBpmInfoService {

	private Environment environment;

	@Autowired
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	@Override
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		result.setData(Binder.get(environment).bind("stubs.bpm.info", Bindable.mapOf(String.class, Object.class)).orElseGet(HashMap::new));
		return result;
	}
}
