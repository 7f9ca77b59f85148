package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.api.org.constant.GroupStatus;
import com.lc.ibps.api.org.constant.OrgStatus;
import com.lc.ibps.api.org.constant.PartyAttrDataType;
import com.lc.ibps.api.org.constant.PartyAttrType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 参与者常量信息服务
 */
@RequestMapping("/party/info")
public interface IPartyInfoService {

	/**
	 * 组织与岗位两种参与者类型
	 */
	@RequestMapping(value = "/findPartyType", method = RequestMethod.GET)
	APIResult<PartyType[]> findPartyType();

	/**
	 * 属性类型
	 */
	@RequestMapping(value = "/findPartyAttrTypes", method = RequestMethod.GET)
	APIResult<List<PartyAttrType>> findPartyAttrTypes();

	/**
	 * 属性数据类型
	 */
	@RequestMapping(value = "/findPartyAttrDataTypes", method = RequestMethod.GET)
	APIResult<List<PartyAttrDataType>> findPartyAttrDataTypes();

	/**
	 * 除角色以外的参与者类型
	 */
	@RequestMapping(value = "/findPartyTypes", method = RequestMethod.GET)
	APIResult<List<PartyType>> findPartyTypes();

	/**
	 * 用户组状态
	 */
	@RequestMapping(value = "/findGroupStatus", method = RequestMethod.GET)
	APIResult<GroupStatus[]> findGroupStatus();

	/**
	 * 用户状态
	 */
	@RequestMapping(value = "/findUserStatus", method = RequestMethod.GET)
	APIResult<UserStatus[]> findUserStatus();

	/**
	 * 组织状态
	 */
	@RequestMapping(value = "/findOrgStatus", method = RequestMethod.GET)
	APIResult<OrgStatus[]> findOrgStatus();

	/**
	 * 版本信息（设置 showVer 为 true 时取自 Redis）
	 */
	@RequestMapping(value = "/getVerInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getVerInfo();
}
