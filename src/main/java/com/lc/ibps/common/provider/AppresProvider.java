/*
 * Serves the mobile menu resources, stored under system id "app" by default, as provider endpoints
 * for tree reads, create, delete, move, sort, XML import and export, role grants, favorites and
 * tenant checked-state views. Reads and existence checks go through appresRepository, while writes
 * go through the injected domain objects appres, appResFavorites and roleResource. Every endpoint
 * except exportXml wraps its work in try/catch and turns any exception into an error APIResult
 * through setExceptionResult, so callers get a result object instead of a thrown error. The tenant
 * view switches the thread's tenant and data source inside a helper and restores both in a finally
 * block before the root lookup runs.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.util.ExceptionUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.api.IAppresMgrService;
import com.lc.ibps.common.api.IAppresService;
import com.lc.ibps.common.vo.ResourceFavoritesVo;
import com.lc.ibps.common.vo.ResourceIdsVo;
import com.lc.ibps.common.vo.ResourceSortFavoritesVo;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.app.domain.AppResFavorites;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 移动端系统资源管理
 */
@Api(tags = "移动端系统资源管理", value = "移动端系统资源管理")
@Service
public class AppresProvider extends GenericProvider implements IAppresService, IAppresMgrService {
	
	/**
	 * Source of every read in this provider: tree levels, role-checked lists, favorites queries,
	 * XML export text, the max sequence number and the alias and sequence-number existence counts.
	 */
	private AppresRepository appresRepository;
	/**
	 * Used only by the deprecated updateResource, to turn a role id into the role alias sent to
	 * authAppApi.
	 */
	private DefaultPartyRoleRepository partyRoleRepository;
	/**
	 * Receives a role alias plus resource aliases in updateResource so the grant is mirrored there
	 * after the role binding is saved.
	 */
	private AuthAppApi authAppApi;
	/**
	 * Domain object through which resource writes go: save, delete, import, sort, move and the
	 * type backfill in updateNode.
	 */
	private Appres appres;
	/**
	 * Favorites writes, keyed either by the current user's id or by AppResFavorites.SYS_USER_ID
	 * for the shared system-level list.
	 */
	private AppResFavorites appResFavorites;
	/**
	 * Role-to-resource binding writes; both updateResource variants build a RoleResourcePo
	 * carrying role and system and hand it here.
	 */
	private RoleResource roleResource;
	
	/**
	 * Setter injection: Spring calls these while creating the bean, so all six fields are set
	 * before any endpoint can run.
	 */
	@Autowired
	public void setAppresRepository(AppresRepository appresRepository) {
		this.appresRepository = appresRepository;
	}
	
	@Autowired
	public void setPartyRoleRepository(DefaultPartyRoleRepository partyRoleRepository) {
		this.partyRoleRepository = partyRoleRepository;
	}
	
	@Autowired
	public void setAuthAppApi(AuthAppApi authAppApi) {
		this.authAppApi = authAppApi;
	}
	
	@Autowired
	public void setAppres(Appres appres) {
		this.appres = appres;
	}
	
	@Autowired
	public void setAppResFavorites(AppResFavorites appResFavorites) {
		this.appResFavorites = appResFavorites;
	}
	
	@Autowired
	public void setRoleResource(RoleResource roleResource) {
		this.roleResource = roleResource;
	}
	
	@ApiOperation(value = "保存移动端资源菜单",
			notes = "保存移动端资源菜单",
			extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> save(
			@ApiParam(name = "appresPo", value = "app资源信息对象", required = true) @RequestBody(required = true) AppresPo appresPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.save()--->appresPo: {}", appresPo.toString());
			}
			// Alias uniqueness is checked before the sequence number, so when both collide the
			// caller sees the alias message; a positive count from either check aborts before
			// anything is written.
			int aliasExists = appresRepository.isAliasExists(appresPo);
			if (aliasExists > 0) {
				// The thrown OrgException is caught below and becomes an error result with the
				// ERROR_SYSTEM_APPRES code, so the caller receives the localized message rather
				// than an exception.
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save.ex.alias"));
			}
			int snExists = appresRepository.isSnExists(appresPo);
			if (snExists > 0) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save.ex.sn"));
			}
			// The save goes through the domain object, not the repository, and only after both
			// uniqueness checks have passed.
			appres.save(appresPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save"));
			// The id is read from the object after save, so the response variable "id" carries
			// whatever id the save left on it.
			result.addVariable("id", appresPo.getId());
		} catch (Exception e) {
			// Any failure, including the two uniqueness exceptions above, is reported with the
			// same ERROR_SYSTEM_APPRES code and text; the exception itself is passed along for
			// setExceptionResult to use.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "获取移动端资源菜单",
			notes = "获取移动端资源菜单",
			hidden = true)
	public APIResult<List<AppresPo>> getTreeData(
			@ApiParam(name = "systemId", value = "所属子系统Id", required = false)
			@RequestParam(required = false, defaultValue = "app", name = "systemId") String systemId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->systemId: {}", systemId);
			}
			QueryFilter queryFilter = new DefaultQueryFilter();
			// Filters on the system column only, so every resource of the system is returned at
			// once rather than one level.
			queryFilter.addFilterWithRealValue("system_id_", systemId, systemId, QueryOP.EQUAL);
			// A null page turns off paging, so the whole matching set comes back in one list.
			queryFilter.setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>();
			fieldSorts.add(new DefaultFieldSort("sn_"));
			List<AppresPo> appresPoList = appresRepository.query(queryFilter);
			// The root row, looked up with parent id "0", is appended after the queried rows, so
			// the list ends with the root for the caller to build the tree from.
			AppresPo parent = appresRepository.getParentResourcesByParentId(systemId, "0");
			appresPoList.add(parent);
			result.setData(appresPoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取移动端资源菜单",
			notes = "获取移动端资源菜单")
	public APIResult<List<AppresPo>> findTreeData(
			@ApiParam(name = "systemId", value = "所属子系统Id", required = false)
			@RequestParam(required = false, defaultValue = "app", name = "systemId") String systemId,
			@ApiParam(name = "resourceId", value = "菜单Id", required = false)
			@RequestParam(required = false, defaultValue = "0", name = "resourceId") String resourceId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.findTreeData()--->systemId: {}, resourceId: {}", systemId, resourceId);
			}
			// Returns a single tree level: the children of resourceId inside systemId. With the
			// defaults, systemId "app" and resourceId "0", this is the top level of the mobile
			// menu.
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.addFilterWithRealValue("system_id_", systemId, systemId, QueryOP.EQUAL);
			queryFilter.addFilterWithRealValue("parent_id_", resourceId, resourceId, QueryOP.EQUAL);
			// Paging is off so the whole level is returned, and the sn_ sort set just below orders
			// siblings by their sequence number.
			queryFilter.setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>();
			fieldSorts.add(new DefaultFieldSort("sn_"));
			queryFilter.setFieldSortList(fieldSorts);
			List<AppresPo> appresPoList = appresRepository.query(queryFilter);
			result.setData(appresPoList);
			// Reuses the getTreeData message key, so both tree endpoints report the same success
			// text.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取移动端资源",
			notes = "获取移动端资源")
	public APIResult<AppresPo> get(
			@ApiParam(name = "appresId", value = "移动端资源Id", required = true)
			@RequestParam(name = "appresId", required = true) String appresId) {
		APIResult<AppresPo> result = new APIResult<AppresPo>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->appresId: {}", appresId);
			}
			// The repository result is set as data without any existence check; the lookup is by
			// primary id only, with no system filter.
			AppresPo appresPo = appresRepository.get(appresId);
			result.setData(appresPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除移动端资源",
			notes = "删除移动端资源",
			extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "appresId", value = "菜单资源Id", required = true)
			@RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false)
			@RequestParam(required = false, defaultValue = "false", name = "cascade") boolean cascade) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->appresId: {}, cascade: {}", appresId, cascade);
			}
			// cascade, false by default, is passed straight to deleteById; the parameter's
			// documentation describes it as also deleting child nodes.
			appres.deleteById(appresId, cascade);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "根据角色获取选中的移动端资源",
	notes = "根据角色获取选中的移动端资源", hidden = true)
	public APIResult<List<AppresPo>> getRolResTreeChecked(
			@ApiParam(name = "roleId", value = "角色Id", required = true)
			@RequestParam(name = "roleId", required = true) String roleId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getRolResTreeChecked()--->roleId: {}", roleId);
			}
			// The system is fixed to "app" here, while findRolResTreeChecked takes it as a
			// parameter and otherwise behaves the same.
			String systemId = "app";
			List<AppresPo> resourcesList = new ArrayList<AppresPo>();
			List<AppresPo> checkedResources = appresRepository.findRoleResTreeChecked(roleId, systemId);
			// The guard skips addAll when the repository returns null or an empty list; the root
			// is still appended in either case, so the list holds at least that entry.
			if (BeanUtils.isNotEmpty(checkedResources)) {
				resourcesList.addAll(checkedResources);
			}
			// The root row is appended after the role's checked resources so the caller can hang
			// the checked nodes under it.
			AppresPo root = appresRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据角色获取选中的移动端资源",
	notes = "根据角色获取选中的移动端资源")
	public APIResult<List<AppresPo>> findRolResTreeChecked(
			@ApiParam(name = "roleId", value = "角色Id", required = true)
			@RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false)
			@RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked()--->roleId: {}", roleId);
			}
			List<AppresPo> resourcesList = new ArrayList<AppresPo>();
			// Same flow as the deprecated variant: the role's checked resources for the given
			// system, with the system root appended last.
			List<AppresPo> checkedResources = appresRepository.findRoleResTreeChecked(roleId, systemId);
			if (BeanUtils.isNotEmpty(checkedResources)) {
				resourcesList.addAll(checkedResources);
			}
			AppresPo root = appresRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据角色获取选中的移动端资源",
	notes = "根据角色获取选中的移动端资源")
	public APIResult<List<AppresPo>> findRoleResDataChecked(
			@ApiParam(name = "roleId", value = "角色Id", required = true)
			@RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false)
			@RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId,
			@ApiParam(name = "resourceId", value = "资源Id", required = false)
			@RequestParam(name = "resourceId", required = false, defaultValue = "0") String resourceId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.findRolResDataChecked()--->roleId: {}, systemId: {}, resourceId: {}", roleId, systemId, resourceId);
			}
			// Unlike findRolResTreeChecked, this returns one level under resourceId, default "0",
			// exactly as the repository gives it, with no root row appended.
			List<AppresPo> resourcesList = appresRepository.findRoleResDataChecked(roleId, systemId, resourceId);
			result.setData(resourcesList);
			// Reuses the findRolResTreeChecked message key for its success text.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "更新角色移动端资源",
	notes = "更新角色移动端资源",
	hidden = true,
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> updateResource(
			@ApiParam(name = "roleId", value = "角色Id", required = true)
			@RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false)
			@RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId,
			@ApiParam(name = "resIds", value = "资源Id数组", required = true)
			@RequestParam(name = "resIds", required = true) String[] resIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResource()--->roleId={}, systemId={}, resIds={}", roleId, systemId, resIds);
			}
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(roleId);
			po.setSystemId(systemId);
			
			// The role binding is written first; the alias sync below runs only after this call
			// returns without throwing.
			roleResource.updateRoleRes(resIds, po);
			
			// The role is loaded by id to get the alias that authAppApi identifies roles by.
			String roleAlias = partyRoleRepository.get(roleId).getRoleAlias();
			List<String> grantKeys = new ArrayList<String>();
			// Each selected id except the root "0" is mapped to its resource alias, one repository
			// lookup per id. For example, resIds ["0","a","b"] yield two grant keys, the aliases
			// of a and b.
			for (String id : resIds) {
				// 排除掉根节点
				if (!"0".equals(id)) {
					String alias = appresRepository.get(id).getAlias();
					grantKeys.add(alias);
				}
			}
			// The sync call is skipped when only the root, or nothing, was selected, since no
			// alias was collected.
			if (!grantKeys.isEmpty()) {
				authAppApi.resSynToRole(roleAlias, grantKeys);
			}
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateResource"));
		} catch (Exception e) {
			// This endpoint reports failures with the ERROR_SYSTEM_RESOURCES code rather than the
			// ERROR_SYSTEM_APPRES code used by the resource CRUD endpoints.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "导出移动端资源",
	notes = "导出移动端资源")
	public void exportXml(
			@ApiParam(name = "appresId", value = "资源Id", required = true)
			@RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "systemId", value = "子系统Id", required = true)
			@RequestParam(name = "systemId", required = true) String systemId) {
		try {
			// With a missing resource id or system id the method returns at once and writes no
			// response body, since it has no result object to report through.
			if (BeanUtils.isEmpty(appresId) || BeanUtils.isEmpty(systemId)) {
				return;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.exportXml()--->appresId: {}, systemId: {}", appresId, systemId);
			}
			// Fallback download name, used when no resource exists for appresId; otherwise the
			// resource name becomes the file name.
			String fileName = "菜单资源";
			AppresPo app = appresRepository.get(appresId);
			if (BeanUtils.isNotEmpty(app)) {
				fileName = app.getName();
			}
			// The XML text for the resource and its subtree comes from the repository for the
			// given system.
			String strXml = appresRepository.loadXml(systemId, appresId);
			// Headers are set before the writer is obtained and written to, because once the body
			// is written the response may already be committed.
			getResponse().setContentType("application/octet-stream");
			// The name is URL-encoded as UTF-8 so non-ASCII resource names can be carried in the
			// Content-Disposition header; ".xml" is appended after encoding.
			getResponse().setHeader("Content-Disposition", StringUtil.build("attachment;filename=", URLEncoder.encode(fileName, "UTF-8"), ".xml"));
			getResponse().getWriter().write(strXml);
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch (Exception e) {
			// Failures are only logged; the client gets no error payload, only whatever part of
			// the response was already sent.
			logger.error("/auth/appres/exportXml", e);
		}
		
	}
	
	@ApiOperation(value = "导入移动端资源",
	notes = "导入移动端资源",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> importXml(
			@ApiParam(name = "appresId", value = "资源Id", required = true)
			@RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "cover", value = "是否覆盖", required = false)
			@RequestParam(required = false, defaultValue = "false", name = "cover") Boolean cover,
			@ApiParam(name = "file", value = "文件", required = true) MultipartFile file) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.importXml()--->appresId: {}, cover: {}", appresId, cover);
			}
			// Imports always target the "app" subsystem; no system id is taken from the request.
			String subSysId = "app";
			// The upload is parsed with dom4j and then serialized again with asXML, so malformed
			// XML fails at parse time, before importRes is called.
			Document doc = Dom4jUtil.loadXml(file.getInputStream());
			// cover, false by default, is passed through to importRes together with the target
			// resource id the imported items go under.
			appres.importRes(doc.asXML(), subSysId, appresId, cover);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "保存移动端资源排序",
	notes = "保存移动端资源排序",
	hidden = true,
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> sortSave(
			@ApiParam(name = "appresIds", value = "app菜单资源id数组", required = true)
			@RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.sortSave()--->appresIds: {}", ArrayUtil.toString(appresIds));
			}
			// The order of ids in the array is the new order handed to saveSort.
			appres.saveSort(appresIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortSave"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存移动端资源排序",
	notes = "保存移动端资源排序",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> sortSave(
			@ApiParam(name = "resourceIdsVo", value = "菜单资源id数组对象", required = true)
			@RequestBody(required = false) ResourceIdsVo resourceIdsVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Body variant of sortSave. A missing body makes getResourceIds fail, and the catch
			// turns that into an error result.
			appres.saveSort(resourceIdsVo.getResourceIds());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortSave"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存移动端资源移动",
	notes = "保存移动端资源移动",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> saveMove(
			@ApiParam(name = "appresId", value = "资源id", required = true)
			@RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "destinationId", value = "目标资源id", required = true)
			@RequestParam(name = "destinationId", required = true) String destinationId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.saveMove()--->appresIds: {}, destinationId: {}", appresId, destinationId);
			}
			// The resource is loaded first so that move receives the full object, not just an id.
			AppresPo appresPo = appresRepository.get(appresId);
			// The system id is forced to "app" before the move, whatever value the loaded row had.
			appresPo.setSystemId("app");
			// The destination id is passed along with the loaded resource; the move itself is done
			// by the domain object.
			appres.move(destinationId, appresPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveMove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "菜单收藏",
	notes = "菜单资源",
	hidden = true,
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> saveFavorites(
			@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识")
			@RequestParam(name = "sign", required = false) String sign,
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true)
			@RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.saveFavorites()--->appresIds={}", ArrayUtil.toString(appresIds));
			}
			// Only the exact sign "sys" writes the shared system-level list under SYS_USER_ID. Any
			// other value, including null or "personal", writes the current user's own favorites.
			if ("sys".equals(sign)) {
				appResFavorites.saveFavorites(AppResFavorites.SYS_USER_ID, appresIds);
			} else {
				appResFavorites.saveFavorites(ContextUtil.getCurrentUserId(), appresIds);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "菜单收藏",
	notes = "菜单资源",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> saveFavorites(
			@ApiParam(name = "resourceFavoritesVo", value = "收藏对象")
			@RequestBody(required = false) ResourceFavoritesVo resourceFavoritesVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Same sign rule as the request-parameter variant; a missing body fails on getSign and
			// is reported as an error result.
			if ("sys".equals(resourceFavoritesVo.getSign())) {
				appResFavorites.saveFavorites(AppResFavorites.SYS_USER_ID, resourceFavoritesVo.getResourceIds());
			} else {
				appResFavorites.saveFavorites(ContextUtil.getCurrentUserId(), resourceFavoritesVo.getResourceIds());
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "移动端菜单取消收藏",
	notes = "移动端菜单取消收藏",
	hidden = true,
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> removeFavorites(
			@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识")
			@RequestParam(name = "sign", required = false) String sign,
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true)
			@RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.removeFavorites()--->appresIds={}", ArrayUtil.toString(appresIds));
			}
			// Removal uses the same sign mapping as saving: "sys" targets SYS_USER_ID, any other
			// value targets the current user.
			if ("sys".equals(sign)) {
				appResFavorites.removeFavorites(AppResFavorites.SYS_USER_ID, appresIds);
			} else {
				appResFavorites.removeFavorites(ContextUtil.getCurrentUserId(), appresIds);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.removeFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "移动端菜单取消收藏",
	notes = "移动端菜单取消收藏",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> removeFavorites(
			@ApiParam(name = "resourceFavoritesVo", value = "收藏对象")
			@RequestBody(required = false) ResourceFavoritesVo resourceFavoritesVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Body variant: the sign and the ids come from the same ResourceFavoritesVo used for
			// saving.
			if ("sys".equals(resourceFavoritesVo.getSign())) {
				appResFavorites.removeFavorites(AppResFavorites.SYS_USER_ID, resourceFavoritesVo.getResourceIds());
			} else {
				appResFavorites.removeFavorites(ContextUtil.getCurrentUserId(), resourceFavoritesVo.getResourceIds());
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.removeFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		
		return result;
	}
	
	@Deprecated
	@ApiOperation(value = "常用菜单排序",
	notes = "常用菜单排序",
	hidden = true,
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> sortFavorites(
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true)
			@RequestParam(name = "appresIds", required = true) String[] appresIds,
			@ApiParam(name = "sort", value = "排序", required = false)
			@RequestParam(required = false, defaultValue = "up", name = "sort") String sort) {

		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ResourcesProvider.sortFavorites()--->appresIds={}, sort={}" , ArrayUtil.toString(appresIds) , sort);
			}
			// Sorting has no "sys" branch: it applies to the current user's favorites only, with
			// the direction from sort, "up" by default, passed through as given.
			appResFavorites.sortFavorites(ContextUtil.getCurrentUserId(), sort, appresIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "常用菜单排序",
	notes = "常用菜单排序",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> sortFavorites(
			@ApiParam(name = "resourceSortFavoritesVo", value = "收藏菜单资源排序对象", required = true)
			@RequestBody(required = false) ResourceSortFavoritesVo resourceSortFavoritesVo) {
		
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Body variant of the same call; the current user's favorites are reordered using the
			// sort value and ids from the request object.
			appResFavorites.sortFavorites(ContextUtil.getCurrentUserId(), resourceSortFavoritesVo.getSort(), resourceSortFavoritesVo.getResourceIds());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "更新移动端资源",
	notes = "更新移动端资源",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> updateNode() {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.saveMove()");
			}
			// Backfills resources whose type is null, deriving each type from its folder flag.
			List<AppresPo> resList = appresRepository.findNullType();
			for (AppresPo po : resList) {
				// Only the exact flag "Y" gives "dir"; every other value, null included, gives
				// "menu". For example, isFolder "N" becomes "menu".
				if ("Y".equals(po.getIsFolder())) {
					po.setResourceType("dir");
				} else {
					po.setResourceType("menu");
				}
				// Each row is updated on its own call inside the loop, so a failure partway
				// through stops the loop and leaves the rows before it already updated.
				appres.update(po);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateNode"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取移动端菜单的数据",
	notes = "获取移动端菜单的数据")
	public APIResult<List<AppresPo>> getMenuData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			// Returns the repository's menu data as is; unlike the other reads it sets no success
			// message.
			List<AppresPo> appresPoList = appresRepository.findMenuData();
			result.setData(appresPoList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取系统移动端常用菜单的数据",
	notes = "获取系统移动端常用菜单的数据")
	public APIResult<List<AppresPo>> findSysMenuFavoritesData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			// The system-level favorites are read with SYS_USER_ID and the "sys" level marker, the
			// same id that saveFavorites uses for sign "sys".
			List<AppresPo> appresPoList = appresRepository.findMenuData(AppResFavorites.SYS_USER_ID, "sys");
			result.setData(appresPoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findSysMenuFavoritesData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取个人移动端常用菜单的数据",
	notes = "获取个人移动端常用菜单的数据")
	public APIResult<List<AppresPo>> findPersonalMenuFavoritesData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			// The personal list is read for the user of the current context together with the
			// "personal" marker.
			String userId = ContextUtil.getCurrentUserId();
			List<AppresPo> appresPoList = appresRepository.findMenuData(userId, "personal");
			result.setData(appresPoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findPersonalMenuFavoritesData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取常用菜单资源",
	notes = "获取常用菜单资源")
	public APIResult<APIPageList<AppresPo>> getMenuFavorites(
			@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识")
			@RequestBody(required = false) APIRequest request) {
		APIResult<APIPageList<AppresPo>> result = new APIResult<APIPageList<AppresPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getMenuFavorites()--->request={}", request);
			}
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			// Paging comes from the request's page settings, and getAPIPageList below wraps the
			// returned rows for the response.
			queryFilter.setPage(QueryFilterUtil.getQueryFilterPage(request.getRequestPage()));
			List<APIRequestParameter> params = request.getParameters();
			// The generic request parameters are applied to the filter first; the "sign" parameter
			// is then handled by hand in the loop below.
			QueryFilterUtil.getFieldLogicFull(queryFilter, params);
			for (APIRequestParameter param : params) {
				// "sys" binds favoritesUserId to SYS_USER_ID and "personal" to the current user;
				// any other sign value adds no favoritesUserId parameter.
				if ("sign".equals(param.getKey())) {
					String paramValue = param.getValue();
					if ("sys".equals(paramValue)) {
						queryFilter.addParamsFilter("favoritesUserId", AppResFavorites.SYS_USER_ID);
					} else if ("personal".equals(paramValue)) {
						queryFilter.addParamsFilter("favoritesUserId", ContextUtil.getCurrentUserId());
					}
				}
			}
			// The caller's super-user flag is passed as a query parameter for the favorites query
			// to use.
			queryFilter.addParamsFilter("isSuper", ContextUtil.isSuper());
			// Restricts the rows to the "app" system through the system column as named in the
			// favorites query.
			queryFilter.addFilterWithRealValue("AR.SYSTEM_ID_", "app", "app", QueryOP.EQUAL);
			List<AppresPo> listData = appresRepository.queryByFavorites(queryFilter);
			APIPageList<AppresPo> pageList = this.<AppresPo> getAPIPageList(listData);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getMenuFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "移动端菜单选中数据",
	notes = "移动端菜单选中数据",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	public APIResult<List<AppresPo>> findResTreeCheckedOfTenant(
			@RequestParam(name = "tenantId", required = false) String tenantId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		// Starts empty so that a caller who is neither a portal user nor a tenant admin receives
		// only the root row appended below.
		List<AppresPo> appresPos = new ArrayList<>();
		try {
			// 门户用户
			if (TenantContext.isPortalUser()) {
				// 获取系统级的菜单数据
				appresPos = appresRepository.findCheckedByTenant("app");
				// 从租户数据库查询菜单数据
				List<AppresPo> tenantAppresPos = getResourcesPos(tenantId);
				Set<String> set = new HashSet<String>();
				// Matching is by alias because the two lists come from different data sources. For
				// example, base aliases {a, b, c} and tenant aliases {b} mark b "true" and a and c
				// "false".
				tenantAppresPos.forEach(appresPo -> set.add(appresPo.getAlias()));
				// 设置选中状态
				for (AppresPo appresPo : appresPos) {
					if (set.contains(appresPo.getAlias())) {
						// The checked state is stored as the strings "true" and "false", not as a
						// boolean.
						appresPo.setChecked("true");
					} else {
						appresPo.setChecked("false");
					}
				}
			} else if (TenantContext.isTenantAdmin()) {// 租户管理员
				// A tenant admin's own tenant is taken as the first entry of the tenant list, and
				// its "id" value selects the base list from that tenant's database.
				Object tenants = TenantContext.getTenants();
				List<Map> pos = (List<Map>) tenants;
				Map tenant = pos.get(0);
				String ownTenantId = tenant.get("id").toString();
				appresPos = getResourcesPos(ownTenantId);
				// 从租户数据库查询菜单数据
				List<AppresPo> tenantAppresPos = getResourcesPos(tenantId);
				Set<String> set = new HashSet<String>();
				tenantAppresPos.forEach(appresPo -> set.add(appresPo.getAlias()));
				// 设置选中状态
				for (AppresPo appresPo : appresPos) {
					if (set.contains(appresPo.getAlias())) {
						appresPo.setChecked("true");
					} else {
						appresPo.setChecked("false");
					}
				}
			}
			
			// The root row, looked up with "0" for both arguments, is read after the helper has
			// restored the data source and is appended to the list in every branch.
			AppresPo root = appresRepository.getParentResourcesByParentId("0", "0");
			appresPos.add(root);
			result.setData(appresPos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	private List<AppresPo> getResourcesPos(String tenantId) throws Exception {
		// A blank tenant id returns the empty list without touching the tenant context, so every
		// base resource then ends up unchecked.
		List<AppresPo> appresPos = new ArrayList<>();
		if (StringUtil.isBlank(tenantId)) {
			return appresPos;
		}
		try {
			// The tenant object is forced onto the context before the data source is resolved, and
			// the finally block below clears it again.
			TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
			String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, TenantUtil.getProviderId());
			// The data source is switched only when a real alias is resolved; otherwise the query
			// runs on the current data source.
			if (StringUtil.isNotBlank(dsAlias)) {
				DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
			}
			appresPos = appresRepository.findCheckedByTenant("app");
		} catch (Exception e) {
			// Exceptions are reclassified and rethrown, so the caller's catch turns them into an
			// error result.
			throw ExceptionUtil.classificationReturn(e);
		} finally {
			// The data source and the forced tenant are cleared even on failure, so the calls that
			// follow in the caller's request do not run against this tenant's database.
			DbContextHolder.clearDataSource();
			TenantContext.clearForceTenantObject();
		}
		return appresPos;
	}
	
	@ApiOperation(value = "更新角色资源",
	notes = "更新角色资源",
	extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	public APIResult<Void> updateResources(
			@ApiParam(name = "resourceVo", value = "角色对象", required = true)
			@RequestBody(required = false) ResourceVo resourceVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResources()--->roleId={}, systemId={}, resIds={}, removeResIds={}", resourceVo.getRoleId(), resourceVo.getSystemId(), resourceVo.getResIds(), resourceVo.getRemoveResIds());
			}
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(resourceVo.getRoleId());
			// The system id is forced to "app"; the systemId in the request object is only written
			// to the debug log.
			po.setSystemId("app");
			// Both the ids to grant and the ids to remove are passed, so only the listed changes
			// are applied. Unlike the deprecated updateResource, nothing is synced to authAppApi
			// here.
			roleResource.updateRoleRes(resourceVo.getResIds(), resourceVo.getRemoveResIds(), po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateResource"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值",
	notes = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值")
	public APIResult<Boolean> checkSn(
			@RequestParam(name = "systemId", required = true) String systemId,
			@RequestParam(name = "parentId", required = true) String parentId,
			@RequestParam(name = "appresId", required = false) String appresId,
			@RequestParam(name = "sn", required = false) Integer sn) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// With no sn given, the method returns the repository's max sn for that parent as the
			// variable "sn" and leaves the boolean data unset.
			if (BeanUtils.isEmpty(sn)) {
				Map<String, Object> resultMap = new HashMap<String, Object>();
				int maxSn = appresRepository.getMaxSn(systemId, parentId);
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			} else {
				// The probe carries appresId, which is null for a new resource, together with the
				// system, parent and sn to check.
				AppresPo po = new AppresPo();
				po.setId(appresId);
				po.setSystemId(systemId);
				po.setParentId(parentId);
				po.setSn(sn);
				Integer snExists = appresRepository.isSnExists(po);
				// Data is true when the count is positive. For example, checking sn 3 under a
				// parent that already has a sibling with sn 3 returns a count of 1, so data is
				// true.
				result.setData(snExists > 0);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "校验别名是否存在",
	notes = "校验别名是否存在")
	public APIResult<Boolean> check(
			@RequestParam(name = "systemId", required = true) String systemId,
			@RequestParam(name = "appresId", required = false) String appresId,
			@RequestParam(name = "alias", required = true) String alias) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// The alias is checked within systemId, and appresId, which may be null, goes along
			// with the probe as in checkSn.
			AppresPo po = new AppresPo();
			po.setId(appresId);
			po.setSystemId(systemId);
			po.setAlias(alias);
			Integer aliasExists = appresRepository.isAliasExists(po);
			// A positive count means the alias is already used and yields true; zero yields false.
			result.setData(aliasExists > 0);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
}
