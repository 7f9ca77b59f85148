/*
 * Serves party lookups and updates as a Spring service. Each public method wraps one or more
 * repository or helper calls in an APIResult, and any exception is caught and passed to
 * setExceptionResult rather than thrown to the caller. Reads resolve parties by id, alias, type,
 * user, account or extended attribute, and several build organisation or position trees. The
 * user-based reads merge the user's direct relations with their orgs, positions and roles through
 * findByUser. Writes go through the injected PartyEntity domain object, and collaborators arrive
 * through @Autowired setters, so the fields stay null until Spring has wired the bean.
 */
package com.lc.ibps.org.provider;

import cn.hutool.core.bean.BeanUtil;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEmployee;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.helper.RegDataToUser;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.domain.PartyEntity;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.ExceptRelationVo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.util.PartyTransferUtil;
import com.lc.ibps.org.utils.ExtractUtil;
import com.lc.ibps.org.utils.PartyTransUtil;
import com.lc.ibps.org.vo.ExtractUserVo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.org.vo.NameVo;
import com.lc.ibps.org.vo.PartyChildrenVo;
import com.lc.ibps.org.vo.PartyEntityAttrVo;
import com.lc.ibps.org.vo.PartyEntityCheckVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;
import com.lc.ibps.register.constants.RegDBConstants;
import com.lc.ibps.register.persistence.entity.RegDataPo;
import com.lc.ibps.register.repository.RegDataRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * <pre> 
 * 描述：参与者数据接口实现
 * </pre>
 */
@Api(tags = "参与者管理", value = "参与者数据")
@Service
public class PartyEntityProvider extends GenericProvider implements IPartyEntityService {

	/**
	 * Main data source: most query methods here read parties, trees and attribute matches through
	 * this repository.
	 */
	private PartyEntityRepository partyEntityRepository;
	private PartyOrgRepository partyOrgRepository;
	private PartyUserRepository partyUserRepository;
	private PartyEmployeeRepository partyEmployeeRepository;
	private PartyPositionRepository partyPositionRepository;
	private DefaultPartyRoleRepository defaultPartyRoleRepository;
	/**
	 * Domain object that performs the three write operations (save, addAttr, deleteByIds); the
	 * repositories are only read in this class.
	 */
	private PartyEntity partyEntity;
	private PartyGroupRepository partyGroupRepository;
	
	/**
	 * Read only by findByIds, and only when RegDBConstants.REGISTER_ENABLED is true, to turn
	 * registration records into extra party entries.
	 */
	protected RegDataRepository regDataRepository;
	/**
	 * Setter injection: Spring calls this and the setters below after construction, so no query
	 * method may run before wiring completes.
	 */
	@Autowired
	public void setRegDataRepository(RegDataRepository regDataRepository) {
		this.regDataRepository = regDataRepository;
	}


	@Autowired
	public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
		this.partyEntityRepository = partyEntityRepository;
	}
	
	@Autowired
	public void setPartyOrgRepository(PartyOrgRepository partyOrgRepository) {
		this.partyOrgRepository = partyOrgRepository;
	}

	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}

	@Autowired
	public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
		this.partyEmployeeRepository = partyEmployeeRepository;
	}

	@Autowired
	public void setPartyPositionRepository(PartyPositionRepository partyPositionRepository) {
		this.partyPositionRepository = partyPositionRepository;
	}

	@Autowired
	public void setDefaultPartyRoleRepository(DefaultPartyRoleRepository defaultPartyRoleRepository) {
		this.defaultPartyRoleRepository = defaultPartyRoleRepository;
	}

	@Autowired
	public void setPartyEntity(PartyEntity partyEntity) {
		this.partyEntity = partyEntity;
	}

	@Autowired
	public void setPartyGroupRepository(PartyGroupRepository partyGroupRepository) {
		this.partyGroupRepository = partyGroupRepository;
	}

	@ApiOperation(value = "根据拓展属性查询参与者id", notes = "根据拓展属性查询参与者id")	
	@Override
	public APIResult<List<String>> findByAttrKeyValue(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true)APIRequest request) {
		// Only the request's parameter list is used; handleParameter turns it into the ids of
		// employee parties that match every usable attribute filter.
		APIResult<List<String>> result= new APIResult<List<String>>();
		List<APIRequestParameter> parameters = request.getParameters();
		try {	//根据参数查询符合要求的用户
			List<String> entityIds=handleParameter(parameters);
			result.setData(entityIds);
		} catch (Exception e) {
			// Errors are not rethrown: the entity error code and text plus the exception go into
			// result, and its data is left unset.
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "左树数据展示", notes = "左树数据展示")
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeByType(
			@ApiParam(name = "partyType", value = "参与者类型", required = false) @RequestParam(name = "partyType", required = false, defaultValue="employee") String partyType) {		
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			// When the caller omits partyType, the request binding supplies employee, so this
			// never receives a missing type from an HTTP call.
			List<PartyEntityTreePo> groupTreeList=partyEntityRepository.getTreeByType(partyType);
			result.setData(groupTreeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	@Override
	public APIResult<PartyEntityPo> getByIdPartyType(
			@ApiParam(name = "entityId", value = "参与者id", required = true)  @RequestParam(name = "entityId", required = true) String entityId,
			@ApiParam(name = "partyType", value = "参与者类型", required = false)  @RequestParam(name = "partyType", required = false) String partyType) {
		APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
		try {
			// partyType is optional and reaches the repository as null when it is not sent.
			PartyEntityPo po = partyEntityRepository.getByIdPartyType(entityId, partyType);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByIds(
			@ApiParam(name="idKeyVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) IdKeyVo idKeyVo) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			List<PartyEntityPo> data = partyEntityRepository.findByIds(idKeyVo.getIds());
			// Turns a null repository result into an empty list, so the removeAll and add calls
			// below always have a list to work on.
			data = Optional.ofNullable(data).orElse(Lists.newArrayList());
			// With registration data enabled, null entries are stripped first. Then, for each
			// requested id, the registration record with that id is converted and appended. For
			// ids [a, b], two converted entries follow whatever the party table returned.
			if (RegDBConstants.REGISTER_ENABLED ) {
				// A one-element list holding null is passed because List.removeAll drops every
				// element equal to any member, which removes all null entries at once.
				data.removeAll(Lists.newArrayList(new PartyEntityPo[]{null}));
				List<String> ids = idKeyVo.getIds();
				for (String id : ids) {
					RegDataPo regDataPo = regDataRepository.get(id);
					PartyEntityPo user = RegDataToUser.toEntity(regDataPo);
					data.add(user);
				}
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByAliasPartyType(
			@ApiParam(name="idKeyVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) IdKeyVo idKeyVo) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			String partyType = idKeyVo.getPartyType();
			// Both inputs are checked before querying. A blank type or an empty alias list raises
			// NotRequiredI18nException with a localised message, and the catch below turns it into
			// an error result.
			if(StringUtil.isBlank(partyType)){
				throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.partyType"));
			}
			List<String> aliases = idKeyVo.getKeys();
			if(BeanUtils.isEmpty(aliases)){
				throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.alias"));
			}
			List<PartyEntityPo> data = partyEntityRepository.findByAliasPartyType(aliases, partyType);
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByIdsPartyType(
			@ApiParam(name="idKeyVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) IdKeyVo idKeyVo) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			String partyType = idKeyVo.getPartyType();
			// Same validation as the alias variant, but applied to ids: a blank party type or an
			// empty id list is rejected before any query runs.
			if(StringUtil.isBlank(partyType)){
				throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.partyType"));
			}
			List<String> ids = idKeyVo.getIds();
			if(BeanUtils.isEmpty(ids)){
				throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.entityId"));
			}
			List<PartyEntityPo> data = partyEntityRepository.findByIdPartyType(ids, partyType);
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	@Override
	@Deprecated
	public APIResult<PartyEntityPo> getByAlias(
			@ApiParam(name = "alias", value = "参与者标识", required = true)  @RequestParam(name = "alias", required = true) String alias) {
		APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
		try {
			// The alias is passed with a null party type, unlike getByAliasPartyType, which
			// requires the caller to give one.
			PartyEntityPo po = partyEntityRepository.getByAliasPartyType(alias, null);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByUserId(@ApiParam(name = "userId", value = "用户ID", required = true)  @RequestParam(name = "userId", required = true)String userId) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			// Parties directly related to the user come first, queried with both extra filters
			// null. findByUser then merges in the user's orgs, positions and roles, replacing
			// entries that compare equal.
			List<PartyEntityPo> res = new ArrayList<PartyEntityPo>();
			List<PartyEntityPo> entitys = new ArrayList<PartyEntityPo>();			
			entitys = partyEntityRepository.findByRelEntityIdRelType(userId, null, null);
			if (BeanUtils.isNotEmpty(entitys)) {
				res.addAll(entitys);
			}
			findByUser(userId, res);
			result.setData(res);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findAllByUserId(@ApiParam(name = "userId", value = "用户ID", required = true)  @RequestParam(name = "userId", required = true)String userId) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			// Reuses findByUserId, so this holds that call's result object, including any error it
			// already carries. The user's groups are then attached as the userGroupList variable
			// rather than mixed into the data list.
			result = findByUserId(userId);
			
			// 记录用户所在组
			List<PartyGroupPo> groupList = partyGroupRepository.findByUserId(userId);
			if(BeanUtils.isNotEmpty(groupList)){
				result.addVariable("userGroupList", groupList);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	/**
	 * Runs the same three steps for orgs, positions and roles. It collects the related records'
	 * ids, loads the party entities with those ids, and merges them into res. Each record's own id
	 * is looked up as a party entity id. Nothing is returned; res is changed in place.
	 */
	private void findByUser(String userId, List<PartyEntityPo> res) {
		List<PartyOrgPo> orgs = partyOrgRepository.findByUserId(userId);
		if (BeanUtils.isNotEmpty(orgs)) {
			List<String> ids = new ArrayList<String>();
			for (Iterator<PartyOrgPo> it = orgs.iterator(); it.hasNext();) {
				PartyOrgPo org = it.next();
				ids.add(org.getId());
			}
			List<PartyEntityPo> entities = partyEntityRepository.findByIds(ids);
			if (BeanUtils.isNotEmpty(entities)) {
				// removeAll before addAll replaces an entity already in res (by
				// PartyEntityPo.equals) instead of duplicating it. The replaced entry moves to the
				// end, so the list ends in the order direct relations, orgs, positions, roles.
				res.removeAll(entities);
				res.addAll(entities);
			}
		}
		List<PartyPositionPo> poses = partyPositionRepository.findByUserId(userId);
		if (BeanUtils.isNotEmpty(poses)) {
			List<String> ids = new ArrayList<String>();
			for (Iterator<PartyPositionPo> it = poses.iterator(); it.hasNext();) {
				PartyPositionPo pos = it.next();
				ids.add(pos.getId());
			}
			List<PartyEntityPo> entities = partyEntityRepository.findByIds(ids);
			if (BeanUtils.isNotEmpty(entities)) {
				res.removeAll(entities);
				res.addAll(entities);
			}
		}
		List<DefaultPartyRolePo> roles = defaultPartyRoleRepository.findUserRolesByUserId(userId);
		if (BeanUtils.isNotEmpty(roles)) {
			List<String> ids = new ArrayList<String>();
			for (Iterator<DefaultPartyRolePo> it = roles.iterator(); it.hasNext();) {
				DefaultPartyRolePo role = it.next();
				ids.add(role.getId());
			}
			List<PartyEntityPo> entities = partyEntityRepository.findByIds(ids);
			if (BeanUtils.isNotEmpty(entities)) {
				res.removeAll(entities);
				res.addAll(entities);
			}
		}
	}

	@ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByUserIdExceptRelation(
			@ApiParam(name = "exceptRelationVo", value = "exceptRelationVo", required = true) @RequestBody(required=true) ExceptRelationVo exceptRelationVo) {
		// Unpacks the VO and delegates, so both endpoints share one implementation and one error
		// handling path.
		return findByUserIdExceptRel(exceptRelationVo.getUserId(), exceptRelationVo.getExceptPartyRel());
	}
	
	@ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByUserIdExceptRel(
			@ApiParam(name = "userId", value = "用户ID", required = true)  @RequestParam(name = "userId", required = true)String userId,
			@ApiParam(name = "exceptPartyRel", value = "需要排除的关系数组", required = false)  @RequestParam(name = "exceptPartyRel", required = false)String[] exceptPartyRel) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			List<PartyEntityPo> res = new ArrayList<PartyEntityPo>();
			List<PartyEntityPo> entitys = new ArrayList<PartyEntityPo>();
			// A null or empty exclusion array is passed as null rather than an empty list.
			// Otherwise the array is wrapped by Arrays.asList without copying.
			entitys = partyEntityRepository.findByRelEntityIdRelType(userId, BeanUtils.isEmpty(exceptPartyRel) ? null : Arrays.asList(exceptPartyRel));
			if(BeanUtils.isNotEmpty(entitys)){
				res.addAll(entitys);
			}
			findByUser(userId, res);
			result.setData(res);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据参与者类型、等级ID获取参与者数据", notes = "根据参与者类型、等级ID获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findOrgChildrens(
			@ApiParam(name = "partyChildrenVo", value = "参与者对象", required = true)  @RequestBody(required = true) PartyChildrenVo partyChildrenVo) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try{
			List<String> aliases = partyChildrenVo.getAlias();
			// Returns early with no data set (not an empty list) when no aliases are given.
			if(BeanUtils.isEmpty(aliases)){
				return result;
			}
			List<PartyEntityPo> list = Lists.newArrayList();
			// Each alias is resolved as an org; aliases that match no org are skipped. The org's
			// path is then used to fetch every org at or under that path.
			for(String alias:aliases){
				com.lc.ibps.api.base.model.PartyEntity entity = partyEntityRepository.getByAliasPartyType(alias, PartyType.ORG.getValue());
				if(BeanUtils.isEmpty(entity)){
					continue;
				}
				List<PartyEntityPo> list0 = partyEntityRepository.findByPathPartyType(entity.getPath(), PartyType.ORG.getValue());
				if(BeanUtils.isEmpty(entity)){
					continue;
				}
				// removeAll before addAll keeps each org once. For example, if alias B lies under
				// alias A, B's subtree is already in the list from A; processing B removes those
				// entries and re-adds them at the end.
				list.removeAll(list0);
				list.addAll(list0);
			}
			result.setData(list);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据参与者类型、等级ID获取参与者数据", notes = "根据参与者类型、等级ID获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findChildren(
			@ApiParam(name = "alias", value = "参与者标识", required = true)  @RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)  @RequestParam(name = "partyType", required = false) String partyType,
			@ApiParam(name = "descendants", value = "是否递归查询", required = false, defaultValue="false")  @RequestParam(name = "descendants", required = false, defaultValue="false") boolean descendants) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			// If the alias is unknown, data stays null and no error is reported.
			com.lc.ibps.api.base.model.PartyEntity entity = partyEntityRepository.getByAliasPartyType(alias, partyType);
			if(BeanUtils.isNotEmpty(entity)){
				List<PartyEntityPo> list = null;
				// descendants=true searches by the entity's path for the whole subtree; false asks
				// only for rows whose parent id is this entity's id.
				if(descendants){
					list = partyEntityRepository.findByPathPartyType(entity.getPath(), partyType);
				}else{
					list = partyEntityRepository.findByParentIdPartyType(entity.getId(), partyType);
				}
				result.setData(list);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}

		return result;
	}
	
	@ApiOperation(value = "根据用户账号获取参与者数据", notes = "根据用户账号获取参与者数据")
	@Override
	public APIResult<List<PartyEntityPo>> findByAccount(@ApiParam(name = "account", value = "用户账号", required = true)  @RequestParam(name = "account", required = true)String account) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			// An unknown account gives an empty result with no error. Otherwise the work is done
			// by findByUserId with the account's user id, whose result is returned as is.
			PartyUserPo user = partyUserRepository.getByAccount(account);
			if(BeanUtils.isEmpty(user)){
				return result;
			}
			return findByUserId(user.getUserId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
			return result;
		}
	}
	
	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	@Override
	public APIResult<Map<String, Object>> getSelectorInfo(
			@ApiParam(name = "entityIds", value = "参与者id数组", required = true)  @RequestParam(name = "entityIds", required = true) String[] entityIds,
			@ApiParam(name = "type", value = "参与者类型", required = true)  @RequestParam(name = "type", required = true)  String type) {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		try {
			// Builds the entities' names joined by commas, in the same order as entityIds; the
			// final trailing comma is cut off. For example, ids [1, 2] named Sales and HR give
			// "Sales,HR".
			StringBuilder name= new StringBuilder();
			if (BeanUtils.isNotEmpty(entityIds)) {
				for(String entityId :entityIds){
					PartyEntityPo po = partyEntityRepository.getByIdPartyType(entityId, null);
					name.append(po.getName()).append(",");
				}
				if(name.length() > 0){
					name.setLength(name.length()-1);
				}
				Map<String,Object> map = new HashMap<String,Object>();
				// The map returns the caller's id array unchanged under "id" next to the joined
				// names. An empty id array leaves data unset.
				map.put("id", entityIds);
				map.put("name", name.toString());
				result.setData(map);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据(分级)组织id获取组织树", notes = "根据(分级)组织id获取组织树")
	@Override
	public APIResult<List<PartyEntityTreePo>> findOrgTreeByPid(
			@ApiParam(name = "orgIds", value = "组织id数组", required = true)  @RequestParam(name = "orgIds", required = true) String[] orgIds,
			@ApiParam(name = "entityIds", value = "参与者id数组", required = false)  @RequestParam(name = "entityIds", required = false) String[] entityIds) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> entityTreeList=new ArrayList<PartyEntityTreePo>();
			// 去除公共顶级节点，只保留第一个
			List<PartyEntityTreePo> tmp = null;
			// idx only marks the first pass. For orgIds [a, b], a is fetched with the flag true
			// and b with false, and the trees are appended in request order.
			int idx = 0;
			for(String orgId :orgIds){
				tmp = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, idx == 0);
				if(BeanUtils.isNotEmpty(tmp)){
					entityTreeList.addAll(tmp);
				}
				idx++;
			}
			// Filtering runs only when entityIds was sent and something was found; otherwise the
			// combined trees are returned unfiltered.
			if(entityIds != null && entityTreeList.size() > 0){
				entityTreeList = filterByIds(Arrays.asList(entityIds), entityTreeList);
			}
			result.setData(entityTreeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据(分级)组织id获取组织树", notes = "根据(分级)组织id获取组织树")
	@Override
	public APIResult<List<PartyEntityTreePo>> findPositionTreeByOid(
			@ApiParam(name = "orgId", value = "组织id", required = true)  @RequestParam(name = "orgId", required = false) String orgId,
			@ApiParam(name = "entityIds", value = "参与者ID数组", required = true)  @RequestParam(name = "entityIds", required = true) String[] entityIds) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> entityTreeList;
			// With an org id, the position tree is limited to that org; without one, positions of
			// all orgs are used. Both calls pass the entityIds list as a filter.
			if(StringUtil.isNotEmpty(orgId)){
				entityTreeList=partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, Arrays.asList(entityIds));
			}else{
				entityTreeList=partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), Arrays.asList(entityIds));
			}
			result.setData(entityTreeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取所有参与者", notes = "获取所有参与者")	
	@Override
	public APIResult<List<PartyEntityPo>> findAll() {
		APIResult<List<PartyEntityPo>> result= new APIResult<List<PartyEntityPo>>();
		try {
			List<PartyEntityPo> entitys = partyEntityRepository.findAll();
			result.setData(entitys);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存", notes = "保存参与者", extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> save(
			@ApiParam(name = "partyEntityPo", value = "参与者对象", required = true)  @RequestBody(required = true) PartyEntityPo partyEntityPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The guard avoids building the entity's string form unless debug logging is on.
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.save()--->partyEntityPo: {}",partyEntityPo.toString());
			}
			// A missing parent id is stored as "0", the same value filterByIds writes into kept
			// nodes' parent ids.
			if(StringUtil.isEmpty(partyEntityPo.getParentId())){
				partyEntityPo.setParentId("0");
			}
			partyEntity.save(partyEntityPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.save"));
			// The id is read from the PO after save returns, so the caller gets the id the saved
			// object carries.
			result.addVariable("id", partyEntityPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存参与者扩展属性", notes = "保存参与者扩展属性", extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> addAttr(
			@ApiParam(name = "partyEntityAttrVo", value = "参与者属性vo", required = true)  @RequestBody(required = true) PartyEntityAttrVo partyEntityAttrVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				// An empty attribute list is logged as "[]" so the debug line never calls toString
				// on a null list.
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.addAttr()--->attrValueVoList: {}",BeanUtils.isEmpty(partyEntityAttrVo.getAttrValueVoList())?"[]":partyEntityAttrVo.getAttrValueVoList().toString());
			}
			// Only the entity id and the attribute value list are taken from the VO; the domain
			// object does the rest.
			partyEntity.addAttr(partyEntityAttrVo.getEntityId(),  partyEntityAttrVo.getAttrValueVoList());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.addAttr"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除", notes = "删除参与者", extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "entityIds", value = "参与者ID数组", required = true)  @RequestParam(name = "entityIds", required = true) String[] entityIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole id array goes to the domain object in one call, and the success message is
			// set only if that call does not throw.
			partyEntity.deleteByIds(entityIds);		

			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	/**
	 * Starts from the ids of all employee-type parties and narrows them with retainAll once per
	 * usable parameter, so several filters combine as AND. With no usable parameter the full
	 * employee id list is returned.
	 */
	private List<String> handleParameter(List<APIRequestParameter> parameters){
		List<String> entityIds=getIds(partyEntityRepository.findByPartyType(PartyType.EMPLOYEE.getValue()));
		if (BeanUtils.isNotEmpty(parameters)) {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findByAttrKeyValue()--->params={}",parameters.toString());
			}
			String key;
			String value;
			String[] aryParaKey;
			List<PartyEntityPo> tmp = null;
			String attrKey;
			// 解析参数
			for (APIRequestParameter parameter : parameters) {
				key = parameter.getKey();
				// A parameter counts only if its key starts with QA^, its value is non-empty, and
				// the key splits on ^ into exactly two parts. For example, QA^dept is used with
				// attribute key dept, while QA^a^b is skipped.
				if (!key.startsWith("QA^")) {
					continue;
				}
				value = parameter.getValue();
				if (StringUtil.isEmpty(value)) {
					continue;
				}
				// ^ is a regex anchor, so it has to be escaped for String.split.
				aryParaKey = key.split("\\^");
				if (aryParaKey.length != 2) {
					continue;
				}
				attrKey = aryParaKey[1];
				if (StringUtils.isNotEmpty(value)) {
					// 根据扩展属性查询
					tmp = partyEntityRepository.findByAttrKeyValue(attrKey, value, PartyType.EMPLOYEE.getValue());
					// retainAll can only shrink the list. Once a filter matches nothing, entityIds
					// is empty and stays empty for the remaining parameters.
					entityIds.retainAll(getIds(tmp));
				}
			}
		}
		return entityIds;
	}
	
	/**
	 * Returns a new list, empty for a null or empty input and never null, so callers can call
	 * retainAll on it directly.
	 */
	private List<String> getIds(List<PartyEntityPo> list){
		List<String> ids = new ArrayList<String>();
		if (BeanUtils.isNotEmpty(list)) {
			for (PartyEntityPo po : list) {
				ids.add(po.getId());
			}	
		}
		return ids;
	}
	
	/**
	 * Keeps nodes whose id is listed plus every node with a null parent id. For the kept nodes
	 * that have a parent id, it sets that parent id to "0". An empty ids list returns the input
	 * list itself, not a copy.
	 */
	private List<PartyEntityTreePo> filterByIds(List<String> ids, List<PartyEntityTreePo> partyEntityList){
		List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
		if (BeanUtils.isNotEmpty(ids)) {
			for (PartyEntityTreePo partyEntityPo : partyEntityList) {
				// For example, ids [p2] over root (parent null), p1 (parent root) and p2 (parent
				// p1) keep root and p2; p2's parent id then becomes "0".
				if(ids.contains(partyEntityPo.getId())|| partyEntityPo.getParentId()==null){
					result.add(partyEntityPo);
				}
			}
			for(PartyEntityTreePo partyEntityPo:result){
				if(partyEntityPo.getParentId()==null){
					continue;
				}
				// This changes the tree objects themselves, so the nodes the repository returned
				// are modified, not copies.
				partyEntityPo.setParentId("0");
			}
		} else {
			result = partyEntityList;
		}
		return result;
	}
	
	
	@ApiOperation(value = "根据用户Id和类型查询数据", notes = "根据用户Id和类型查询数据")	
	@Override
	public APIResult<List<PartyEntityPo>> findByUserIdPartyType(
			@ApiParam(name = "userId", value = "用户id", required = true)  @RequestParam(name = "userId", required = true) String userId,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)  @RequestParam(name = "partyType", required = true) String partyType) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			List<PartyEntityPo> entitys = null;
			// Role and group types are rejected with their own state enums before querying. The
			// thrown BaseException is handed to setExceptionResult in the catch below, like any
			// other failure.
			if(partyType.equals(PartyType.ROLE.getValue())){
				throw new BaseException(StateEnum.ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY.getCode(), StateEnum.ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY.getText());
			}
			if(partyType.equals(PartyType.GROUP.getValue())){
				throw new BaseException(StateEnum.ERROR_ROLE_NOT_SUPPORT.getCode(), StateEnum.ERROR_ROLE_NOT_SUPPORT.getText());
			}
			entitys = partyEntityRepository.findByUserIdPartyType(userId, partyType);
			result.setData(entitys);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取用户组的父节点", notes = "获取用户组的父节点")	
	@Override
	public APIResult<List<PartyEntityPo>> findParents(
			@ApiParam(name = "alias", value = "别名", required = true)@RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)@RequestParam(name = "partyType", required = true)String partyType) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			// An unknown alias returns early with no data set.
			PartyEntityPo entity = partyEntityRepository.getByAliasPartyType(alias, partyType);
			if(BeanUtils.isEmpty(entity)){
				return result;
			}
			List<PartyEntityPo> list = new ArrayList<PartyEntityPo>();
			String entityId = null;
			// Walks upward by reading the current entity's parent id and loading that parent with
			// the same party type. It stops at an empty parent id or a parent that cannot be
			// loaded. The starting entity is not included, and the nearest parent comes first: for
			// C under B under A, with A's parent empty, the result is [B, A].
			while(StringUtil.isNotEmpty(entityId = entity.getParentId())){
				entity = partyEntityRepository.getByIdPartyType(entityId, partyType); 
				if(BeanUtils.isEmpty(entity)){
					break;
				}
				list.add(entity);
			}
			result.setData(list);
			return result;
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据别名类型获取参与者数据", notes = "根据别名类型获取参与者数据")
	@Override
	public APIResult<PartyEntityPo> getByAliasPartyType(
			@ApiParam(name = "alias", value = "别名", required = true)  @RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)  @RequestParam(name = "partyType", required = true) String partyType) {
		APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
		try {
			PartyEntityPo po = partyEntityRepository.getByAliasPartyType(alias, partyType);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取岗位树", notes = "查询岗位树")
	@Override
	@SuppressWarnings("unchecked")
	public APIResult<List<PartyEntityTreePo>> findPosTreeData(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			// 组织查询
			String type = RequestUtil.getString(request, "type");

			String orgId = RequestUtil.getString(request, "orgId");
			boolean hasSub = RequestUtil.getBoolean(request, "includeSub");
			String actionEntry = RequestUtil.getString(request, "actionEntry");

			// When QA^ parameters are present, they narrow position ids first, and no match
			// returns an empty list at once. ids stays null when no filters are given. Only the
			// case 0 and 1 queries receive it; cases 2 and 3 use the filters only for the early
			// return.
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");

			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
				if (BeanUtils.isEmpty(data)) {
					result.setData(new ArrayList<PartyEntityTreePo>());
					return result;
				}
				ids = data;
			}

			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData()--->orgId={}, type={}", orgId, type);
			}
			List<PartyEntityTreePo> data = null;
			int range = 0;
			if (StringUtil.isNumeric(type)) {
				range = Integer.parseInt(type);
			}
			switch (range) {
			case 3:
				// 指定岗位
				String partyId = RequestUtil.getString(request, "partyId");
				// partyId holds comma-separated ids. With includeSub, they are searched by path,
				// so positions under them are included; otherwise only the listed positions are
				// built into a tree.
				List<String> partyIdList = Arrays.asList(partyId.split(","));
				if(hasSub){
					data = partyEntityRepository.findByPath(partyIdList, PartyType.POSITION.getValue());
				}else{
					data = partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
				}
				
				break;
			case 2:
				// 当前用户所在岗位
				String userId = ContextUtil.getCurrentUserId();
				PartyEmployee employee = partyEmployeeRepository.get(userId);
				if (BeanUtils.isEmpty(employee) || StringUtil.isBlank(employee.getPositions())) {
					result.setData(new ArrayList<PartyEntityTreePo>());
					return result;
				}
				List<String> posIds = Arrays.asList(employee.getPositions().split(","));
				data = partyEntityRepository.getTreeByType(posIds, PartyType.POSITION.getValue(), hasSub);
				break;
			case 1:
			case 0:
				// 根据组织id
				if (StringUtil.isNotEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
					data = partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, ids);
				} else if (StringUtil.isEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
					data = partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), ids);
				} else if (StringUtil.isEmpty(orgId) && StringUtil.isNotEmpty(actionEntry) && "selector".equals(actionEntry)) {
					data = partyEntityRepository.findTreeByTypeAndFliterOrgJson(PartyType.POSITION.getValue(), ids);
				}
				break;
			default:
				break;
			}
			if (logger.isDebugEnabled()) {
				// Logs an empty string rather than failing when no branch set data.
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() --->data={}",
						data != null ? Arrays.toString(data.toArray()) : "");
			}
			result.setData(data);
		} catch (Exception e) {
			// Position endpoints report ERROR_POSITION instead of the ERROR_ENTITY code used
			// elsewhere.
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取所有岗位树", notes = "查询所有岗位树")
	@Override
	@SuppressWarnings("unchecked")
	public APIResult<List<PartyEntityTreePo>> findPosTreeDataByAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {

			// 组织查询

			String orgId = RequestUtil.getString(request, "orgId");
			String actionEntry =RequestUtil.getString(request, "actionEntry");
			
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			
			// Attribute filters only decide whether to stop early. On no match it returns with no
			// data set, while the sibling tree methods set an empty list. The branches below pass
			// null instead of the matched ids.
			if (BeanUtils.isNotEmpty(attrParams)) {
	            List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
	            if (BeanUtils.isEmpty(data)) {
	                return result;
	            }
	        }
			
			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() ---> orgId={}", orgId);
			}
			List<PartyEntityTreePo> data = null;
			// 根据组织id
			if (StringUtil.isNotEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
				data = partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, null);
			} else if (StringUtil.isEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
				data = partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), null);
			} else if(StringUtil.isEmpty(orgId) && StringUtil.isNotEmpty(actionEntry) && "selector".equals(actionEntry)){
				data = partyEntityRepository.findTreeByTypeAndFliterOrgJson(PartyType.POSITION.getValue(), null);
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}
	
	
	@ApiOperation(value = "获取所在岗位树", notes = "查询所在岗位树")
	@Override
	@SuppressWarnings("unchecked")
	public APIResult<List<PartyEntityTreePo>> findPosTreeDataByThePos(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			// Super users get the full position tree from the same request instead of only their
			// own positions.
			if(ContextUtil.isSuper()){
				return findPosTreeDataByAll(request);
			}
			// 组织查询

			String orgId = RequestUtil.getString(request, "orgId");
			
			boolean hasSub = RequestUtil.getBoolean(request, "includeSub");
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			
			// The attribute filter acts only as an early exit here; the tree below is built from
			// the user's positions alone.
			if (BeanUtils.isNotEmpty(attrParams)) {
	            List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
	            if (BeanUtils.isEmpty(data)) {
	                result.setData(new ArrayList<PartyEntityTreePo>());
	                return result;
	            }
	        }
			
			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() ---> orgId={}", orgId);
			}
			// Same lookup as case 2 of findPosTreeData: the employee's comma-separated position
			// ids, expanded to descendants when includeSub is true.
			String userId = ContextUtil.getCurrentUserId();
			PartyEmployee employee = partyEmployeeRepository.get(userId);
			if (BeanUtils.isEmpty(employee) || StringUtil.isBlank(employee.getPositions())) {
				result.setData(new ArrayList<PartyEntityTreePo>());
				return result;
			}
			List<String> posIds = Arrays.asList(employee.getPositions().split(","));
			List<PartyEntityTreePo> data =  partyEntityRepository.getTreeByType(posIds, PartyType.POSITION.getValue(), hasSub);
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取指定岗位树", notes = "查询指定岗位树")
	@Override
	@SuppressWarnings("unchecked")
	public APIResult<List<PartyEntityTreePo>> findPosTreeDataByPos(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			// 组织查询

			String orgId = RequestUtil.getString(request, "orgId");
			
			boolean hasSub = RequestUtil.getBoolean(request, "includeSub");
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			
			if (BeanUtils.isNotEmpty(attrParams)) {
	            List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
	            if (BeanUtils.isEmpty(data)) {
	                result.setData(new ArrayList<PartyEntityTreePo>());
	                return result;
	            }
	        }
			
			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() ---> orgId={}", orgId);
			}
			
			// partyId is split on commas as in case 3 of findPosTreeData, and includeSub picks the
			// path search or the by-ids tree.
			String partyId = RequestUtil.getString(request, "partyId");
			List<String> partyIdList = Arrays.asList(partyId.split(","));
			List<PartyEntityTreePo> data ;
			if(hasSub){
				data = partyEntityRepository.findByPath(partyIdList, PartyType.POSITION.getValue());
			}else{
				data = partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}
	
	/**
	 * Like handleParameter, but for any party type, with map entries and comma-separated values.
	 * Each non-empty value is its own retainAll filter, so a party must match all values, not any
	 * of them. For example, {level: "1,2"} keeps only parties matching both level=1 and level=2.
	 */
	private List<String> findByAttrKeyValue(Map<String, Object> map, String partyType) {
        List<String> entitys = getIds(partyEntityRepository.findByPartyType(partyType));
        List<PartyEntityPo> tmp = null;
        String[] mapValue = null;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
        	// Each map value is cast to String, so a non-String value throws ClassCastException,
        	// which the calling endpoint's catch reports.
        	mapValue = ((String) entry.getValue()).split(",");
        	for(String value : mapValue) {
        		if (StringUtil.isNotEmpty(value)) {
                    tmp = partyEntityRepository.findByAttrKeyValue(entry.getKey(), value, partyType);
                    entitys.retainAll(getIds(tmp));
                }
        	}
        }
        return entitys;
    }
	
	//获取指定节点的父节点，只获取直接的父节点
	@ApiOperation(value = "获取用户组的直接父节点", notes = "获取用户组的直接父节点")	
	@Override
	public APIResult<PartyEntityPo> getDirectParent(@ApiParam(name = "alias", value = "别名", required = true)@RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)@RequestParam(name = "partyType", required = true)String partyType) {
		APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
		try {
			// Only one step up: the parent is loaded with the same party type. If no parent is
			// found, data is null but the success message is still set.
			PartyEntityPo entity = partyEntityRepository.getByAliasPartyType(alias, partyType);
			if(BeanUtils.isEmpty(entity)){
				return result;
			}
			String entityId = entity.getParentId();
			entity = partyEntityRepository.getByIdPartyType(entityId, partyType); 
			result.setData(entity);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.getDirectParent"));
			return result;
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "参与者数据转换", notes = "参与者数据转换")
	@Override
	public APIResult<Map<String, Map<String, String>>> transfer(@ApiParam(name = "idKeyVo", value = "参与者id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
		try {
			// Builds a map from id to its name, alias and partyType. Ids with no entity are simply
			// absent, and duplicate ids collapse to one key. Empty input gives an empty map rather
			// than null.
			Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				List<PartyEntityPo> entitys = partyEntityRepository.findByIds(idKeyVo.getIds());
				for (PartyEntityPo entity : entitys) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", entity.getName());
					map.put("alias", entity.getAlias());
					map.put("partyType", entity.getPartyType());
					mapData.put(entity.getId(), map);
				}
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "通过ID转换为名称", notes = "通过ID转换为名称")
	public APIResult<PartyEntityTransResultVo> trans(
			@ApiParam(name = "transVo", value = "需要转换的VO对象", required = true) @RequestBody(required = true) PartyEntityTransVo transVo) {
		APIResult<PartyEntityTransResultVo> result = new APIResult<PartyEntityTransResultVo>();
		try {
			// All conversion logic lives in PartyTransferUtil; this method only wraps its result
			// and errors.
			PartyEntityTransResultVo resultVo = PartyTransferUtil.transferForBpm(transVo);
			result.setData(resultVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "检查某用户ID是否在指定的范围", notes = "检查某用户ID是否在指定的范围")
	@Override
	public APIResult<List<Boolean>> checkIfContain(
			@ApiParam(name = "checkVo", value = "VO对象", required = true) @RequestBody(required = true) PartyEntityCheckVo checkVo) {
		APIResult<List<Boolean>> result = new APIResult<List<Boolean>>();
		try {
			// An empty or missing source list returns with no data set.
			List<Map<String, String>> source = checkVo.getSource();
			if (BeanUtils.isEmpty(source)) {
				return result;
			}
			List<Boolean> data = new ArrayList<Boolean>(source.size());
			String userId = checkVo.getUserId();
			// Gives one Boolean per source map, in order. A map yields true as soon as any of its
			// type/value entries includes the user, and the labelled continue skips that map's
			// remaining entries. An empty map yields false. For example, [{org: x}, {role: y, pos:
			// z}] with the user only in z gives [false, true].
			sourceLoop:
			for (Map<String, String> map : source) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String type = entry.getKey();
					String value = entry.getValue();
					Boolean isInclude = ExtractUtil.isInclude(type, value, userId);
					if (isInclude) {
						data.add(true);
						continue sourceLoop;
					}
				}
				data.add(false);
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "参与者列表(分页)", notes = "根据传入参数查询，并返回参与者列表")
	public APIResult<APIPageList<PartyEntityPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEntityPo>> result = new APIResult<APIPageList<PartyEntityPo>>();
		try {
			// Filtering and paging are built from the request by the inherited getQueryFilter, and
			// the returned rows are wrapped by getAPIPageList.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyEntityPo> data = partyEntityRepository.query(queryFilter);
			APIPageList<PartyEntityPo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "计算抽取用户", notes = "根据传入参数查询用户")
	@Override
	public APIResult<List<String>> extraUser(
			@ApiParam(name="voList",value="需要计算用户请求对象",required=true) @RequestBody(required=true) List<ExtractUserVo> voList) {
		APIResult<List<String>> result= new APIResult<List<String>>();
		try {
			List<String> userIds = new ArrayList<String>();
			// Each VO's comma-separated ids are expanded to user ids according to its type. The
			// combined ids pass through a HashSet, so duplicates across VOs are removed and the
			// original order is not kept.
			for(ExtractUserVo vo:voList){
				String[] idArr = vo.getIdStr().split(",");
				userIds.addAll(ExtractUtil.getUserByType(vo.getType(), idArr));
			}
			result.setData(new ArrayList<String>(new HashSet<String>(userIds)));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据别名类型转换成Id", notes = "根据别名类型转换成Id")
	@Override
	public APIResult<List<String>> transAlias2Id(
			@ApiParam(name="voList",value="需要计算用户请求对象",required=true) @RequestBody(required=true) List<ExtractUserVo> voList) {
		APIResult<List<String>> result= new APIResult<List<String>>();
		try {
			List<String> userIds = new ArrayList<String>();
			// Adds exactly one string per VO, in VO order, whatever transAlias2Id returns for that
			// VO's alias array; nothing is deduplicated.
			for(ExtractUserVo vo:voList){
				String[] aliasArr = vo.getKeyStr().split(",");
				userIds.add(PartyTransUtil.transAlias2Id(vo.getType(), aliasArr));
			}
			result.setData(userIds);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}


	@ApiOperation(value = "参与者数据转换,通过名字查询", notes = "参与者数据转换，通过名字查询")
	@Override
	public APIResult<Map<String, Map<String, Object>>> transferByNames(
			@ApiParam(name = "nameVo", value = "名字信息集合", required = true) @RequestBody(required = true) NameVo nameVo) {
		APIResult<Map<String, Map<String, Object>>> result = new APIResult<Map<String, Map<String, Object>>>();
		try {
			Map<String, Map<String, Object>> mapData = new HashMap<String, Map<String, Object>>();
			// A null VO leaves the empty map in place. Otherwise the four name lists go to the
			// repository in one call, and its map is returned unchanged.
			if (BeanUtils.isNotEmpty(nameVo)) {
				mapData = partyEntityRepository.findByNames(nameVo.getUserNames(), nameVo.getOrgNames(), nameVo.getRoleNames(), nameVo.getPosNames());
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

}
