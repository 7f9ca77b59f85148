package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 第三方授权管理服务
 */
@RequestMapping("/auth/client")
public interface IAuthClientMgrService {

	/**
	 * 审核一个第三方授权：原因为空时通过，否则不通过；通知申请人
	 */
	@RequestMapping(value = "/doAudit", method = RequestMethod.POST)
	APIResult<Void> doAudit(@ApiParam(name = "authClientPo", value = "第三方授权对象", required = true) @RequestBody(required = true) AuthClientPo authClientPo);

	/**
	 * 批量审核第三方授权：nopass 为空时通过，否则以 cause 为原因不通过；通知各申请人
	 */
	@RequestMapping(value = "/doAuditBatch", method = RequestMethod.POST)
	APIResult<Void> doAuditBatch(@ApiParam(name = "authClientIds", value = "第三方授权id数组", required = true) @RequestParam(name = "authClientIds", required = true) String[] authClientIds,
			@ApiParam(name = "nopass", value = "不通过标识", required = false) @RequestParam(name = "nopass", required = false) String nopass,
			@ApiParam(name = "cause", value = "不通过原因", required = false) @RequestParam(name = "cause", required = false, defaultValue = "审核不通过") String cause,
			@ApiParam(name = "expireTime", value = "过期日期,例如2019-11-11", required = false) @RequestParam(name = "expireTime", required = false) String expireTime);

	/**
	 * 保存第三方授权（申请）：状态置为待审核，通知管理员
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "authClientPo", value = "第三方授权对象", required = true) @RequestBody(required = true) AuthClientPo authClientPo);

	/**
	 * 重置授权密钥
	 */
	@RequestMapping(value = "/reset", method = RequestMethod.POST)
	APIResult<Void> reset(@ApiParam(name = "authClientId", value = "第三方授权id", required = true) @RequestParam(name = "authClientId", required = true) String authClientId,
			@ApiParam(name = "clientSecret", value = "授权密钥", required = true) @RequestParam(name = "clientSecret", required = true) String clientSecret);

	/**
	 * 按 id 数组删除第三方授权
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "authClientIds", value = "第三方授权id数组", required = true) @RequestParam(name = "authClientIds", required = true) String[] authClientIds);
}
