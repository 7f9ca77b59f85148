/*
 * Exposes team management as a service: creating, updating and checking the names of teams,
 * members joining and leaving, handing over, changing properties, disbanding, enabling, disabling
 * and querying. Most operations create an APIResult and delegate to the PartyTeam or
 * PartyTeamMember domain objects or to a repository. On any exception they fill the result through
 * setExceptionResult with the ERROR_TEAM code and text instead of letting it propagate. Join is
 * the only operation assembled here: it reads the team, existing members, employees and role
 * through four repositories, then writes just the new members in one batch.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.constants.team.TeamState;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyTeamService;
import com.lc.ibps.org.party.domain.PartyTeam;
import com.lc.ibps.org.party.domain.PartyTeamMember;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamMemberPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamPo;
import com.lc.ibps.org.party.persistence.entity.PartyTeamRolePo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyTeamMemberRepository;
import com.lc.ibps.org.party.repository.PartyTeamRepository;
import com.lc.ibps.org.party.repository.PartyTeamRoleRepository;
import com.lc.ibps.org.team.dto.MemberJoinDto;
import com.lc.ibps.org.team.dto.MemberLeaveDto;
import com.lc.ibps.org.team.dto.TeamDisbandDto;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 团队
 *
 */
@Api(tags = "团队管理", value = "团队数据")
@Service
public class PartyTeamProvider extends GenericProvider implements IPartyTeamService {
    private static final Logger logger = LoggerFactory.getLogger(PartyTeamProvider.class);
	/**
	 * Domain objects handle team and membership writes; repositories serve the reads. All six are
	 * injected through the setters below, not through a constructor.
	 */
	private PartyTeam partyTeam;
    private PartyTeamMember partyTeamMember;
    private PartyTeamRepository partyTeamRepository;
	private PartyEmployeeRepository partyEmployeeRepository;
	private PartyTeamRoleRepository partyTeamRoleRepository;
	private PartyTeamMemberRepository partyTeamMemberRepository;

	@Autowired
	public void setPartyTeamMemberRepository(PartyTeamMemberRepository partyTeamMemberRepository) {
		this.partyTeamMemberRepository = partyTeamMemberRepository;
	}

	@Autowired
	public void setPartyTeamRoleRepository(PartyTeamRoleRepository partyTeamRoleRepository) {
		this.partyTeamRoleRepository = partyTeamRoleRepository;
	}

	@Autowired
	public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
		this.partyEmployeeRepository = partyEmployeeRepository;
	}

	@Autowired
	public void setPartyTeamRepository(PartyTeamRepository partyTeamRepository) {
		this.partyTeamRepository = partyTeamRepository;
	}

	@Autowired
	public void setPartyTeam(PartyTeam partyTeam) {
		this.partyTeam = partyTeam;
	}

	@Autowired
	public void setPartyTeamMember(PartyTeamMember partyTeamMember) {
		this.partyTeamMember = partyTeamMember;
	}

	@ApiOperation(value = "创建团队", notes = "创建团队")
	@Override
	public APIResult<Void> create(@ApiParam(name="dto", value="团队创建DTO", required=true) @RequestBody(required = true) PartyTeamPo dto,
								  @ApiParam(name="dto", value="团队创建人信息JSON", required=false) @RequestParam(name="userJson", required = false) String userJson) {
		APIResult<Void> result = new APIResult<>();
		try {
			partyTeam.createTeam(dto, userJson);
			// An empty message marks success; on failure the catch block overwrites the result
			// through setExceptionResult instead.
			result.setMessage("");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(),StateEnum.ERROR_TEAM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "修改团队", notes = "修改团队")
	@Override
	public APIResult<Void> update(@ApiParam(name="dto", value="团队修改DTO", required=true) @RequestBody(required = true) PartyTeamPo dto) {
		APIResult<Void> result = new APIResult<>();
		try {
			partyTeam.update(dto);
			result.setMessage("");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "校验团队名称是否重复", notes = "校验团队名称是否重复")
	@Override
	public APIResult<Boolean> checkName(@ApiParam(name="PartyTeamPo", value="团队DTO", required=true) @RequestBody(required = true) PartyTeamPo teamDto) {
		APIResult<Boolean> result = new APIResult<>();
		try {
			// Only the name of the posted team is passed to the repository; its Boolean answer
			// becomes the result data unchanged.
			result.setData(partyTeamRepository.isNameExist(teamDto.getName()));
			result.setMessage("");
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "加入团队", notes = "加入团队")
	@Override
	public APIResult<Void> join(@Valid @ApiParam(name="dto", value="团队新增DTO", required=true) @RequestBody(required = true) MemberJoinDto dto) {
		APIResult<Void> result = new APIResult<>();
		try {
			//1.获取团队相关信息
			String teamId = dto.getTeamId();
			// A missing team raises a BaseException with ERROR_TEAM_NOT_EXIST, but the catch below
			// reports it under the general ERROR_TEAM code, passing the exception along.
			PartyTeamPo team = partyTeamRepository.get(teamId);
			if(BeanUtils.isEmpty(team)){
				throw new BaseException(StateEnum.ERROR_TEAM_NOT_EXIST.getCode(),StateEnum.ERROR_TEAM_NOT_EXIST.getText());
			}

			//2.获取团队已经加入人员信息
			List<PartyTeamMemberPo> members = partyTeamMemberRepository.findTeamMemberByTeamIdAccounts(teamId, dto.getAccountList());
			// Collecting the accounts into a set gives constant-time lookups for the duplicate
			// check in the loop.
			Set<String> memberUserSet = members.stream().map(member -> member.getAccount()).collect(Collectors.toSet());

			//3.根据账号获取要加入团队的用户信息
            List<PartyEmployeePo> users = partyEmployeeRepository.findUserByAccs(dto.getAccount(), null);

			//4.根据角色编码获取团队成员角色信息
			PartyTeamRolePo teamRole = partyTeamRoleRepository.getByCode(dto.getRoleCode());
            // The role is checked after the member and employee reads, but before anything is
            // written, so a missing role aborts the join with no members created.
            if(BeanUtils.isEmpty(teamRole)){
                throw new BaseException(StateEnum.ERROR_TEAM_ROLE_NOT_EXIST.getCode(),StateEnum.ERROR_TEAM_ROLE_NOT_EXIST.getText());
            }

			//5.循环写入团队成员信息
			List<PartyTeamMemberPo> newTeamMembers = new ArrayList<>();
			for(PartyEmployeePo user:users){
				// For example, if accounts a and b are found and a is already a member, a is
				// logged and skipped and only b is turned into a member. Repeating a join
				// therefore adds no duplicate rows.
				if(memberUserSet.contains(user.getAccount())){
					logger.warn("成员已加入团队,团队id：{},用户id：{}", teamId, user.getId());
					continue;
				}
				//6.构建团队成员对象
				PartyTeamMemberPo member = new PartyTeamMemberPo(user.getId(),user.getAccount(), team, teamRole);
				newTeamMembers.add(member);
			}
			// When every found user is already a member, or no users were found, nothing is
			// written and the call still reports success.
			if(BeanUtils.isNotEmpty(newTeamMembers)){
				partyTeamMember.createBatch(newTeamMembers);
			}
			result.setMessage("");
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_TEAM.getCode(),StateEnum.ERROR_TEAM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "第三方接口加入团队", notes = "第三方接口加入团队")
	@Override
	public APIResult<Void> joinByThrid(@Valid @RequestBody(required = true)
									@ApiParam(name="dto", value="团队新增DTO", required=true) MemberJoinDto dto) {
		APIResult<Void> result = new APIResult<>();
		try {
			// join catches its own exceptions, so the result normally comes back already filled,
			// either with success or with ERROR_TEAM. This catch only handles anything that
			// escapes join.
			result = this.join(dto);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(), e);
		}

		return result;
	}

	@ApiOperation(value = "离开团队", notes = "离开团队")
	@Override
	public APIResult<Void> leave(@ApiParam(name="dto", value="团队离开DTO", required=true) @RequestBody(required = true) MemberLeaveDto dto) {
		APIResult<Void> result = new APIResult<>();
		try {
			// Removal works from the team id and user id alone; the domain object does all the
			// work.
			partyTeamMember.leaveTeam(dto.getTeamId(), dto.getUserId());
			result.setMessage("");
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "移交团队", notes = "移交团队")
	@Override
	public APIResult<Void> handOver(@ApiParam(name="params", value="移交参数", required=true) @RequestBody(required = true) Map<String, Object> params) {
		APIResult<Void> result = new APIResult<>();
		try {
			// Both values are read from the untyped map by key. A missing key gives whatever
			// MapUtil.getString returns for it, and that is passed on to handOver.
			String teamId = MapUtil.getString(params, "teamId");
			String ownerId = MapUtil.getString(params, "ownerId");
			partyTeam.handOver(teamId, ownerId);
			result.setMessage("");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(),StateEnum.ERROR_TEAM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "分页查询", notes = "分页查询")
	@Override
	public APIResult<APIPageList<PartyTeamPo>> listPage(@ApiParam(name="query", value="团队查询DTO", required=true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyTeamPo>> result = new APIResult<>();
		try {
			// The paged variant adds no parameters of its own. The query result is wrapped as page
			// data by getAPIPageList from GenericProvider.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyTeamPo> teamPos = partyTeamRepository.query(queryFilter);
			result.setData(getAPIPageList(teamPos));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "列表查询", notes = "列表查询")
	@Override
	public APIResult<List<PartyTeamPo>> list(@ApiParam(name="query", value="团队查询DTO", required=true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyTeamPo>> result = new APIResult<>();
		try {
			// The parameters must be added to the request before getQueryFilter builds the filter,
			// or they would not reach the query. Super users get an extra state filter restricting
			// them to enabled teams.
			if(ContextUtil.getCurrentUser().isSuper()) {
				request.addParameters("state", TeamState.ENABLED.getValue());
			}
			// Every caller, super or not, has the query narrowed by the current user's id, taken
			// from the request context.
			request.addParameters("userId", ContextUtil.getCurrentUserId());
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyTeamPo> teamPos = partyTeamRepository.query(queryFilter);
			result.setData(teamPos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

    @ApiOperation(value = "列表查询", notes = "列表查询")
    @Override
    public APIResult<List<PartyTeamPo>> listPostJson(@ApiParam(name="query", value="团队查询DTO", required=true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyTeamPo>> result = new APIResult<>();
        try {
			// Delegates to list, so the same state and userId parameters are added. list's own
			// catch means this catch handles only what escapes it.
			result = this.list(request);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
        }
        return result;
    }

	@ApiOperation(value = "列表查询", notes = "列表查询")
	@Override
	public APIResult<List<PartyTeamPo>> listByCondition(@ApiParam(name="query", value="团队查询DTO", required=true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyTeamPo>> result = new APIResult<>();
		try {
			// Unlike list, no state or user parameters are added, so the filter comes only from
			// the request.
			result.setData(partyTeamRepository.query(getQueryFilter(request)));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "修改团队性质", notes = "修改团队性质")
	@Override
	public APIResult<Void> changeProperties(@ApiParam(name="params", value="团推性质修改参数", required=true) @RequestBody(required = true) Map<String, Object> params) {
		APIResult<Void> result = new APIResult<>();
		try {
			// A teamId that is not a String causes a ClassCastException on this cast. The catch
			// below turns it into an ERROR_TEAM result.
			String teamId = (String)MapUtil.get(params, "teamId");
			String property = MapUtil.getString(params, "property");
			// The property string is passed through as read, without any check here.
			partyTeam.changeProperty(teamId, property);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "设置当前登录人正在使用的团队", notes = "设置当前登录人正在使用的团队")
	@Override
	public APIResult<Void> changeCurrentTeam(@ApiParam(name = "params", value = "团队修改参数", required = true) @RequestBody(required = true) Map<String, Object> param) {
		APIResult<Void> result = new APIResult<>();

		return result;
	}

	@ApiOperation(value = "进入并设置当前登录人正在使用的团队", notes = "进入并设置当前登录人正在使用的团队")
	@Override
	public APIResult<Void> joinAndChangeCurrentTeam(@ApiParam(name = "params", value = "团队修改参数", required = true) @RequestBody(required = true) Map<String, Object> param) {
		APIResult<Void> result = new APIResult<>();

		return result;
	}

	@ApiOperation(value = "获取当前登录人正在使用的团队", notes = "获取当前登录人正在使用的团队")
	@Override
	public APIResult<PartyTeamPo> getCurrentTeam() {
		APIResult<PartyTeamPo> result = new APIResult<>();

		return result;
	}

	@ApiOperation(value = "获取用户所在使用的团队", notes = "获取用户所在使用的团队")
	@Override
	public APIResult<PartyTeamPo> getUserCurrentTeam(@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<PartyTeamPo> result = new APIResult<>();

		return result;
	}

	@ApiOperation(value = "解散团队", notes = "解散团队")
	@Override
	public APIResult<Void> disband(@ApiParam(name="dto", value="团队解散DTO", required=true) @RequestBody(required = true) TeamDisbandDto dto) {
		APIResult<Void> result = new APIResult<>();
		try {
			// Only the team id from the DTO is used; the domain object handles the rest of the
			// disbanding.
			partyTeam.disband(dto.getTeamId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "禁用团队", notes = "禁用团队")
	@Override
	public APIResult<Void> disable(@ApiParam(name="param", value="团队禁用参数", required=true) @RequestBody(required = true) Map<String, Object> param) {
		APIResult<Void> result = new APIResult<>();
		try {
			// Same cast pattern as changeProperties: the id is read with MapUtil.get and cast to
			// String.
			String teamId = (String)MapUtil.get(param,"teamId");
			partyTeam.disable(teamId);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "启用团队", notes = "启用团队")
	@Override
	public APIResult<Void> enable(@ApiParam(name="param", value="团队启用参数", required=true) @RequestBody(required = true) Map<String, Object> param) {
		APIResult<Void> result = new APIResult<>();
		try {
			String teamId = (String)MapUtil.get(param,"teamId");
			// The enable path mirrors disable, reading the id the same way and delegating to the
			// domain object.
			partyTeam.enable(teamId);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "根据id查询团队", notes = "根据传入id查询")
	@Override
	public APIResult<PartyTeamPo> getById(@ApiParam(name = "teamId", value = "团队id",required = true) @RequestParam(name = "teamId",required = true) String teamId) {
		APIResult<PartyTeamPo> result = new APIResult<>();
		try {
			PartyTeamPo team = partyTeamRepository.get(teamId);
			// The not-found message is built by formatting the enum text with the id, and the id
			// is also passed to the exception. The catch still reports ERROR_TEAM.
			if(BeanUtils.isEmpty(team)){
				throw new BaseException(StateEnum.ERROR_TEAM_NOT_FOUND_BY_ID.getCode(),
						String.format(StateEnum.ERROR_TEAM_NOT_FOUND_BY_ID.getText(), teamId), teamId);
			}
			String ownerId = team.getOwnerId();
			// The owner is looked up as an employee. A team whose owner record is missing fails
			// the whole lookup instead of returning the team without an owner name.
			PartyEmployeePo employeePo = partyEmployeeRepository.get(ownerId);
			if(BeanUtils.isEmpty(employeePo)){
				throw new BaseException(StateEnum.ERROR_TEAM_USER_NOT_FOUND_BY_ID.getCode(),
						String.format(StateEnum.ERROR_TEAM_USER_NOT_FOUND_BY_ID.getText(), ownerId), ownerId);
			}
			// The owner name is not a stored column read here. It is copied onto the team object
			// before that object is returned as data.
			team.setOwnerName(employeePo.getName());
			result.setData(team);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_TEAM.getCode(), StateEnum.ERROR_TEAM.getText(),e);
		}
		return result;
	}
}
