/*
 * Exposes user-group reads and writes as a Spring service for two service interfaces, wrapping
 * each call's outcome in an APIResult. Each query or write method catches any exception and passes
 * it to setExceptionResult with the ERROR_GROUP code and text, so callers must check the result's
 * state rather than expect a thrown error. Reads use PartyGroupRepository for group records and
 * PartyUserGroupRepository for membership rows; saves and cascaded deletes go through the
 * PartyGroup domain object. Several methods join groups with their membership rows, either by one
 * query per group or by one batched query bucketed in memory. The tree methods first pick a set of
 * groups by scope, then hand it to PartyGroupTreeBuilder.
 */
package com.lc.ibps.org.provider;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyGroupMgrService;
import com.lc.ibps.org.api.IPartyGroupService;
import com.lc.ibps.org.party.builder.PartyGroupTreeBuilder;
import com.lc.ibps.org.party.builder.PartyUserGroupBuilder;
import com.lc.ibps.org.party.domain.PartyGroup;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = {"用户组管理"}, value = "用户组数据")
@Service
public class PartyGroupProvider extends GenericProvider implements IPartyGroupService, IPartyGroupMgrService {

	// Source of group records, used by almost every method; set by Spring through the setter at
	// the end of the class.
	private PartyGroupRepository partyGroupRepository;
	// Membership rows linking users to groups. Used both to attach members to groups and to
	// resolve which groups a user belongs to.
	private PartyUserGroupRepository partyUserGroupRepository;
	// Domain object that handles saving and cascaded deletion; the read methods never use it.
	private PartyGroup partyGroup;

	/**
	 * 根据传入参数查询，并返回用户组列表
	 *
	 */
	@ApiOperation(value = "用户组列表(分页)", notes = "根据传入参数查询，并返回用户组列表")
	@Override
	public APIResult<APIPageList<PartyGroupPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyGroupPo>> result = new APIResult<APIPageList<PartyGroupPo>>();
		try {
			if (logger.isDebugEnabled()) {
				// Prints the parameters only when they are non-empty and otherwise logs an empty
				// string. The debug check skips building the string when debug logging is off.
				logger.debug("com.lc.ibps.org.provider.PartyGroupProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			// The inherited helper turns the request's parameters into a filter, and
			// getAPIPageList then wraps the matching rows as a page.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyGroupPo> list = partyGroupRepository.query(queryFilter);
			APIPageList<PartyGroupPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			// On failure the data stays unset and the result carries the group error code instead.
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "用户组列表", notes = "根据传入id集合参数查询")
	@Override
	public APIResult<List<PartyGroupPo>> findByIds(@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyGroupPo> data = Lists.newArrayList();
			// A null or empty id list skips the query, so the caller gets an empty list, not null.
			// A null idKeyVo throws here and ends as an error result.
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				data = partyGroupRepository.findByIds(idKeyVo.getIds());
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "用户组列表", notes = "根据传入id集合参数查询")
	@Override
	public APIResult<List<PartyGroupPo>> loadByIds(@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyGroupPo> data = Lists.newArrayList();
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				data = partyGroupRepository.findByIds(idKeyVo.getIds());
				// Runs one membership query per returned group, then runs
				// PartyUserGroupBuilder.build on those rows before attaching them. Null or empty
				// entries are skipped and get no member list.
				for (PartyGroupPo po : data) {
					if (BeanUtils.isNotEmpty(po)) {
						List<PartyUserGroupPo> partyUserGroupPoList = partyUserGroupRepository.findByGroupId(po.getId());
						PartyUserGroupBuilder.build(partyUserGroupPoList);
						po.setPartyUserGroupPoList(partyUserGroupPoList);
					}
				}
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "用户组列表", notes = "根据传入id集合参数查询")
	@Override
	public APIResult<List<PartyGroupPo>> loadForBpmnHistoryByIds(@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyGroupPo> data = Lists.newArrayList();
			// Same output shape as loadByIds, but uses a single batched membership query for all
			// ids. Unlike loadByIds, it does not run PartyUserGroupBuilder.build on the rows.
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				data = partyGroupRepository.findByIds(idKeyVo.getIds());
				List<PartyUserGroupPo> partyUserGroupPoList = partyUserGroupRepository.findByGroupIds(idKeyVo.getIds());
				// Buckets membership rows by group id. Example: rows (g1,u1), (g2,u2), (g1,u3)
				// give g1 → [u1,u3] and g2 → [u2].
				Map<String, List<PartyUserGroupPo>> partyUserGroupMap = Maps.newHashMap();
				for (PartyUserGroupPo partyUserGroupPo : partyUserGroupPoList) {
					// getOrDefault returns a fresh list for a group seen for the first time. The
					// put below is what stores that new list; for an existing group it just writes
					// back the same list.
					List<PartyUserGroupPo> groupUserList = partyUserGroupMap.getOrDefault(partyUserGroupPo.getGroupId(), new ArrayList<PartyUserGroupPo>());
					groupUserList.add(partyUserGroupPo);
					partyUserGroupMap.put(partyUserGroupPo.getGroupId(), groupUserList);
				}
				for (PartyGroupPo po : data) {
					// A group with no membership rows gets an empty list rather than null.
					po.setPartyUserGroupPoList(partyUserGroupMap.getOrDefault(po.getId(), new ArrayList<PartyUserGroupPo>()));
				}
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "用户组列表", notes = "根据用户id用户组列表")
	@Override
	public APIResult<List<PartyUserGroupPo>> findByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<List<PartyUserGroupPo>> result = new APIResult<List<PartyUserGroupPo>>();
		try {
			// Looks up groups through the group repository, not through the membership table that
			// findGroupByUserId uses.
			List<PartyGroupPo> groupList = partyGroupRepository.findByUserId(userId);
			if (BeanUtils.isNotEmpty(groupList)) {
				// Turns group records into membership records by serializing to JSON and parsing
				// the text back. Only properties whose names match carry over;
				// PartyUserGroupBuilder.build then works the user id into each row.
				List<PartyUserGroupPo> ugList = PartyUserGroupPo.fromJsonArrayString(JacksonUtil.toJsonString(groupList));
				PartyUserGroupBuilder.build(ugList, userId);
				// When the user has no groups, data is left unset (null), unlike
				// findGroupByUserId, which returns an empty list.
				result.setData(ugList);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "用户组列表", notes = "根据用户id用户组列表")
	@Override
	public APIResult<List<PartyGroupPo>> findGroupByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyUserGroupPo> ugList = partyUserGroupRepository.findByUserId(userId);
			// Returns early with an immutable empty list, so findByIds is never called with an
			// empty id list.
			if (BeanUtils.isEmpty(ugList)) {
				result.setData(Collections.<PartyGroupPo> emptyList());
				return result;
			}
			// Collects group ids from the user's membership rows in row order. The group records
			// are then loaded with one batched query.
			List<String> ids = new ArrayList<String>();
			for (PartyUserGroupPo ug : ugList) {
				ids.add(ug.getGroupId());
			}
			result.setData(partyGroupRepository.findByIds(ids));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取用户组信息", notes = "根据groupId获取用户组数据")
	@Override
	public APIResult<PartyGroupPo> loadCascade(@ApiParam(name = "groupId", value = "用户组id", required = true) @RequestParam(name = "groupId", required = true) String groupId) {
		APIResult<PartyGroupPo> result = new APIResult<PartyGroupPo>();
		try {
			// Delegates to the repository's cascade load; get below uses the plain repository get
			// for the same id.
			PartyGroupPo po = partyGroupRepository.loadCascade(groupId);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取用户组信息", notes = "根据groupId获取用户组数据")
	@Override
	public APIResult<PartyGroupPo> get(@ApiParam(name = "groupId", value = "用户组id", required = true) @RequestParam(name = "groupId", required = true) String groupId) {
		APIResult<PartyGroupPo> result = new APIResult<PartyGroupPo>();
		try {
			PartyGroupPo po = partyGroupRepository.get(groupId);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取用户组信息", notes = "根据groupKey获取用户组数据")
	@Override
	public APIResult<PartyGroupPo> getByKey(@ApiParam(name = "groupKey", value = "用户组标识", required = true) @RequestParam(name = "groupKey", required = true) String groupKey) {
		APIResult<PartyGroupPo> result = new APIResult<PartyGroupPo>();
		try {
			// The group key is looked up as the repository's alias.
			PartyGroupPo po = partyGroupRepository.getByAlias(groupKey);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取用户组信息", notes = "根据groupKey获取用户组数据")
	@Override
	public APIResult<List<PartyGroupPo>> findByKey(@ApiParam(name = "groupKeys", value = "用户组标识", required = true) @RequestParam(name = "groupKeys", required = true) String groupKeys) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			// The groupKeys string is passed to findByAlias as a single string, without splitting
			// it here.
			List<PartyGroupPo> pos = partyGroupRepository.findByAlias(groupKeys);
			result.setData(pos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存", notes = "保存用户组", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> saveCascade(@ApiParam(name = "partyGroupPo", value = "用户组对象", required = true) @RequestBody(required = true) PartyGroupPo partyGroupPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled())
				logger.debug("com.lc.ibps.org.provider.PartyGroupProvider.save()--->partyGroupPo: {}", partyGroupPo.toString());

			// The domain object performs the save. The id added to the result is read from
			// partyGroupPo afterwards, so it reflects whatever id the save left on that object.
			partyGroup.save(partyGroupPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.saveCascade"));
			result.addVariable("id", partyGroupPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除", notes = "删除用户组", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "groupIds", value = "用户组ID数组", required = true) @RequestParam(name = "groupIds", required = true) String[] groupIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole id array goes to the domain object's cascaded delete in one call; the
			// success message is set only if that call returns normally.
			partyGroup.deleteByIdsCascade(groupIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询用户组信息", notes = "查询用户组信息", hidden = true)
	@Override
	public APIResult<List<PartyGroupTreePo>> findTreeData(@ApiParam(name = "type", value = "查询类型", example = "0/1/2/3", required = true) @RequestParam(name = "type", required = true) Integer type, @ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false) @RequestParam(name = "partyId", required = false) String partyId) {

		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = new ArrayList<>();
			// Picks the groups to show by type: 0 or 1 means all groups, 2 means the current
			// user's groups, and 3 means the ids in partyId. Any other value leaves the list empty
			// and yields an empty tree. A null type fails on unboxing and ends as an error result.
			switch (type) {
			case 0: // 0和1 查所有用户组
			case 1:
				groupPoList = partyGroupRepository.findAll();
				break;
			case 2: // 查当前用户所在用户组
				// The user id comes from the request context, so this case depends on a logged-in
				// caller.
				String userId = ContextUtil.getCurrentUserId();
				List<PartyUserGroupPo> ugPoList = partyUserGroupRepository.findByUserId(userId);
				// A user with no membership rows keeps the empty initial list, and no group query
				// runs.
				if (BeanUtils.isNotEmpty(ugPoList)) {
					List<String> idsList = new ArrayList<String>();
					for (PartyUserGroupPo ugPo : ugPoList) {
						idsList.add(ugPo.getGroupId());
					}
					groupPoList = partyGroupRepository.findByIds(idsList);
				}
				break;
			case 3: // 3-查指定参与者所在用户组

				// Splits on commas without trimming, so "a,b" gives ids a and b, while "a, b"
				// gives a and " b". A null partyId throws here and becomes an error result.
				List<String> partyIdList = Arrays.asList(partyId.split(","));

				groupPoList = partyGroupRepository.findByIds(partyIdList);

				break;
			}
			// Tree nodes are copied into a list created above, so data is never null even when the
			// builder returns null or nothing.
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			// The same message key is used by all four tree methods, whatever scope was chosen.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询所有用户组信息", notes = "查询所有用户组信息", hidden = true)
	public APIResult<List<PartyGroupTreePo>> findTreeDataByAll(@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false) @RequestParam(name = "partyId", required = false) String partyId) {

		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = new ArrayList<>();
			// Matches case 0/1 of findTreeData; the initial empty list assigned above is replaced
			// at once by the full group list.
			groupPoList = partyGroupRepository.findAll();
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询所在用户组信息", notes = "查询所在用户组信息", hidden = true)
	public APIResult<List<PartyGroupTreePo>> findTreeDataByTheG() {

		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = new ArrayList<>();
			// Matches case 2 of findTreeData: membership rows of the current context user, mapped
			// to group ids, then loaded and built into a tree.
			String userId = ContextUtil.getCurrentUserId();
			List<PartyUserGroupPo> ugPoList = partyUserGroupRepository.findByUserId(userId);
			if (BeanUtils.isNotEmpty(ugPoList)) {
				List<String> idsList = new ArrayList<String>();
				for (PartyUserGroupPo ugPo : ugPoList) {
					idsList.add(ugPo.getGroupId());
				}
				groupPoList = partyGroupRepository.findByIds(idsList);
			}

			// With no memberships the builder receives an empty list.
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询指定用户组信息", notes = "查询指定用户组信息", hidden = true)
	public APIResult<List<PartyGroupTreePo>> findTreeDataByG(@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false) @RequestParam(name = "partyId", required = false) String partyId) {

		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			// Matches case 3 of findTreeData, with the same comma split and the same error result
			// when partyId is null.
			List<String> partyIdList = Arrays.asList(partyId.split(","));
			// Ids with no matching group produce no tree node.
			List<PartyGroupPo> groupPoList = partyGroupRepository.findByIds(partyIdList);
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查找所有用户组", notes = "查找所有用户组")
	@Override
	public APIResult<List<PartyGroupPo>> findAll() {
		APIResult<List<PartyGroupPo>> result = new APIResult<>();
		try {
			// Unlike the tree methods, this returns flat group records with no tree building.
			List<PartyGroupPo> list = partyGroupRepository.findAll();
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	// Setter injection; each of the three setters must have run before any service method is
	// called.
	@Autowired
	public void setPartyGroupRepository(PartyGroupRepository partyGroupRepository) {
		this.partyGroupRepository = partyGroupRepository;
	}

	@Autowired
	public void setPartyUserGroupRepository(PartyUserGroupRepository partyUserGroupRepository) {
		this.partyUserGroupRepository = partyUserGroupRepository;
	}

	@Autowired
	public void setPartyGroup(PartyGroup partyGroup) {
		this.partyGroup = partyGroup;
	}
}
