/*
 * Manages sub-systems, reading through SubSystemRepository and writing through the SubSystem
 * domain object, whose only calls here are save and deleteByIds. The query endpoint returns a
 * paged list, while find drops paging and, through the private query and getFilterParent, keeps
 * only rows that are not parents of other matched rows, plus the configured default sub-system.
 * findTreeData appends the root and has SubSytemBuilder build the tree, getDefaultSystem returns
 * an unsaved template for a new child, and findCurrentUserSubSystem scopes by super flag and
 * account. Failures become ERROR_SYSTEM_SUBSYSTEM results, and save reports them through
 * setDeepExceptionResult.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ISubSystemMgrService;
import com.lc.ibps.common.api.ISubSystemService;
import com.lc.ibps.org.auth.builder.SubSytemBuilder;
import com.lc.ibps.org.auth.domain.SubSystem;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jodd.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 子系统管理
 *
 */
@Api(tags = {"子系统管理"}, value = "子系统管理")
@Service
public class SubSystemProvider  extends GenericProvider implements ISubSystemService,ISubSystemMgrService{

	// Read from auth.subsys.default.id, falling back to "1"; the private query keeps the row with
	// this id even when it is a parent.
	@Value("${auth.subsys.default.id:1}")
	private String defaultSystemId;

	private SubSystemRepository subSystemRepository;

	// The domain object handles writes (save, deleteByIds), while the repository field handles
	// reads.
	private SubSystem subSystem;

	@Autowired
	public void setSubSystemRepository(SubSystemRepository subSystemRepository) {
		this.subSystemRepository = subSystemRepository;
	}
	@Autowired
	public void setSubSystem(SubSystem subSystem) {
		this.subSystem = subSystem;
	}
	
	@ApiOperation(value = "获取子系统列表", notes = "获取子系统列表")
	public APIResult<APIPageList<SubSystemPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<SubSystemPo>> result = new APIResult<APIPageList<SubSystemPo>>();
		List<APIRequestParameter> parameters = request.getParameters();
		if(logger.isDebugEnabled()){
			// Parameters are logged only at debug level, and an empty or null list is logged as an
			// empty string.
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.query()--->params: {}", BeanUtils.isNotEmpty(parameters)?parameters.toString():"");
		}
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			List<SubSystemPo> list = subSystemRepository.query(queryFilter);
			// The filter's paging stays in force here, unlike in find, which clears it.
			APIPageList<SubSystemPo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取子系统列表(不分页)", notes = "获取子系统列表(不分页)")
	public APIResult<List<SubSystemPo>> find(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<List<SubSystemPo>> result = new APIResult<List<SubSystemPo>>();
		List<APIRequestParameter> parameters = request.getParameters();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.find()--->params: {}", BeanUtils.isNotEmpty(parameters)?parameters.toString():"");
		}
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// This calls the private query(QueryFilter) overload, not the endpoint, so paging is
			// dropped and parent rows are filtered out.
			List<SubSystemPo> list = query(queryFilter);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取所有的子系统", notes = "获取所有的子系统")
	public APIResult<List<SubSystemPo>> findAllSubSystem(){
		APIResult<List<SubSystemPo>> result = new APIResult<List<SubSystemPo>>();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findAllSubSystem()--->");
		}
		try {
			List<SubSystemPo> list = subSystemRepository.findAll();
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取树资源", notes = "获取树资源")
	public APIResult<List<SubSystemPo>> findTreeData() {
		APIResult<List<SubSystemPo>> result = new APIResult<List<SubSystemPo>>();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findTreeData()--->");
		}
		try {
			List<SubSystemPo> subSystemList = subSystemRepository.findAll();
			// The root and the tree build are skipped when there are no sub-systems, and the empty
			// or null list is returned as is.
			if(BeanUtils.isNotEmpty(subSystemList)){
				// The root is looked up with the key "0" and appended after every other sub-system
				// before SubSytemBuilder.build runs on the whole list.
				SubSystemPo subSystemPo = subSystemRepository.getRoot("0");
				subSystemList.add(subSystemPo);

				// 构建树结构。
				SubSytemBuilder.build(subSystemList);
			}
			result.setData(subSystemList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取子系统", notes = "获取子系统")
	public APIResult<SubSystemPo> getSubSystem(@ApiParam(name = "systemId", value = "子系统id", required = true)  @RequestParam(name = "systemId", required = true) String systemId) {
		APIResult<SubSystemPo> result = new APIResult<SubSystemPo>();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.getSubSystem()--->systemId: {}", systemId);
		}
		try {
			SubSystemPo subSystemPo = subSystemRepository.get(systemId);
			// The fetched row goes through SubSytemBuilder.build before it is returned.
			SubSytemBuilder.build(subSystemPo);
			result.setData(subSystemPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取默认子系统", notes = "获取默认子系统")
	public APIResult<SubSystemPo> getDefaultSystem(@ApiParam(name = "parentId", value = "父id", required = true)  @RequestParam(name = "parentId", required = true) String parentId) {
		APIResult<SubSystemPo> result = new APIResult<SubSystemPo>();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.getDefaultSystem()--->parentId: {}", parentId);
		}
		try {
			// This placeholder becomes the parent name when no stored sub-system has the given
			// parent id.
			String parentName = "无";

			// The template is new and unsaved: local, with a fixed icon class and the given parent
			// id, and no id of its own.
			SubSystemPo subSystemPo = new SubSystemPo();
			subSystemPo.setParentId(parentId);
			subSystemPo.setIsLocal(true);
			subSystemPo.setLogo("ibps-icon ibps-icon-cogs");
			SubSystemPo parent = subSystemRepository.get(parentId);
			if(BeanUtils.isEmpty(parent)){
				subSystemPo.setParentName(parentName);
			}else{
				subSystemPo.setParentName(parent.getName());
			}
			result.setData(subSystemPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取用户子系统", notes = "获取用户子系统")
	public APIResult<List<SubSystemPo>> findCurrentUserSubSystem() {
		APIResult<List<SubSystemPo>> result = new APIResult<List<SubSystemPo>>();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findCurrentUserSubSystem()--->");
		}
		
		try {
			// The super flag and the current account are both passed, and the repository decides
			// the scope from them.
			List<SubSystemPo> subsystemList = subSystemRepository.getSubsystemListByUser(ContextUtil.isSuper(), ContextUtil.getCurrentUserAccount());
			result.setData(subsystemList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存", notes = "保存子系统",extensions = @Extension(properties = {
            @ExtensionProperty(name = "submitCtrl", value = "Y")
    }))
	@Signature
	public APIResult<Void> save(@ApiParam(name = "subSystemPo", value = "子系统对象", required = true)  @RequestBody(required = true) SubSystemPo subSystemPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.SubSystemProvider.save()--->subSystemPo: {}", subSystemPo.toString());
			}
			// A non-local sub-system must have a home page, and jodd's isBlank treats null, empty
			// and whitespace-only values as missing. The thrown BaseException is caught below and
			// reported with its HOMEPAGE_EMPTY code.
			if(!subSystemPo.getIsLocal() && StringUtil.isBlank(subSystemPo.getHomePage())){
				throw new BaseException(StateEnum.ERROR_SYSTEM_HOMEPAGE_EMPTY.getCode(), StateEnum.ERROR_SYSTEM_HOMEPAGE_EMPTY.getText());
			}
			// The id is read only after save, so the returned variable holds whatever id the
			// object carries once saved.
			subSystem.save(subSystemPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.SubSystemProvider.save"));
			result.addVariable("id", subSystemPo.getId());// 实体id
		} catch (Exception e) {
			// This uses the deep variant of exception reporting, unlike the other endpoints, which
			// call setExceptionResult.
			setDeepExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除子系统", notes = "删除子系统",extensions = @Extension(properties = {
            @ExtensionProperty(name = "submitCtrl", value = "Y")
    }))
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "systemIds", value = "子系统id数组", required = true)  @RequestParam(name = "systemIds", required = true) String[] systemIds, 
			@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false)  @RequestParam(required=false, defaultValue = "false", name = "cascade") boolean cascade) {
		APIResult<Void> result = new APIResult<Void>();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.remove()--->systemIds: {}, cascade: {}", ArrayUtil.toString(systemIds), cascade);
		}
		try {
			// The ids and the cascade flag go straight to the domain object, and cascade defaults
			// to false when the request omits it.
			subSystem.deleteByIds(systemIds, cascade);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.SubSystemProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
		}
		return result;
	}

	// Returns every matching row that is not a parent of another matching row, plus the default
	// sub-system, without duplicates. Paging is dropped first.
	private List<SubSystemPo> query(QueryFilter queryFilter) {
		queryFilter.setPage(null);
		List<SubSystemPo> subSystemLists = subSystemRepository.query(queryFilter);
		if(BeanUtils.isEmpty(subSystemLists)){
			// With no matches the shared empty list from Collections is returned.
			return Collections.emptyList();
		}
		List<SubSystemPo> list = new ArrayList<SubSystemPo>();
		for (SubSystemPo subSystemPo : subSystemLists) {
			// The default row is collected separately so it survives getFilterParent even when
			// other rows name it as parent.
			if(subSystemPo.getId().equals(defaultSystemId)){
				list.add(subSystemPo);
			}
		}
		
		// Example with rows A(id 1, parent 0), B(id 2, parent 1) and C(id 3, parent 1) and default
		// id 1: getFilterParent gives [B, C], and adding the default gives [B, C, A].
		List<SubSystemPo> subSystemList = getFilterParent(subSystemLists);
		subSystemList.addAll(list);
		
		List<SubSystemPo> res = new ArrayList<SubSystemPo>();
		// Duplicates are removed by List.contains, which compares with equals, keeping first
		// positions. With default id 2 in the example above, [B, C, B] becomes [B, C].
		for (SubSystemPo subSystemPo : subSystemList) {
			if(!res.contains(subSystemPo)){
				res.add(subSystemPo);
			}
		}
		return res;
	}

	// Works in two passes: it collects each distinct parent id, then keeps the rows whose own id
	// is not among them, in input order. A null parent id is collected like any other value, and
	// only parents inside the given list count.
	private List<SubSystemPo> getFilterParent(List<SubSystemPo> subSystemLists) {
		List<SubSystemPo> subSystemList = new ArrayList<SubSystemPo>();
		List<String> pids = new ArrayList<String>();
		for (SubSystemPo subSystemPo : subSystemLists) {
			if(!pids.contains(subSystemPo.getParentId())){
				pids.add(subSystemPo.getParentId());
			}
		}
		for (SubSystemPo subSystemPo : subSystemLists) {
			if(!pids.contains(subSystemPo.getId())){
				subSystemList.add(subSystemPo);
			}
		}
		return subSystemList;
	}
}
