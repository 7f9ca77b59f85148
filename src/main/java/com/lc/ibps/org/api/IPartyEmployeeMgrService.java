package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.AddOrgManagerVo;
import com.lc.ibps.common.vo.AddOrgUserVo;
import com.lc.ibps.common.vo.AddPositionUserVo;
import com.lc.ibps.common.vo.AddUnderVo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;

import io.swagger.annotations.ApiParam;

/**
 * 员工管理服务
 */
@RequestMapping("/party/employee")
public interface IPartyEmployeeMgrService {

	/**
	 * 删除用户信息
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name="employeeIds", required = true) String[] employeeIds);

	/**
	 * 添加岗位人员
	 */
	@RequestMapping(value = "/addPositionUser", method = RequestMethod.POST)
	APIResult<Void> addPositionUser(@ApiParam(name = "addPositionUserVo", value = "传入添加岗位人员请求对象", required = true) @RequestBody(required = true) AddPositionUserVo addPositionUserVo);

	/**
	 * 移除岗位人员
	 */
	@RequestMapping(value = "/removePositionUser", method = RequestMethod.POST)
	APIResult<Void> removePositionUser(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId, @ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name="userIds", required = true) String[] userIds);

	/**
	 * 添加组织人员
	 */
	@RequestMapping(value = "/addOrgUser", method = RequestMethod.POST)
	APIResult<Void> addOrgUser(@ApiParam(name = "addOrgUserVo", value = "传入添加组织人员请求对象", required = true) @RequestBody(required = true) AddOrgUserVo addOrgUserVo);

	/**
	 * 移除组织人员
	 */
	@RequestMapping(value = "/removeOrgUser", method = RequestMethod.POST)
	APIResult<Void> removeOrgUser(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name="orgId", required = true) String orgId, @ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name="userIds", required = true) String[] userIds);

	/**
	 * 设置组织负责人
	 */
	@RequestMapping(value = "/addOrgManager", method = RequestMethod.POST)
	APIResult<Void> addOrgManager(@ApiParam(name = "addOrgManagerVo", value = "传入设置组织负责人请求对象", required = true) @RequestBody(required = true) AddOrgManagerVo addOrgManagerVo);

	/**
	 * 移除组织负责人
	 */
	@RequestMapping(value = "/removeOrgManager", method = RequestMethod.POST)
	APIResult<Void> removeOrgManager(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name="orgId", required = true) String orgId, @ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name="userIds", required = true) String[] userIds);

	/**
	 * 设置主岗位
	 */
	@RequestMapping(value = "/assignMainPosition", method = RequestMethod.POST)
	APIResult<Void> assignMainPosition(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId);

	/**
	 * 撤销用户主岗位
	 */
	@RequestMapping(value = "/removeMainPosition", method = RequestMethod.POST)
	APIResult<Void> removeMainPosition(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId);

	/**
	 * 设置用户为岗位负责人
	 */
	@RequestMapping(value = "/assignPrincipal", method = RequestMethod.POST)
	APIResult<Void> assignPrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId);

	/**
	 * 撤销用户为岗位负责人
	 */
	@RequestMapping(value = "/removePrincipal", method = RequestMethod.POST)
	APIResult<Void> removePrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId);

	/**
	 * 添加员工下属
	 */
	@RequestMapping(value = "/addUnder", method = RequestMethod.POST)
	APIResult<Void> addUnder(@ApiParam(name = "addUnderVo", value = "传入添加员工下属请求对象", required = true) @RequestBody(required = true) AddUnderVo addUnderVo);

	/**
	 * 移除员工下属
	 */
	@RequestMapping(value = "/removeUnder", method = RequestMethod.POST)
	APIResult<Void> removeUnder(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId, @ApiParam(name = "underIds", value = "下属id数组", required = true) @RequestParam(name="underIds", required = true) String[] underIds);

	/**
	 * 用户激活
	 */
	@RequestMapping(value = "/active", method = RequestMethod.POST)
	APIResult<Void> active(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 用户禁用
	 */
	@RequestMapping(value = "/disable", method = RequestMethod.POST)
	APIResult<Void> disable(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 添加员工
	 */
	@RequestMapping(value = "/create", method = RequestMethod.POST)
	APIResult<Void> create(@ApiParam(name = "partyEmployeeVo", value = "员工领域参数vo", required = true) @RequestBody(required = true) PartyEmployeeVo partyEmployeeVo);

	/**
	 * 更新员工
	 */
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	APIResult<Void> update(@ApiParam(name = "partyEmployeeVo", value = "员工领域参数vo", required = true) @RequestBody(required = true) PartyEmployeeVo partyEmployeeVo);

	/**
	 * 从员工回收站恢复员工
	 */
	@RequestMapping(value = "/recovery", method = RequestMethod.POST)
	APIResult<Void> recovery(@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name="employeeIds", required = true) String[] employeeIds);

	/**
	 * 导入用户数据
	 */
	@RequestMapping(value = "/importEmployee", method = RequestMethod.POST)
	APIResult<Void> importEmployee(@ApiParam(name = "file", value = "用户数据文件", required = true) @RequestParam(name="file", required = true) MultipartFile file, @ApiParam(name = "ignoreError", value = "是否无视错误", required = false,defaultValue = "false") @RequestParam(name="ignoreError", required = false,defaultValue = "false") boolean ignoreError) throws Exception;

	/**
	 * 删除用户信息0
	 */
	@RequestMapping(value = "/remove0", method = RequestMethod.POST)
	APIResult<Void> remove0(@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name="employeeIds", required = true) String[] employeeIds);
}
