package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.ApiParam;

/**
 * 员工查询服务
 */
@RequestMapping("/party/employee")
public interface IPartyEmployeeService {

	/**
	 * 获取参与者数据
	 */
	@RequestMapping(value = "/findByIds", method = RequestMethod.POST)
	APIResult<List<PartyEmployeePo>> findByIds(@ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/**
	 * 获取参与者数据，以Map的形式返回
	 */
	@RequestMapping(value = "/findByIdsAsMap", method = RequestMethod.POST)
	APIResult<Map<String, PartyEmployeePo>> findByIdsAsMap(@ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/**
	 * 员工列表
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 员工列表(带组织名称)
	 */
	@RequestMapping(value = "/queryWithOrg", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryWithOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 组织人员列表
	 */
	@RequestMapping(value = "/queryOrgUser", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryOrgUser(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 员工列表分页(带组织名称)
	 */
	@RequestMapping(value = "/queryWithOrg4Position", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryWithOrg4Position(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 获取组织负责人列表
	 */
	@RequestMapping(value = "/queryOrgManager", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryOrgManager(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 未分配组织的员工列表分页
	 */
	@RequestMapping(value = "/queryWoutOrg", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryWoutOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 员工下属列表分页
	 */
	@RequestMapping(value = "/queryUnder", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryUnder(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 员工上级列表分页
	 */
	@RequestMapping(value = "/querySuperior", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> querySuperior(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 获取所有员工信息
	 */
	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findAll();

	/**
	 * 获取员工信息
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyEmployeePo> get(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 加载员工信息
	 */
	@RequestMapping(value = "/load", method = RequestMethod.GET)
	APIResult<PartyEmployeePo> load(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 获取员工信息附带组织名称
	 */
	@RequestMapping(value = "/getWithOrg", method = RequestMethod.GET)
	APIResult<PartyEmployeePo> getWithOrg(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 获取员工id集合
	 */
	@RequestMapping(value = "/findByOrgId", method = RequestMethod.GET)
	APIResult<List<String>> findByOrgId(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name="orgId", required = true) String orgId);

	/**
	 * 获取角色人员数据
	 */
	@RequestMapping(value = "/queryByRoleId", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryByRoleId(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) throws Exception;

	/**
	 * 是否主岗位或主负责人
	 */
	@RequestMapping(value = "/isMainPositionOrPrincipal", method = RequestMethod.GET)
	APIResult<Boolean> isMainPositionOrPrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId, @ApiParam(name = "biz", value = "关系value", required = true) @RequestParam(name="biz", required = true) String biz);

	/**
	 * 用户查询,账号+状态（不等于）
	 */
	@RequestMapping(value = "/findByAccountsAndNotStatus", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findByAccountsAndNotStatus(@ApiParam(name = "account", value = "用户账号", required = true) @RequestParam(name="account", required = true) String account, @ApiParam(name = "status", value = "不等于的状态", required = true) @RequestParam(name="status", required = true) String status);

	/**
	 * 查询用户下级
	 */
	@RequestMapping(value = "/findUnders", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findUnders(@ApiParam(name = "employeeId", value = "用户id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 查询用户上级
	 */
	@RequestMapping(value = "/findSuperiors", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findSuperiors(@ApiParam(name = "employeeId", value = "用户id", required = true) @RequestParam(name="employeeId", required = true) String employeeId);

	/**
	 * 用户数据转换
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transfer(@ApiParam(name = "idKeyVo", value = "用户id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/**
	 * 涉及参与者属性的用户数据转换
	 */
	@RequestMapping(value = "/transferWithAttr", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transferWithAttr(@ApiParam(name = "idKeyVo", value = "用户id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/**
	 * 获取用户
	 */
	@RequestMapping(value = "/queryByOrgIdOrName", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryByOrgIdOrName(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 获取员工id集合
	 */
	@RequestMapping(value = "/findByOrgIds", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findByOrgIds(@ApiParam(name = "orgIds", value = "组织ids", required = true) @RequestParam(name="orgIds", required = true) List<String> orgIds);
}
