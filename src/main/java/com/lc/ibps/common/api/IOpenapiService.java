package com.lc.ibps.common.api;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 开放接口服务
 */
@RequestMapping("/openapi")
public interface IOpenapiService {

	/**
	 * 按 dify 地址变量登录 Dify，取其令牌
	 */
	@RequestMapping(value = "/getDifyToken", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getDifyToken();
}
