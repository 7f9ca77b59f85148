package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.vo.PartyRelVo;
import com.lc.ibps.org.vo.PartyTransferRequestVo;
import com.lc.ibps.org.vo.PartyTransferResponseVo;
import com.lc.ibps.org.vo.PartyUserTransVo;
import com.lc.ibps.org.vo.PartyVo;
import com.lc.ibps.register.vo.ChangePasswdVo;

import io.swagger.annotations.ApiParam;

/**
 * 用户服务
 */
@RequestMapping("/party/user")
public interface IPartyUserService {

	/**
	 * 用户列表(分页条件查询)数据
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 用户选择框查询,加上组织过滤
	 */
	@RequestMapping(value = "/query4Org", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4Org(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 用户选择框查询,加上组织和岗位过滤
	 */
	@RequestMapping(value = "/query4Position", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4Position(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 用户选择框查询,角色过滤
	 */
	@RequestMapping(value = "/query4Role", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4Role(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 用户选择框查询,用户组过滤
	 */
	@RequestMapping(value = "/query4Group", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4Group(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 用户是否被删除
	 */
	@RequestMapping(value = "/isDeleted", method = RequestMethod.GET)
	APIResult<Boolean> isDeleted(@ApiParam(name="userId",value="用户ID",required=true) @RequestParam(name = "userId", required = true) String userId);

	/**
	 * 查询
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyUserPo> get(@ApiParam(name="userId",value="用户ID",required=true) @RequestParam(name = "userId", required = true) String userId);

	/**
	 * 查询
	 */
	@RequestMapping(value = "/getByAccount", method = RequestMethod.GET)
	APIResult<PartyUserPo> getByAccount(@ApiParam(name="account",value="用户账号",required=true) @RequestParam(name = "account", required = true) String account);

	/**
	 * 上下级查找所有人
	 */
	@RequestMapping(value = "/findSupOrSub", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findSupOrSub(@ApiParam(name="partyUserTransVo",value="参与者关系",required=true) @RequestBody(required=true) PartyUserTransVo partyUserTransVo);

	/**
	 * 上下级查找所有人
	 */
	@RequestMapping(value = "/findSupOrSubByUserId", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findSupOrSubByUserId(@ApiParam(name="userId",value="用户id",required=true) @RequestParam(name = "userId", required = true) String userId, @ApiParam(name="relLevel",value="用户id",required=false,defaultValue="1") @RequestParam(name = "relLevel", required = false, defaultValue = "1") int relLevel, @ApiParam(name="pattern",value="用户id",required=false,defaultValue="equal") @RequestParam(name = "pattern", required = false, defaultValue = "equal") String pattern);

	/**
	 * 上下级查找所有人
	 */
	@RequestMapping(value = "/findSupOrSubUserByUserId", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findSupOrSubUserByUserId(@ApiParam(name="userId",value="用户id",required=true) @RequestParam(name = "userId", required = true) String userId , @ApiParam(name="userId",value="用户id",required=false,defaultValue="1") @RequestParam(name = "relLevel", required = false, defaultValue = "1") int relLevel, @ApiParam(name="userId",value="用户id",required=false,defaultValue="equal") @RequestParam(name = "pattern", required = false, defaultValue = "equal") String pattern);

	/**
	 * 根据参与者关系获取用户
	 */
	@RequestMapping(value = "/findByPartyRelation", method = RequestMethod.GET)
	APIResult<List<DefaultPartyUserPo>> findByPartyRelation(@ApiParam(name="account",value="用户账号",required=true) @RequestParam(name = "account", required = true) String account, @ApiParam(name="partyType",value="参与者类型",required=true) @RequestParam(name = "partyType", required = true) String partyType, @ApiParam(name="partyRelType",value="参与者关系类型",required=true) @RequestParam(name = "partyRelType", required = true) String partyRelType);

	/**
	 * 根据参与者关系获取用户
	 */
	@RequestMapping(value = "/findByPartyRelationAlias", method = RequestMethod.POST)
	APIResult<List<DefaultPartyUserPo>> findByPartyRelationAlias(@ApiParam(name="partyRelVo",value="参与者关系",required=true) @RequestBody(required=true) PartyRelVo partyRelVo);

	/**
	 * 根据参与者关系获取用户
	 */
	@RequestMapping(value = "/findByUserIdRelation", method = RequestMethod.GET)
	APIResult<List<DefaultPartyUserPo>> findByUserIdRelation(@ApiParam(name="userId",value="用户id",required=true) @RequestParam(name = "userId", required = true) String userId, @ApiParam(name="partyRelType",value="用户参与者关系类型{@link com.lc.ibps.api.org.constant.PartyRelType}",required=true) @RequestParam(name = "partyRelType", required = true) String partyRelType, @ApiParam(name="relPartyName",value="当前关系方名称",required=true) @RequestParam(name = "relPartyName", required = true) String relPartyName);

	/**
	 * 根据参与者关系获取用户
	 */
	@RequestMapping(value = "/findByParty", method = RequestMethod.GET)
	APIResult<List<DefaultPartyUserPo>> findByParty(@ApiParam(name="partyId",value="参与者ID",required=true) @RequestParam(name = "partyId", required = true) String partyId, @ApiParam(name="partyType",value="参与者类型",required=true) @RequestParam(name = "partyType", required = true) String partyType);

	/**
	 * 根据参与者关系获取用户
	 */
	@RequestMapping(value = "/findByPartys", method = RequestMethod.POST)
	APIResult<Map<String,List<DefaultPartyUserPo>>> findByPartys(@ApiParam(name="partyVos",value="参与者查询对象集合",required=true) @RequestBody(required=true) List<PartyVo> partyVos);

	/**
	 * 获取组织负责人
	 */
	@RequestMapping(value = "/findByOrgManagers", method = RequestMethod.POST)
	APIResult<Map<String,List<DefaultPartyUserPo>>> findByOrgManagers(@ApiParam(name="partyIds",value="参与者id集合",required=true) @RequestBody(required=true) List<String> partyIds);

	/**
	 * 按角色id查询用户
	 */
	@RequestMapping(value = "/findByRoleId", method = RequestMethod.GET)
	APIResult<List<DefaultPartyUserPo>> findByRoleId(@ApiParam(name="roleId",value="角色id",required=true) @RequestParam(name = "roleId", required = true) String roleId);

	/**
	 * 按用户组id查询用户
	 */
	@RequestMapping(value = "/findByGroupId", method = RequestMethod.GET)
	APIResult<List<DefaultPartyUserPo>> findByGroupId(@ApiParam(name="groupId",value="用户组id",required=true) @RequestParam(name = "groupId", required = true) String groupId);

	/**
	 * 按角色id查询用户
	 */
	@RequestMapping(value = "/findUserByRoleId", method = RequestMethod.GET)
	APIResult<String> findUserByRoleId(@ApiParam(name="roleId",value="角色id",required=true) @RequestParam(name = "roleId", required = true) String roleId);

	/**
	 * 修改密码
	 */
	@RequestMapping(value = "/changePasswd", method = RequestMethod.POST)
	APIResult<Void> changePasswd(@ApiParam(name="changePasswdVo",value="密码对象",required=true) @RequestBody(required=true) @Valid ChangePasswdVo changePasswdVo);

	/**
	 * 删除
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name="userIds",value="用户Id数组",required=true) @RequestParam(name = "userIds", required = true) String[] userIds);

	/**
	 * 通过 扩展属性的参数 json 查询用户
	 */
	@RequestMapping(value = "/findByPartyAttrParamJson", method = RequestMethod.POST)
	APIResult<List<DefaultPartyUserPo>> findByPartyAttrParamJson(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 查询 该组织上级中指定等级的组织中特定关系的人员
	 */
	@RequestMapping(value = "/findByPartyGradeRel", method = RequestMethod.POST)
	APIResult<List<DefaultPartyUserPo>> findByPartyGradeRel(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request);

	/**
	 * 流程审批历史用户转换
	 */
	@RequestMapping(value = "/partyTransfer", method = RequestMethod.POST)
	APIResult<PartyTransferResponseVo> partyTransfer(@ApiParam(name="partyTransferRequestVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) PartyTransferRequestVo partyTransferRequestVo);
}
