/*
 * Provides a paged query, single lookup, save and delete for role rights records. Reads use
 * PartyRoleRightsRepository directly, and writes use the injected PartyRoleRights domain object.
 * Every method catches any exception and passes it to setExceptionResult with the general
 * StateEnum.ERROR code and text, then returns the result. Unlike the graded-management provider,
 * save and remove carry no @Signature, and their success messages are fixed Chinese strings rather
 * than i18n keys.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyRoleRightsService;
import com.lc.ibps.org.domain.PartyRoleRights;
import com.lc.ibps.org.persistence.entity.PartyRoleRightsPo;
import com.lc.ibps.org.repository.PartyRoleRightsRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre> 
 * 描述：角色权限 服务提供实现类
 * </pre>
 */
@Api(tags = "角色权限管理", value = "角色权限数据")
@Service
public class PartyRoleRightsProvider extends GenericProvider implements IPartyRoleRightsService {
	/**
	 * 角色权限仓库类
	 */
	private PartyRoleRightsRepository partyRoleRightsRepository;
	
	/**
	 * 角色权限领域类
	 */
	private PartyRoleRights domain;
	
	
	/**
	 * Setter injection: both references stay null until Spring sets them, and domain is one shared
	 * instance used by every save and remove.
	 */
	@Autowired
	public void setPartyRoleRightsRepository(PartyRoleRightsRepository partyRoleRightsRepository) {
		this.partyRoleRightsRepository = partyRoleRightsRepository;
	}
	
	@Autowired
	public void setDomain(PartyRoleRights domain) {
		this.domain = domain;
	}


	/**
	 * 角色权限列表(分页条件查询)数据
	 * 
	 * @param request 查询请求
	 */
	@Override
	@ApiOperation(value = "角色权限列表(分页条件查询)数据", notes = "角色权限列表(分页条件查询)数据")
	public APIResult<APIPageList<PartyRoleRightsPo>> query(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true)@RequestBody(required=true)APIRequest request) {
		APIResult<APIPageList<PartyRoleRightsPo>> result = new APIResult<APIPageList<PartyRoleRightsPo>>();
		try {
			// Same flow as the other paged queries: the request becomes a QueryFilter, the
			// repository returns rows, and the rows are wrapped as an APIPageList.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyRoleRightsPo> data=partyRoleRightsRepository.query(queryFilter);
			APIPageList<PartyRoleRightsPo> apiPageData=getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) { 
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}
	
	/**
	 * 根据id查询角色权限
	 * 
	 * @param id 查询id
	 */
	@Override
	@ApiOperation(value = "根据id查询角色权限", notes = "根据id查询角色权限")
	public APIResult<PartyRoleRightsPo> get(
			@ApiParam(name="id",value="查询id",required=true)@RequestParam(name="id",required=true)String id
			) {
		APIResult<PartyRoleRightsPo> result = new APIResult<PartyRoleRightsPo>();
		try {
			// The id goes straight to the repository, and the data is whatever it returns for that
			// id.
			PartyRoleRightsPo partyRoleRightsPo = partyRoleRightsRepository.get(id);
			result.setData(partyRoleRightsPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	
	/**
	 * 保存角色权限
	 * 
	 * @param partyRoleRightsPo 角色权限对象
	 */
	@Override
	@ApiOperation(value = "保存", notes = "保存角色权限信息", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	public APIResult<Void> save(
			@ApiParam(name="partyRoleRightsPo",value="角色权限对象",required=true)@RequestBody(required=true)PartyRoleRightsPo partyRoleRightsPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Logged at info level with no guard, so toString runs on every save whatever the log
			// level.
			logger.info(" com.lc.ibps.org.provider.PartyRoleRightsProvider.save()--->partyRoleRightsPo: {}",partyRoleRightsPo.toString());
			// No existence check runs first here and no id is returned, so the caller only gets
			// the message or the error result.
			domain.save(partyRoleRightsPo);
			result.setMessage("保存角色权限成功");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}
	
	/**
	 * 根据ID删除角色权限信息
	 * 
	 * @param ids 角色权限ID数组
	 */
	@Override
	@ApiOperation(value = "删除", notes = "删除角色权限", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	public APIResult<Void> remove(
			@ApiParam(name="ids",value="角色权限ID数组",required=true)@RequestParam(name="ids",required=true)String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Deletes all given ids in one domain call. On an exception the success message below
			// is never set.
			domain.deleteByIds(ids);
			result.setMessage("删除角色权限成功");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

}
