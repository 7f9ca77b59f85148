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
import com.lc.ibps.org.party.persistence.entity.PartyTeamPo;
import com.lc.ibps.org.team.dto.MemberJoinDto;
import com.lc.ibps.org.team.dto.MemberLeaveDto;
import com.lc.ibps.org.team.dto.TeamDisbandDto;

import io.swagger.annotations.ApiParam;

/**
 * 团队服务
 */
@RequestMapping("/party/team")
public interface IPartyTeamService {

	/** 创建团队 */
	@RequestMapping(value = "/create", method = RequestMethod.POST)
	APIResult<Void> create(@ApiParam(name = "dto", value = "团队创建DTO", required = true) @RequestBody(required = true) PartyTeamPo dto,
			@ApiParam(name = "dto", value = "团队创建人信息JSON", required = false) @RequestParam(name = "userJson", required = false) String userJson);

	/** 修改团队 */
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	APIResult<Void> update(@ApiParam(name = "dto", value = "团队修改DTO", required = true) @RequestBody(required = true) PartyTeamPo dto);

	/** 团队名称是否已存在 */
	@RequestMapping(value = "/checkName", method = RequestMethod.POST)
	APIResult<Boolean> checkName(@ApiParam(name = "PartyTeamPo", value = "团队DTO", required = true) @RequestBody(required = true) PartyTeamPo teamDto);

	/** 加入团队 */
	@RequestMapping(value = "/join", method = RequestMethod.POST)
	APIResult<Void> join(@Valid @ApiParam(name = "dto", value = "团队新增DTO", required = true) @RequestBody(required = true) MemberJoinDto dto);

	/** 第三方接口加入团队 */
	@RequestMapping(value = "/joinByThrid", method = RequestMethod.POST)
	APIResult<Void> joinByThrid(@Valid @RequestBody(required = true) @ApiParam(name = "dto", value = "团队新增DTO", required = true) MemberJoinDto dto);

	/** 离开团队 */
	@RequestMapping(value = "/leave", method = RequestMethod.POST)
	APIResult<Void> leave(@ApiParam(name = "dto", value = "团队离开DTO", required = true) @RequestBody(required = true) MemberLeaveDto dto);

	/** 移交团队 */
	@RequestMapping(value = "/handOver", method = RequestMethod.POST)
	APIResult<Void> handOver(@ApiParam(name = "params", value = "移交参数", required = true) @RequestBody(required = true) Map<String, Object> params);

	/** 分页查询 */
	@RequestMapping(value = "/listPage", method = RequestMethod.POST)
	APIResult<APIPageList<PartyTeamPo>> listPage(@ApiParam(name = "query", value = "团队查询DTO", required = true) @RequestBody(required = true) APIRequest request);

	/** 当前用户所在团队 */
	@RequestMapping(value = "/list", method = RequestMethod.POST)
	APIResult<List<PartyTeamPo>> list(@ApiParam(name = "query", value = "团队查询DTO", required = true) @RequestBody(required = true) APIRequest request);

	/** 同 list */
	@RequestMapping(value = "/listPostJson", method = RequestMethod.POST)
	APIResult<List<PartyTeamPo>> listPostJson(@ApiParam(name = "query", value = "团队查询DTO", required = true) @RequestBody(required = true) APIRequest request);

	/** 按条件查询 */
	@RequestMapping(value = "/listByCondition", method = RequestMethod.POST)
	APIResult<List<PartyTeamPo>> listByCondition(@ApiParam(name = "query", value = "团队查询DTO", required = true) @RequestBody(required = true) APIRequest request);

	/** 修改团队性质 */
	@RequestMapping(value = "/changeProperties", method = RequestMethod.POST)
	APIResult<Void> changeProperties(@ApiParam(name = "params", value = "团推性质修改参数", required = true) @RequestBody(required = true) Map<String, Object> params);

	/** 设置当前登录人正在使用的团队 */
	@RequestMapping(value = "/changeCurrentTeam", method = RequestMethod.POST)
	APIResult<Void> changeCurrentTeam(@ApiParam(name = "params", value = "团队修改参数", required = true) @RequestBody(required = true) Map<String, Object> param);

	/** 进入并设置当前登录人正在使用的团队 */
	@RequestMapping(value = "/joinAndChangeCurrentTeam", method = RequestMethod.POST)
	APIResult<Void> joinAndChangeCurrentTeam(@ApiParam(name = "params", value = "团队修改参数", required = true) @RequestBody(required = true) Map<String, Object> param);

	/** 当前登录人正在使用的团队 */
	@RequestMapping(value = "/getCurrentTeam", method = RequestMethod.GET)
	APIResult<PartyTeamPo> getCurrentTeam();

	/** 用户正在使用的团队 */
	@RequestMapping(value = "/getUserCurrentTeam", method = RequestMethod.GET)
	APIResult<PartyTeamPo> getUserCurrentTeam(@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId);

	/** 解散团队 */
	@RequestMapping(value = "/disband", method = RequestMethod.POST)
	APIResult<Void> disband(@ApiParam(name = "dto", value = "团队解散DTO", required = true) @RequestBody(required = true) TeamDisbandDto dto);

	/** 禁用团队 */
	@RequestMapping(value = "/disable", method = RequestMethod.POST)
	APIResult<Void> disable(@ApiParam(name = "param", value = "团队禁用参数", required = true) @RequestBody(required = true) Map<String, Object> param);

	/** 启用团队 */
	@RequestMapping(value = "/enable", method = RequestMethod.POST)
	APIResult<Void> enable(@ApiParam(name = "param", value = "团队启用参数", required = true) @RequestBody(required = true) Map<String, Object> param);

	/** 按 id 取团队（带拥有者姓名） */
	@RequestMapping(value = "/getById", method = RequestMethod.GET)
	APIResult<PartyTeamPo> getById(@ApiParam(name = "teamId", value = "团队id", required = true) @RequestParam(name = "teamId", required = true) String teamId);
}
