package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 接口授权查询服务
 */
@RequestMapping("/auth/api/grant")
public interface IAuthApiGrantService {

	/**
	 * 分页查询接口授权
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<AuthApiGrantPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询接口授权
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AuthApiGrantPo> get(@ApiParam(name = "authApiGrantId", value = "接口授权id", required = true) @RequestParam(name = "authApiGrantId", required = true) String authApiGrantId);

	/**
	 * 某授权类型与标识生效的接口授权
	 */
	@RequestMapping(value = "/findByGrantTypeGrantKey", method = RequestMethod.GET)
	APIResult<List<AuthApiGrantPo>> findByGrantTypeGrantKey(@ApiParam(name = "grantType", value = "接口授权类型", required = true) @RequestParam(name = "grantType", required = true) String grantType,
			@ApiParam(name = "grantKey", value = "接口授权标识", required = true) @RequestParam(name = "grantKey", required = true) String grantKey);

	/**
	 * 记录接口调用；应用接入标识、用户账号至少必填一个
	 */
	@RequestMapping(value = "/logApiInvoke", method = RequestMethod.POST)
	APIResult<Void> logApiInvoke(@ApiParam(name = "authApiInvokePo", value = "接口记录对象", required = true) @RequestBody(required = true) AuthApiInvokePo authApiInvokePo);
}
