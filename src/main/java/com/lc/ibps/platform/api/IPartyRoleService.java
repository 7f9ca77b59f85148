package com.lc.ibps.platform.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;

import io.swagger.annotations.ApiParam;

/**
 * 平台的角色服务
 */
@RequestMapping("/platform/party/role")
public interface IPartyRoleService {

	/**
	 * 角色所属的子系统
	 */
	@RequestMapping(value = "/getRoleSystem", method = RequestMethod.GET)
	APIResult<RoleSystemPo> getRoleSystem(@ApiParam(name = "roleId", value = "角色id", required = true) @RequestParam(name = "roleId", required = true) String roleId);
}
