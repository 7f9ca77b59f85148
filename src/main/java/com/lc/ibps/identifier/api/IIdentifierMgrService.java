package com.lc.ibps.identifier.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;

import io.swagger.annotations.ApiParam;

/**
 * 流水号管理服务
 */
@RequestMapping("/identifier")
public interface IIdentifierMgrService {

	/**
	 * 保存流水号：别名不能与其他流水号相同
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "identityPo", value = "流水号对象", required = true) @RequestBody(required = true) IdentityPo identityPo);

	/**
	 * 按 id 数组删除流水号
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "流水号id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);
}
