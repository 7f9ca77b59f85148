package com.lc.ibps.org.api;

import java.util.List;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamMemberPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamRolePo;
import com.lc.ibps.org.team.dto.MemberListDto;
import com.lc.ibps.org.team.dto.MemberQueryDto;
import com.lc.ibps.org.team.dto.MemberStateChangeDto;
import com.lc.ibps.org.team.dto.RoleBindDto;

import io.swagger.annotations.ApiParam;

/**
 * 团队成员服务
 */
@RequestMapping("/party/team/member")
public interface IPartyTeamMemberService {

	/** 按逗号分隔的账号取用户 */
	@RequestMapping(value = "/queryMemberUsers", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> queryMemberUsers(@ApiParam(name = "accounts", value = "账号拼接字符串", required = true) @RequestParam(name = "accounts", required = true) String accounts);

	/** 绑定成员的团队角色 */
	@RequestMapping(value = "/bindRole", method = RequestMethod.POST)
	APIResult<Void> bindRole(@Valid @ApiParam(name = "dto", value = "角色绑定DTO", required = true) @RequestBody(required = true) RoleBindDto dto);

	/** 成员启用 */
	@RequestMapping(value = "/enable", method = RequestMethod.POST)
	APIResult<Void> enable(@Valid @ApiParam(name = "dto", value = "成员关系状态修改DTO", required = true) @RequestBody(required = true) MemberStateChangeDto dto);

	/** 成员禁用 */
	@RequestMapping(value = "/disable", method = RequestMethod.POST)
	APIResult<Void> disable(@Valid @ApiParam(name = "dto", value = "成员关系状态修改DTO", required = true) @RequestBody(required = true) MemberStateChangeDto dto);

	/** 成员列表 */
	@RequestMapping(value = "/list", method = RequestMethod.POST)
	APIResult<List<MemberListDto>> list(@ApiParam(name = "dto", value = "成员查询修改DTO", required = true) @RequestBody(required = true) MemberQueryDto dto);

	/** 成员列表（分页） */
	@RequestMapping(value = "/listPage", method = RequestMethod.POST)
	APIResult<IPage<MemberListDto>> listPage(@ApiParam(name = "dto", value = "成员查询修改DTO", required = true) @RequestBody(required = true) MemberQueryDto dto);

	/** 用户在团队中的角色，未给用户时为当前用户 */
	@RequestMapping(value = "/getRole", method = RequestMethod.GET)
	APIResult<PartyTeamRolePo> getRole(@ApiParam(name = "teamId", value = "团队id", required = true) @RequestParam(name = "teamId", required = true) String teamId,
			@ApiParam(name = "userId", value = "用户ID", required = false) @RequestParam(name = "userId", required = false) String userId);

	/** 团队中各角色的启用成员数 */
	@RequestMapping(value = "/memberRoleStatisticsByTeam", method = RequestMethod.GET)
	APIResult<List<PartyTeamMemberPo>> memberRoleStatisticsByTeam(@ApiParam(name = "teamId", value = "团队id", required = true) @RequestParam(name = "teamId", required = true) String teamId);

	/** 用户所在团队的成员关系 */
	@RequestMapping(value = "/getTeam", method = RequestMethod.GET)
	APIResult<List<PartyTeamMemberPo>> getTeam(@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId);
}
