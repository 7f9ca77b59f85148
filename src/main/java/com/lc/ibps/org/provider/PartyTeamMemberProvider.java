/*
 * Exposes team-membership operations as a service. These resolve employees from an account string,
 * bind a role to a member, enable or disable a membership, find a user's role in a team, count
 * enabled members by role and list a user's memberships. State changes go through the injected
 * PartyTeamMember domain object, and reads go to the employee, member and role repositories.
 * getRole chains two lookups: it loads the membership row by team and user, then loads the role by
 * that row's roleId. Each method wraps its outcome in an APIResult and turns any exception into
 * the ERROR_TEAM_MEMBER state through setExceptionResult.
 */
package com.lc.ibps.org.provider;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.constants.team.TeamState;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyTeamMemberService;
import com.lc.ibps.org.party.domain.PartyTeamMember;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamMemberPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamRolePo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyTeamMemberRepository;
import com.lc.ibps.org.party.repository.PartyTeamRoleRepository;
import com.lc.ibps.org.team.dto.MemberListDto;
import com.lc.ibps.org.team.dto.MemberQueryDto;
import com.lc.ibps.org.team.dto.MemberStateChangeDto;
import com.lc.ibps.org.team.dto.RoleBindDto;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 团队成员 提供者
 *
 */
@Api(tags = "团队成员管理", value = "团队成员数据")
@Service
public class PartyTeamMemberProvider extends GenericProvider implements IPartyTeamMemberService {

    /**
     * 工作小组成员 领域类
     */
    private PartyTeamMember partyTeamMember;
    /**
     * Supplies the membership row by team and user, the per-role counts, and the memberships of
     * one user.
     */
    private PartyTeamMemberRepository partyTeamMemberRepository;
    /**
     * Used only in getRole, to load a role by the id stored on a membership row.
     */
    private PartyTeamRoleRepository partyTeamRoleRepository;
    /**
     * Resolves the account string to employee records for queryMemberUsers.
     */
    private PartyEmployeeRepository partyEmployeeRepository;

    /**
     * Setter injection, like the other setters; each field is null until Spring calls its setter
     * while creating the bean.
     */
    @Autowired
    public void setPartyTeamRoleRepository(PartyTeamRoleRepository partyTeamRoleRepository) {
        this.partyTeamRoleRepository = partyTeamRoleRepository;
    }
    
    @Autowired
    public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
        this.partyEmployeeRepository = partyEmployeeRepository;
    }
    @Autowired
    public void setPartyTeamMemberRepository(PartyTeamMemberRepository partyTeamMemberRepository) {
        this.partyTeamMemberRepository = partyTeamMemberRepository;
    }

    /**
     * 工作小组成员 领域类
     */
    @Autowired
    public void setPartyTeamMember(PartyTeamMember partyTeamMember) {
        this.partyTeamMember = partyTeamMember;
    }

    /**
     * 根据账号查询用户列表
     * @param accounts 账号拼接字符串
     * @return 用户列表
     */
    @ApiOperation(value = "根据用户账号查询用户列表", notes = "根据用户账号查询用户列表")
    @Override
    public APIResult<List<PartyEmployeePo>> queryMemberUsers(
            @ApiParam(name = "accounts", value = "账号拼接字符串", required = true) @RequestParam(name = "accounts", required = true) String accounts) {
        APIResult<List<PartyEmployeePo>> result = new APIResult<>();

        try {
        	// The account string is passed on unchanged with a null second argument, so how it is
        	// split is left to findUserByAccs.
        	List<PartyEmployeePo> users = partyEmployeeRepository.findUserByAccs(accounts,null);
            result.setData(users);
    				
			} catch (Exception e) {
	            setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
	        }
	        return result;
    }

    /**
     * 绑定角色
     *
     * @param dto 角色绑定DTO
     *
     * @return 是否成功
     */
    @ApiOperation(value = "根据用户账号查询用户列表", notes = "根据用户账号查询用户列表")
    @Override
    public APIResult<Void> bindRole(
            @Valid
            @ApiParam(name = "dto", value = "角色绑定DTO", required = true) @RequestBody(required = true) RoleBindDto dto) {
        APIResult<Void> result = new APIResult<>();

        try {
        	// Only the team id, role code and user id reach the domain call. On success no data or
        	// message is set, so a result without an error state means the binding succeeded.
        	partyTeamMember.bindRole(dto.getTeamId(),dto.getRoleCode(),dto.getUserId());
			
		} catch (Exception e) {
			 setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
		}

        return result;
    }

    /**
     * 成员启用
     *
     * @param dto 成员关系状态修改DTO
     *
     * @return 是否成功
     */
    @ApiOperation(value = "成员启用", notes = "成员启用")
    @Override
    public APIResult<Void> enable(
            @Valid
            @ApiParam(name = "dto", value = "成员关系状态修改DTO", required = true) @RequestBody(required = true) MemberStateChangeDto dto) {
        APIResult<Void> result = new APIResult<>();

        try {
        	// The team id and user id together identify the membership whose state changes;
        	// nothing else is read from the DTO.
        	String teamId = dto.getTeamId();
        	String userId = dto.getUserId();
        	// The state change itself happens in the domain object; this method only wraps its
        	// outcome.
        	partyTeamMember.enable(teamId,userId);
			
		} catch (Exception e) {
			 setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
		}

        return result;
    }

    /**
     * 成员禁用
     *
     * @param dto 成员关系状态修改DTO
     *
     * @return 是否成功
     */
    @ApiOperation(value = "成员禁用", notes = "成员禁用")
    @Override
    public APIResult<Void> disable(
            @Valid
            @ApiParam(name = "dto", value = "成员关系状态修改DTO", required = true) @RequestBody(required = true) MemberStateChangeDto dto) {
        APIResult<Void> result = new APIResult<>();

        try {
        	// Mirrors enable: the same two ids select the membership, and the domain object
        	// applies the disabled state.
        	String teamId = dto.getTeamId();
        	String userId = dto.getUserId();
        	partyTeamMember.disable(teamId,userId);
			
		} catch (Exception e) {
			 setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
		}

        return result;
    }

    /**
     * 成员列表，当前返回空结果
     *
     * @param dto 成员查询DTO
     *
     * @return 空结果
     */
    @ApiOperation(value = "根据用户账号查询用户列表", notes = "根据用户账号查询用户列表")
    @Override
    public APIResult<List<MemberListDto>> list(
            @ApiParam(name = "dto", value = "成员查询修改DTO", required = true) @RequestBody(required = true) MemberQueryDto dto) {
        APIResult<List<MemberListDto>> result = new APIResult<>();

        return result;
    }

    /**
     * 成员列表，分页，当前返回空结果
     *
     * @param dto 成员查询DTO
     *
     * @return 空结果
     */
    @ApiOperation(value = "分页查询团队成员列表", notes = "分页查询团队成员列表\t")
    @Override
    public APIResult<IPage<MemberListDto>> listPage(
            @ApiParam(name = "dto", value = "成员查询修改DTO", required = true) @RequestBody(required = true) MemberQueryDto dto) {
        APIResult<IPage<MemberListDto>> result = new APIResult<>();

        return result;
    }
    
    /**
     * 获取用户在团队中的角色，未传用户ID时取当前登录用户
     *
     * @param teamId 团队id
     * @param userId 用户ID
     *
     * @return 角色信息
     */
    @ApiOperation(value = "获取登录人角色信息", notes = "获取登录人角色信息")
    @Override
    public APIResult<PartyTeamRolePo> getRole(
    		@ApiParam(name = "teamId", value = "团队id", required = true) @RequestParam(name = "teamId", required = true) String teamId,
    		@ApiParam(name = "userId", value = "用户ID", required = false) @RequestParam(name = "userId", required = false) String userId) {
    	APIResult<PartyTeamRolePo> result = new APIResult<>();
    	
    	try {
    		// When no user id is supplied, the role is resolved for whoever is logged in, so a
    		// normal client can omit the parameter.
    		if (StringUtil.isBlank(userId)) {
    			// The current user comes from the request context; if it is null, the next line
    			// throws and the catch reports ERROR_TEAM_MEMBER.
    			User currentUser = ContextUtil.getCurrentUser();
    			userId = currentUser.getUserId();
    		}
    		// The membership row links user and team to a role id. If the lookup returns null,
    		// reading getRoleId throws, and the caller gets the error state instead of an empty
    		// role.
    		PartyTeamMemberPo member = partyTeamMemberRepository.getTeamMemberByTeamIdUserId(teamId, userId);
    		 // Second lookup: the role record itself is loaded from the roleId held on the
    		 // membership.
    		 result.setData(partyTeamRoleRepository.get(member.getRoleId()));
    	} catch (Exception e) {
    		setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
    	}
    	
    	return result;
    }

    @ApiOperation(value = "统计团队成员数", notes = "统计团队成员数")
    @Override
    public APIResult<List<PartyTeamMemberPo>> memberRoleStatisticsByTeam(
    		@ApiParam(name = "teamId", value = "团队id", required = true) @RequestParam(name = "teamId", required = true)  String teamId){
        APIResult<List<PartyTeamMemberPo>> result = new APIResult<>();
        try {
            // Passing TeamState.ENABLED limits the count to enabled memberships, so members turned
            // off through disable are left out of the statistics.
            List<PartyTeamMemberPo>  teamMemberPos = partyTeamMemberRepository.countTeamMembersByRole(teamId, TeamState.ENABLED.getValue());
            result.setData(teamMemberPos);
        }catch (Exception e){
            setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
        }
        return result;

    }
    
    /**
     * 获取用户所在团队信息
     *
     * @param userId 用户ID
     *
     * @return 团队成员关系列表
     */
    @ApiOperation(value = "获取登录人团队信息", notes = "获取登录人团队信息")
    @Override
    public APIResult<List<PartyTeamMemberPo>> getTeam(
    		@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId) {
    	APIResult<List<PartyTeamMemberPo>> result = new APIResult<>();
    	try {
    		// No state value is passed here, unlike the statistics call, so the repository alone
    		// decides which memberships of the user are returned.
    		List<PartyTeamMemberPo> memberPos = partyTeamMemberRepository.findByUserId(userId);
    		result.setData(memberPos);
    	} catch (Exception e) {
    		setExceptionResult(result, StateEnum.ERROR_TEAM_MEMBER.getCode(), StateEnum.ERROR_TEAM_MEMBER.getText(), e);
    	}
    	
    	return result;
    }

}
