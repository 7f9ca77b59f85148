package com.lc.ibps.org.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.ApiParam;

/**
 * 用户组查询服务
 */
@RequestMapping("/party/group")
public interface IPartyGroupService {

	/** 用户组列表(分页) */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyGroupPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/** 按 id 集合取用户组 */
	@RequestMapping(value = "/findByIds", method = RequestMethod.POST)
	APIResult<List<PartyGroupPo>> findByIds(@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/** 按 id 集合取用户组连同成员 */
	@RequestMapping(value = "/loadByIds", method = RequestMethod.POST)
	APIResult<List<PartyGroupPo>> loadByIds(@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/** 流程历史用：按 id 集合取用户组连同成员 */
	@RequestMapping(value = "/loadForBpmnHistoryByIds", method = RequestMethod.POST)
	APIResult<List<PartyGroupPo>> loadForBpmnHistoryByIds(@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/** 用户所在用户组（成员形式） */
	@RequestMapping(value = "/findByUserId", method = RequestMethod.GET)
	APIResult<List<PartyUserGroupPo>> findByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);

	/** 用户所在用户组 */
	@RequestMapping(value = "/findGroupByUserId", method = RequestMethod.GET)
	APIResult<List<PartyGroupPo>> findGroupByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);

	/** 用户组连同成员 */
	@RequestMapping(value = "/loadCascade", method = RequestMethod.GET)
	APIResult<PartyGroupPo> loadCascade(@ApiParam(name = "groupId", value = "用户组id", required = true) @RequestParam(name = "groupId", required = true) String groupId);

	/** 按 id 取用户组 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyGroupPo> get(@ApiParam(name = "groupId", value = "用户组id", required = true) @RequestParam(name = "groupId", required = true) String groupId);

	/** 按标识取用户组 */
	@RequestMapping(value = "/getByKey", method = RequestMethod.GET)
	APIResult<PartyGroupPo> getByKey(@ApiParam(name = "groupKey", value = "用户组标识", required = true) @RequestParam(name = "groupKey", required = true) String groupKey);

	/** 按逗号分隔的标识取用户组 */
	@RequestMapping(value = "/findByKey", method = RequestMethod.GET)
	APIResult<List<PartyGroupPo>> findByKey(@ApiParam(name = "groupKeys", value = "用户组标识", required = true) @RequestParam(name = "groupKeys", required = true) String groupKeys);

	/** 用户组树：0、1 全部，2 当前用户所在，3 指定的用户组 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeData(@ApiParam(name = "type", value = "查询类型", example = "0/1/2/3", required = true) @RequestParam(name = "type", required = true) Integer type, @ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false) @RequestParam(name = "partyId", required = false) String partyId);

	/** 全部用户组的树 */
	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByAll(@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false) @RequestParam(name = "partyId", required = false) String partyId);

	/** 当前用户所在用户组的树 */
	@RequestMapping(value = "/findTreeDataByTheG", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByTheG();

	/** 指定用户组的树 */
	@RequestMapping(value = "/findTreeDataByG", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByG(@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false) @RequestParam(name = "partyId", required = false) String partyId);

	/** 全部用户组 */
	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyGroupPo>> findAll();
}
