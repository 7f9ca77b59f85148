/*
 * Exposes the organization module's user operations as an API service. It offers paged and dialog
 * queries over users, lookups by id, account, role, user group, organization, position and
 * relation, walks up or down an employee's organization path, changes passwords and removes users
 * logically. Each public method builds an APIResult and does its work through the injected
 * repositories. On any exception it passes that exception to the inherited setExceptionResult with
 * the ERROR_EMPLOYEE state instead of rethrowing. The dialog queries share getQueryFilter and
 * getUserIdByAttrValue, which narrows the filter to employees matching the "QA^" extended
 * attributes. Several endpoints reuse each other, such as findByParty and createPartysMap calling
 * findByRoleId, and partyTransfer combining the group, party and org-manager maps.
 */
package com.lc.ibps.org.provider;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.RelationDirection;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.builder.Builder;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.server.provider.IUserService;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.redis.config.AppConfig;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTbl;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyOrgAuthRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.org.spi.SpiUserServiceUtil;
import com.lc.ibps.org.vo.PartyRelVo;
import com.lc.ibps.org.vo.PartyTransferRequestVo;
import com.lc.ibps.org.vo.PartyTransferResponseVo;
import com.lc.ibps.org.vo.PartyUserTransVo;
import com.lc.ibps.org.vo.PartyVo;
import com.lc.ibps.register.vo.ChangePasswdVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 用户
 */
@Api(tags = "用户管理", value = "用户数据")
@Service
public class PartyUserProvider extends GenericProvider implements IPartyUserService{

	/**
	 * Password that changePasswd assigns when the reset value is neither 0 nor 1. It is read from
	 * the com.lc.ibps.user.default.passwd property, and the literal after the colon in the
	 * annotation is used when that property is not set.
	 */
	@Value("${com.lc.ibps.user.default.passwd:123456}")
	private String defaultPwd;
	
	/** 用户仓库 */
	private DefaultPartyUserRepository defaultPartyUserRepository;
	/** 默认角色仓库 */
	private DefaultPartyRoleRepository defaultPartyRoleRepository;
	/** 用户 **/
	private PartyUserRepository partyUserRepository;
	/** 机构 **/
	private PartyEntityRepository partyEntityRepository;
	/** 员工 **/
	private PartyEmployeeRepository partyEmployeeRepository;
	/** 管理 **/
	private PartyOrgAuthRepository partyOrgAuthRepository;
	/** 用户组 **/
	private PartyUserGroupRepository partyUserGroupRepository;
	//每个应用的配置信息
	protected AppConfig appConfig;
	
	/**
	 * Used by changePasswd to clear each changed user's user cache and token cache, passing the
	 * caller's current access token.
	 */
	private IUserService userService;
	
	/**
	 * Domain object that stores password updates in changePasswd and performs the logical delete
	 * in remove.
	 */
	private PartyUser partyUser;
	
	/**
	 * Read by createGroupMap to load the groups named in a partyTransfer request.
	 */
	private PartyGroupRepository partyGroupRepository;
	
	
	
	@Autowired
	public void setDefaultPartyUserRepository(DefaultPartyUserRepository defaultPartyUserRepository) {
		this.defaultPartyUserRepository = defaultPartyUserRepository;
	}
	
	@Autowired
	public void setDefaultPartyRoleRepository(DefaultPartyRoleRepository defaultPartyRoleRepository) {
		this.defaultPartyRoleRepository = defaultPartyRoleRepository;
	}

	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository){
		this.partyUserRepository = partyUserRepository;
	}
	
	@Autowired
	public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
		this.partyEntityRepository = partyEntityRepository;
	}
	
	@Autowired
	public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
		this.partyEmployeeRepository = partyEmployeeRepository;
	}
	
	@Autowired
	public void setPartyOrgAuthRepository(PartyOrgAuthRepository partyOrgAuthRepository) {
		this.partyOrgAuthRepository = partyOrgAuthRepository;
	}
	
	@Autowired
	public void setPartyUserGroupRepository(PartyUserGroupRepository partyUserGroupRepository) {
		this.partyUserGroupRepository = partyUserGroupRepository;
	}

	@Autowired
	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}
	@Autowired
	public void setUserService(IUserService userService) {
		this.userService = userService;
	}
	@Autowired
	public void setPartyUser(PartyUser partyUser) {
		this.partyUser = partyUser;
	}
	
	@Autowired
	public void setPartyGroupRepository(PartyGroupRepository partyGroupRepository) {
		this.partyGroupRepository = partyGroupRepository;
	}

	@ApiOperation(value = "用户列表(分页条件查询)数据", notes = "用户列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<PartyUserPo>> query(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) 
			@RequestBody(required=true) APIRequest request){
		APIResult<APIPageList<PartyUserPo>> result=new APIResult<APIPageList<PartyUserPo>>();
		try{
			
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyUserProvider.query()--->params={}",BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			// Plain paged listing: the inherited getQueryFilter turns the request into a filter,
			// partyUserRepository.query runs it, and getAPIPageList wraps the rows. No attribute
			// or organization restriction is added here.
			QueryFilter queryFilter =getQueryFilter(request );
			List<PartyUserPo> list= partyUserRepository.query(queryFilter);
			APIPageList<PartyUserPo> pageList=getAPIPageList(list);
			result.setData(pageList);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "用户选择框查询,加上组织过滤", notes = "用户选择框查询,加上组织过滤",hidden=true)
	@Override
	public APIResult<APIPageList<PartyUserPo>> query4Org(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) 
			@RequestBody(required=true) APIRequest request){
		APIResult<APIPageList<PartyUserPo>> result=new APIResult<APIPageList<PartyUserPo>>();
		try{
			String typeStr = RequestUtil.getString(request, "type");
			String  status = RequestUtil.getString(request, "status",null);
			// A missing or non-numeric type becomes 0, which getOrgId leaves untouched, so the
			// orgId from the request is used exactly as sent.
			int type=StringUtil.isNumeric(typeStr) ? Integer.parseInt(typeStr) : 0;
			// 显示选中用户
			String showType =RequestUtil.getString(request, "showType");
			String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
			
			boolean inclueChild = RequestUtil.getBoolean(request, "inclueChild",false)	;
			String orgId = RequestUtil.getString(request, "orgId");
			//管理员类型查询特殊处理
			if(type == 5) {
				// Type 5 is resolved here, before getOrgId runs. A super user becomes type 1 (no
				// organization restriction); anyone else becomes type 2 with inclueChild forced
				// on, so they see their own organization and everything below it.
				User sysUser = ContextUtil.getCurrentUser();
				if(sysUser.isSuper()) {
					type = 1;//查询全部
				}else {
					type = 2;//查询本人归属的组织及其下级
					inclueChild = true;
				}
			}
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyUserProvider.query4Org() -->type:{},inclueChild：{},orgId:{}",new Object[]{type,inclueChild,orgId});
			}
			QueryFilter queryFilter =getQueryFilter(request );
			// status falls back to null when absent and is added as a named parameter for the
			// repository query, not as a column filter.
			queryFilter.addParamsFilter("status", status);
			// Must come after the type 5 rewrite above, because getOrgId only acts on types 1, 2
			// and 4.
			orgId = getOrgId(type,orgId);
			boolean isUnorganized = RequestUtil.getBoolean(request, "isUnorganized",false)	;
			if(isUnorganized) { //查询未组织的用户数据
				// When isUnorganized is true, two conditions are placed on GROUP_ID_: it must be
				// non-null and it must differ from the empty string.
				queryFilter.addFilter("GROUP_ID_",QueryOP.NOTNULL);
				queryFilter.addFilterWithRealValue("GROUP_ID_","","",QueryOP.NOT_EQUAL);
			}
		    try {
		    	// Adds an ID_ IN filter built from any QA^ attribute parameters. If attributes
		    	// were given but no employee matches, it throws, and this method returns the
		    	// result without data and without calling setExceptionResult. The caller sees an
		    	// empty answer, not a failure.
		    	getUserIdByAttrValue(request, queryFilter);
		    }catch(Exception e) {
		    	//出现异常，可能是由于没有查询到符合条件的用户
		    	return result;
		    }
			// setForUpdate and removeForUpdate bracket only this one dialog query, so the
			// repository flag is on for exactly that call.
			partyUserRepository.setForUpdate();
			List<PartyUserPo> list= partyUserRepository.queryDialogUserByParam2(queryFilter,orgId,inclueChild);
			partyUserRepository.removeForUpdate();
			// With showType "1" and at least one id, the page is cut down to only the listed
			// users; getFiltrationUser also clears their passwords.
			if(BeanUtils.isNotEmpty(userIds) && "1".equals(showType)){
				list = getFiltrationUser(list,userIds);
			}
			APIPageList<PartyUserPo> pageList=getAPIPageList(list);
			result.setData(pageList);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "用户选择框查询,加上组织和岗位过滤", notes = "用户选择框查询,加上组织和岗位过滤",hidden=true)
	@Override
	public APIResult<APIPageList<PartyUserPo>> query4Position(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) 
			@RequestBody(required=true) APIRequest request){
		APIResult<APIPageList<PartyUserPo>> result=new APIResult<APIPageList<PartyUserPo>>();
		try{
			QueryFilter queryFilter =getQueryFilter(request );
			// Child positions are never included here; the flag stays false for every call.
			boolean inclueChild=false;
			String positionId = RequestUtil.getString(request, "positionId");
			
			try {
		    	getUserIdByAttrValue(request, queryFilter);
		    }catch(Exception e) {
		    	//出现异常，可能是由于没有查询到符合条件的用户
		    	return result;
		    }
			// Starts as an empty PageList, so a non-super caller without a positionId gets an
			// empty page instead of the unrestricted user list.
			List<PartyUserPo> list=new PageList<PartyUserPo>();
			if(ContextUtil.isSuper() || StringUtil.isNotEmpty(positionId)){
				list=partyUserRepository.queryDialogUserByParam4Post(queryFilter,positionId,inclueChild);					
			}
			APIPageList<PartyUserPo> pageList=getAPIPageList(list);
			result.setData(pageList);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "用户选择框查询,角色过滤", notes = "用户选择框查询,角色过滤",hidden=true)
	@Override
	public APIResult<APIPageList<PartyUserPo>> query4Role(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) 
			@RequestBody(required=true) APIRequest request){
		APIResult<APIPageList<PartyUserPo>> result=new APIResult<APIPageList<PartyUserPo>>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyUserProvider.query4Role()--->params={}",BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter =getQueryFilter(request );
			String roleId = RequestUtil.getString(request, "roleId");
			
			try {
		    	getUserIdByAttrValue(request, queryFilter);
		    }catch(Exception e) {
		    	//出现异常，可能是由于没有查询到符合条件的用户
		    	return result;
		    }
			// The role restriction, including what an empty roleId means, is left to
			// queryDialogUserByParam4Role.
			List<PartyUserPo> list= partyUserRepository.queryDialogUserByParam4Role(queryFilter,roleId);
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "用户选择框查询,用户组过滤", notes = "用户选择框查询,用户组过滤",hidden=true)
	@Override
	public APIResult<APIPageList<PartyUserPo>> query4Group(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) 
			@RequestBody(required=true) APIRequest request){
		APIResult<APIPageList<PartyUserPo>> result=new APIResult<APIPageList<PartyUserPo>>();
		try{
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyUserProvider.query4Group()--->params={}",BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter =getQueryFilter(request);
			String groupId = RequestUtil.getString(request, "groupId");
			try {
		    	getUserIdByAttrValue(request, queryFilter);
		    }catch(Exception e) {
		    	//出现异常，可能是由于没有查询到符合条件的用户
		    	return result;
		    }
			// An empty groupId or "0" adds no group parameter. A comma list such as "g1,g2"
			// becomes the groupIds array {"g1","g2"}, while a single id goes in as groupId, so the
			// repository sees one of the two names, never both.
			if(StringUtil.isNotEmpty(groupId) && !"0".equals(groupId)){
				// 多个id形式
				if(groupId.contains(",")){
					queryFilter.addParamsFilter("groupIds", groupId.split(","));
				}else{// 单个id形式
					queryFilter.addParamsFilter("groupId", groupId);
				}
			}
			
			List<PartyUserPo> list= partyUserRepository.queryDialogUserByParam4Group(queryFilter);
			APIPageList<PartyUserPo> pageList=getAPIPageList(list);
			result.setData(pageList);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "用户是否被删除", notes = "用户是否被删除")
	@Override
	public APIResult<Boolean> isDeleted(
			@ApiParam(name="userId",value="用户ID",required=true) 
			@RequestParam(name = "userId", required = true) String userId){
		APIResult<Boolean> result=new APIResult<Boolean>();
		// Starts as false, so even a repository failure leaves a data value. A user that cannot be
		// loaded counts as deleted, as does one whose status equals UserStatus.DELETED.
		result.setData(false);
		try{
			DefaultPartyUserPo userPo = defaultPartyUserRepository.get(userId);
			if(BeanUtils.isEmpty(userPo)
					||UserStatus.DELETED.getValue().equals(userPo.getStatus())){
				result.setData(true);
			}
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询", notes = "根据id查询")
	@Override
	public APIResult<PartyUserPo> get(
			@ApiParam(name="userId",value="用户ID",required=true) 
			@RequestParam(name = "userId", required = true) String userId){
		APIResult<PartyUserPo> result=new APIResult<PartyUserPo>();
		try{
			PartyUserPo partyUserPo = defaultPartyUserRepository.get(userId);
			if(BeanUtils.isNotEmpty(partyUserPo)){
				// The stored password is cleared on the returned object before it leaves the
				// service; getByAccount does the same.
				partyUserPo.setPassword(null);
			}
			result.setData(partyUserPo);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询", notes = "根据账号查询")
	@Override
	public APIResult<PartyUserPo> getByAccount(
			@ApiParam(name="account",value="用户账号",required=true) 
			@RequestParam(name = "account", required = true) String account){
		APIResult<PartyUserPo> result=new APIResult<PartyUserPo>();
		try{
			PartyUserPo partyUserPo = defaultPartyUserRepository.getByAccount(account);
			if(BeanUtils.isNotEmpty(partyUserPo)){
				partyUserPo.setPassword(null);
			}
			result.setData(partyUserPo);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "上下级查找所有人", notes = "上下级查找所有人")
	@Override
	public APIResult<List<PartyEntityPo>> findSupOrSub(
			@ApiParam(name="partyUserTransVo",value="参与者关系",required=true)
			@RequestBody(required=true)  PartyUserTransVo partyUserTransVo){
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try{
			 
			List<PartyEntityPo> entitys = new ArrayList<PartyEntityPo>();
			
			// Each entry is a comma string "userId,relLevel,pattern", for example "u1,2,up",
			// passed on as ("u1", 2, "up"). A non-numeric middle part makes parseInt throw, which
			// fails the whole call, not just that entry.
			Set<String> findSupOrSubByUserIds = partyUserTransVo.getFindSupOrSubByUserIds();
			if(BeanUtils.isNotEmpty(findSupOrSubByUserIds)){
				for(String findSupOrSubByUserId : findSupOrSubByUserIds){
					String[] findSupOrSubByUserIdArrary = findSupOrSubByUserId.split(",");
					List<PartyEntityPo> entitys0 = findSupOrSubByUserId0(findSupOrSubByUserIdArrary[0] , Integer.parseInt(findSupOrSubByUserIdArrary[1]) , findSupOrSubByUserIdArrary[2]);
					if(BeanUtils.isNotEmpty(entitys0)){
						entitys.addAll(entitys0);
					}
				}
			}
			
			// Uses the same string format, but resolves to employees of the organizations found.
			// Each employee becomes a PartyEntityPo carrying only its id, so both sets share one
			// list, and nothing removes ids repeated across entries.
			Set<String> findSupOrSubUserByUserIds = partyUserTransVo.getFindSupOrSubUserByUserIds();
			if(BeanUtils.isNotEmpty(findSupOrSubUserByUserIds)){
				for(String findSupOrSubUserByUserId : findSupOrSubUserByUserIds){
					String[] findSupOrSubUserByUserIdArrary = findSupOrSubUserByUserId.split(",");
					List<PartyEmployeePo> entitys0 = findSupOrSubUserByUserId0(findSupOrSubUserByUserIdArrary[0] , Integer.parseInt(findSupOrSubUserByUserIdArrary[1]) , findSupOrSubUserByUserIdArrary[2]);
					if(BeanUtils.isNotEmpty(entitys0)){
						for(PartyEmployeePo entity0 : entitys0){
							entitys.add(Builder.of(PartyEntityPo::new)
									.with(PartyEntityTbl::setId, entity0.getId())
									.build());
						}
					}
				}
			}
			
			result.setData(entitys);
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
        return result;  
	}
	
	@ApiOperation(value = "上下级查找所有人", notes = "上下级查找所有人")
	@Override
	public APIResult<List<PartyEntityPo>> findSupOrSubByUserId(
			@ApiParam(name="userId",value="用户id",required=true)
			@RequestParam(name = "userId", required = true) String userId,
			@ApiParam(name="relLevel",value="用户id",required=false,defaultValue="1")
			@RequestParam(name = "relLevel", required = false, defaultValue = "1") int relLevel,
			@ApiParam(name="pattern",value="用户id",required=false,defaultValue="equal")
			@RequestParam(name = "pattern", required = false, defaultValue = "equal") String pattern){
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>() ;
		try{
			List<PartyEntityPo> entitys = findSupOrSubByUserId0(userId,relLevel,pattern);
			result.setData(entitys) ;
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
        return result;  
	}
	
	/**
	 * Resolves the user, then the employee with the same id, then that employee's organization
	 * through getGroupID; any missing link yields an empty list. Pattern matching ignores case.
	 * "equal" returns the ORG_MANAGER employee entities of that organization. "up" returns those
	 * of the ancestor relLevel steps above, found through getEntityByUpLevel. "down" returns those
	 * of each ORG entity found at depth plus relLevel under its path. Any other pattern returns
	 * the empty list.
	 */
	private List<PartyEntityPo> findSupOrSubByUserId0(String userId ,int relLevel ,String pattern){
		List<PartyEntityPo> entitys  = Lists.newArrayList() ;
			DefaultPartyUserPo user = defaultPartyUserRepository.get(userId);
			if(BeanUtils.isEmpty(user)){
				return entitys ;
			}
			PartyEmployeePo employee = partyEmployeeRepository.get(userId) ;
			if(BeanUtils.isEmpty(employee)){
				return entitys ;
			}
			PartyEntity entity = partyEntityRepository.get(employee.getGroupID());
			if(BeanUtils.isEmpty(entity)){
				return entitys ;
			}
			if ("equal".equalsIgnoreCase(pattern)){
				entitys = partyEntityRepository.findByCurrEntityIdRelType(entity.getId() , PartyType.EMPLOYEE.getValue(), PartyRelType.ORG_MANAGER.key());
			}else if("up".equalsIgnoreCase(pattern)){
				entity = getEntityByUpLevel(entity , relLevel);
				if(BeanUtils.isEmpty(entity)){
					return  entitys;
				}
				entitys = partyEntityRepository.findByCurrEntityIdRelType(entity.getId() , PartyType.EMPLOYEE.getValue(), PartyRelType.ORG_MANAGER.key());
			}else if ("down".equalsIgnoreCase(pattern)){
				// Example: for an organization at depth 2 and relLevel 1, ORG entities at depth 3
				// are requested for this organization's path. The managers of each are appended in
				// the order the repository returns them.
				List<PartyEntityPo> entitysTmp = partyEntityRepository.findByPathDepthPartyType(entity.getPath(), entity.getDepth()+ relLevel  ,PartyType.ORG.getValue());
				if(BeanUtils.isEmpty(entitysTmp)){
					return entitys ;
				}
				entitys = new ArrayList<PartyEntityPo>();
				Iterator<PartyEntityPo> iterator = entitysTmp.iterator();
				while(iterator.hasNext()){
					PartyEntity partyEntity = iterator.next();
					List<PartyEntityPo> entitysTmp_ = partyEntityRepository.findByCurrEntityIdRelType(partyEntity.getId(), PartyType.EMPLOYEE.getValue(), PartyRelType.ORG_MANAGER.key());
					if(BeanUtils.isEmpty(entitysTmp_)){
						continue ;
					}
					entitys.addAll(entitysTmp_);
				}
				
			}
		
		return entitys ;
	}
	@ApiOperation(value = "上下级查找所有人", notes = "上下级查找所有人")
	@Override
	public APIResult<List<PartyEmployeePo>> findSupOrSubUserByUserId(
			@ApiParam(name="userId",value="用户id",required=true)
			@RequestParam(name = "userId", required = true) String userId ,
			@ApiParam(name="userId",value="用户id",required=false,defaultValue="1")
			@RequestParam(name = "relLevel", required = false, defaultValue = "1") int relLevel,
			@ApiParam(name="userId",value="用户id",required=false,defaultValue="equal")
			@RequestParam(name = "pattern", required = false, defaultValue = "equal") String pattern){
		APIResult<List<PartyEmployeePo>> result = new APIResult<List<PartyEmployeePo>>() ;
		try{

			List<PartyEmployeePo> entitys = findSupOrSubUserByUserId0(userId , relLevel , pattern);
			result.setData(entitys) ;
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
        return result;  
	}
	
	/**
	 * Walks the same way as findSupOrSubByUserId0, but each organization found contributes all of
	 * its employees through findByOrgId instead of its ORG_MANAGER relations.
	 */
	private List<PartyEmployeePo> findSupOrSubUserByUserId0(String userId ,int relLevel ,String pattern){
		List<PartyEmployeePo> entitys = Lists.newArrayList() ;
			DefaultPartyUserPo user = defaultPartyUserRepository.get(userId);
			if(BeanUtils.isEmpty(user)){
				return entitys ;
			}
			PartyEmployeePo employee = partyEmployeeRepository.get(userId) ;
			if(BeanUtils.isEmpty(employee)){
				return entitys ;
			}
			PartyEntity entity = partyEntityRepository.get(employee.getGroupID());
			if(BeanUtils.isEmpty(entity)){
				return entitys ;
			}
			if ("equal".equalsIgnoreCase(pattern)){
				entitys = partyEmployeeRepository.findByOrgId(entity.getId());
			}else if("up".equalsIgnoreCase(pattern)){
				entity = getEntityByUpLevel(entity , relLevel);
				if(BeanUtils.isEmpty(entity)){
					return  entitys;
				}
				entitys = partyEmployeeRepository.findByOrgId(entity.getId());
			}else if ("down".equalsIgnoreCase(pattern)){
				List<PartyEntityPo> entitysTmp = partyEntityRepository.findByPathDepthPartyType(entity.getPath(), entity.getDepth()+ relLevel  ,PartyType.ORG.getValue());
				if(BeanUtils.isEmpty(entitysTmp)){
					return entitys ;
				}
				entitys = new ArrayList<PartyEmployeePo>();
				Iterator<PartyEntityPo> iterator = entitysTmp.iterator();
				while(iterator.hasNext()){
					PartyEntity partyEntity = iterator.next();
					List<PartyEmployeePo> entitysTmp_ = partyEmployeeRepository.findByOrgId(partyEntity.getId());
					if(BeanUtils.isEmpty(entitysTmp_)){
						continue ;
					}
					entitys.addAll(entitysTmp_);
				}
				
			}
		
		return entitys ;
	}
	
	@ApiOperation(value = "根据参与者关系获取用户", notes = "根据参与者关系获取用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByPartyRelation(
			@ApiParam(name="account",value="用户账号",required=true)
			@RequestParam(name = "account", required = true) String account,
			@ApiParam(name="partyType",value="参与者类型",required=true)
			@RequestParam(name = "partyType", required = true) String partyType,
			@ApiParam(name="partyRelType",value="参与者关系类型",required=true)
			@RequestParam(name = "partyRelType", required = true) String partyRelType){
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try{
			// account is matched as the alias of an entity of the given party type. When there is
			// no match, a result with no data set is returned.
			PartyEntity entity = partyEntityRepository.getByAliasPartyType(account, partyType);
			if(BeanUtils.isEmpty(entity)){
				return  result;
			}
			List<DefaultPartyUserPo> entitys = null;
			// 如果显示关系，启用默认的
			if(partyRelType.equals(PartyRelType.SLAVE_DEFAULT.key())){
				entitys = defaultPartyUserRepository.findByParty(partyType, entity.getId());
			}else{
				entitys = defaultPartyUserRepository.findByCurrUserIdRelType(entity.getId(), PartyType.EMPLOYEE.getValue(), partyRelType);
			}
			result.setData(entitys);
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
		return result;
	}
	
	@ApiOperation(value = "根据参与者关系获取用户", notes = "根据参与者关系获取用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByPartyRelationAlias(
			@ApiParam(name="partyRelVo",value="参与者关系",required=true)
			@RequestBody(required=true)  PartyRelVo partyRelVo){
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try{
			List<DefaultPartyUserPo> entitys = new ArrayList<DefaultPartyUserPo>();
			List<DefaultPartyUserPo> entitysTmp = null ;
			PartyEntity entity = null ;
			List<String> aliases = partyRelVo.getAliases() ;
			String partyType = partyRelVo.getPartyType() ;
			String partyRelType = partyRelVo.getPartyRelType() ;
			// Each alias is resolved on its own, and aliases with no entity are skipped.
			for(String alias : aliases){
				entity = partyEntityRepository.getByAliasPartyType(alias, partyType);
				if(BeanUtils.isEmpty(entity)){
					continue ;
				}
				// 如果显示关系，启用默认的
				if(partyRelType.equals(PartyRelType.SLAVE_DEFAULT.key())){
					entitysTmp = defaultPartyUserRepository.findByParty(partyType, entity.getId());
				}else{
					entitysTmp = defaultPartyUserRepository.findByCurrUserIdRelType(entity.getId(), PartyType.EMPLOYEE.getValue(), partyRelType);
				}
				if(BeanUtils.isNotEmpty(entitysTmp)){
					// removeAll before addAll drops earlier equal elements, so a user reached
					// through several aliases appears once, at the position of the last alias that
					// returned them.
					entitys.removeAll(entitysTmp);
					entitys.addAll(entitysTmp);
				}
			}
			result.setData(entitys);
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
		return result;
	}

	@ApiOperation(value = "根据参与者关系获取用户", notes = "根据参与者关系获取用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByUserIdRelation(
			@ApiParam(name="userId",value="用户id",required=true)
			@RequestParam(name = "userId", required = true) String userId,
			@ApiParam(name="partyRelType",value="用户参与者关系类型{@link com.lc.ibps.api.org.constant.PartyRelType}",required=true)
			@RequestParam(name = "partyRelType", required = true) String partyRelType,
			@ApiParam(name="relPartyName",value="当前关系方名称",required=true)
			@RequestParam(name = "relPartyName", required = true)  String relPartyName){
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try{
			List<DefaultPartyUserPo> entitys = null;
			// When relPartyName equals RelationDirection.REL, the user is taken as the related
			// side of the relation; otherwise as the current side. The party type is passed as
			// null in both cases.
			if (RelationDirection.REL.getValue().equals(relPartyName)) {
				entitys = defaultPartyUserRepository.findByRelUserIdRelType(userId, null, partyRelType);
			} else {
				entitys = defaultPartyUserRepository.findByCurrUserIdRelType(userId, null, partyRelType);
			}
			result.setData(entitys);
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
		return result;
	}
	
	
	
	@ApiOperation(value = "根据参与者关系获取用户", notes = "根据参与者关系获取用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByParty(
			@ApiParam(name="partyId",value="参与者ID",required=true)
			@RequestParam(name = "partyId", required = true) String partyId,
			@ApiParam(name="partyType",value="参与者类型",required=true)
			@RequestParam(name = "partyType", required = true) String partyType){
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try{
			List<DefaultPartyUserPo> entitys = new ArrayList<DefaultPartyUserPo>();
			// The id must exist as an entity even for roles; otherwise the result is returned with
			// no data set.
			PartyEntityPo entity = partyEntityRepository.get(partyId);
			if(BeanUtils.isEmpty(entity)){
				return  result;
			}
			// Roles delegate to findByRoleId, whose result is returned unchanged. ORG and POSITION
			// go through findByParty. Any other type sets an empty list.
			if (PartyType.ROLE.getValue().equals(partyType)) {
				return findByRoleId(partyId);
			} else if (PartyType.ORG.getValue().equals(partyType) || PartyType.POSITION.getValue().equals(partyType)) {
				entitys = defaultPartyUserRepository.findByParty(partyType, partyId);
			}
			result.setData(entitys);
        }catch(Exception e){
            setExceptionResult(result,  StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
        }
		return result;
	}

	@ApiOperation(value = "根据参与者关系获取用户", notes = "根据参与者关系获取用户")
	@Override
	public APIResult<Map<String,List<DefaultPartyUserPo>>> findByPartys(
			@ApiParam(name="partyVos",value="参与者查询对象集合",required=true)
			@RequestBody(required=true)  List<PartyVo> partyVos){
		APIResult<Map<String,List<DefaultPartyUserPo>>> result = new APIResult<Map<String,List<DefaultPartyUserPo>>>();
		try{
			Map<String,List<DefaultPartyUserPo>> dataMap = createPartysMap(partyVos);
			result.setData(dataMap);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	/**
	 * Each entry is keyed by the party id and party type joined with a colon; a repeated pair
	 * overwrites its earlier entry. A missing entity, or a type other than ROLE, ORG or POSITION,
	 * maps to an empty list. A failed role lookup is rethrown as NotRequiredI18nException, which
	 * aborts the whole map and leaves the caller's catch to report it.
	 */
	private Map<String, List<DefaultPartyUserPo>> createPartysMap(List<PartyVo> partyVos) {
		Map<String,List<DefaultPartyUserPo>> dataMap = Maps.newHashMap();
		for(PartyVo partyVo : partyVos){
			List<DefaultPartyUserPo> entitys = new ArrayList<DefaultPartyUserPo>();
			PartyEntityPo entity = partyEntityRepository.get(partyVo.getPartyId());
			if(BeanUtils.isEmpty(entity)){
				dataMap.put(partyVo.getPartyId() + ":" +partyVo.getPartyType(), entitys);
				continue ;
			}
			if(PartyType.ROLE.getValue().equals(partyVo.getPartyType())){
				APIResult<List<DefaultPartyUserPo>> result0 = findByRoleId(partyVo.getPartyId());
				if(result0.isFailed()){
					throw new NotRequiredI18nException(result0.getState(), result0.getCause());
				}
				entitys = result0.getData();
			}else if(PartyType.ORG.getValue().equals(partyVo.getPartyType()) || PartyType.POSITION.getValue().equals(partyVo.getPartyType())){
				entitys = defaultPartyUserRepository.findByParty(partyVo.getPartyType(),partyVo.getPartyId());
			}
			dataMap.put(partyVo.getPartyId() + ":" +partyVo.getPartyType(), entitys);
		}
		return dataMap;
	}
	
	@ApiOperation(value = "获取组织负责人", notes = "获取组织负责人")
	@Override
	public APIResult<Map<String,List<DefaultPartyUserPo>>> findByOrgManagers(
			@ApiParam(name="partyIds",value="参与者id集合",required=true)
			@RequestBody(required=true)  List<String>  partyIds){
		APIResult<Map<String,List<DefaultPartyUserPo>>> result = new APIResult<Map<String,List<DefaultPartyUserPo>>>();
		try{
			Map<String,List<DefaultPartyUserPo>> dataMap = createOrgManagersMap(partyIds);
			result.setData(dataMap);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	/**
	 * Entries are keyed by the given id. Each existing entity is queried again by its alias as an
	 * ORG with the ORG_MANAGER relation, through findByPartyRelation. A missing entity maps to an
	 * empty list, and a failed lookup is rethrown, aborting the whole map.
	 */
	private Map<String, List<DefaultPartyUserPo>> createOrgManagersMap(List<String> partyIds) {
		Map<String,List<DefaultPartyUserPo>> dataMap = Maps.newHashMap();
		for(String  partyId : partyIds){
			List<DefaultPartyUserPo> entitys = new ArrayList<DefaultPartyUserPo>();
			PartyEntityPo entity = partyEntityRepository.get(partyId);
			if(BeanUtils.isEmpty(entity)){
				dataMap.put(partyId, entitys);
				continue ;
			}
			APIResult<List<DefaultPartyUserPo>> result0 = findByPartyRelation(entity.getAlias(), PartyType.ORG.getValue(), PartyRelType.ORG_MANAGER.key());
			if(result0.isFailed()){
				throw new NotRequiredI18nException(result0.getState(), result0.getCause());
			}
			entitys = result0.getData();
			dataMap.put(partyId, entitys);
		}
		return dataMap;
	}
	
	@ApiOperation(value = "按角色id查询用户", notes = "按角色id查询用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByRoleId(
			@ApiParam(name="roleId",value="角色id",required=true)
			@RequestParam(name = "roleId", required = true) String roleId) {
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try {
			List<DefaultPartyUserPo> entitys = new ArrayList<DefaultPartyUserPo>();
			DefaultPartyRolePo role = defaultPartyRoleRepository.get(roleId);
			if (BeanUtils.isEmpty(role)) {
				return result;
			}
			// The role's users come back as one comma-separated id string such as "1,2,3". It is
			// split and loaded in a single findByIds call, and an empty string leaves the list
			// empty. A missing role returns before any data is set.
			String uids = defaultPartyUserRepository.findUserByRoleId(role.getId());
			if (BeanUtils.isNotEmpty(uids)) {
				entitys = defaultPartyUserRepository.findByIds(Arrays.asList(uids.split(",")));
			}
			result.setData(entitys);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "按用户组id查询用户", notes = "按用户组id查询用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByGroupId(
			@ApiParam(name="groupId",value="用户组id",required=true)
			@RequestParam(name = "groupId", required = true) String groupId) {
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try {
			List<PartyUserGroupPo> ugList = partyUserGroupRepository.findByGroupId(groupId);
			if (BeanUtils.isEmpty(ugList)) {
				return result;
			}
			// Membership rows are reduced to user ids in the order stored and loaded in one batch.
			// With no membership rows, the result carries no data rather than an empty list.
			List<String> ids = new ArrayList<String>();
			for (PartyUserGroupPo ug : ugList) {
				ids.add(ug.getUserId());
			}
			List<DefaultPartyUserPo> entitys = defaultPartyUserRepository.findByIds(ids);
			result.setData(entitys);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "按角色id查询用户", notes = "按角色id查询用户,返回id的字符串，如1,2,3,4,5")
	@Override
	public APIResult<String> findUserByRoleId(
			@ApiParam(name="roleId",value="角色id",required=true)
			@RequestParam(name = "roleId", required = true) String roleId){
		APIResult<String> result = new APIResult<String>();
		try {
			// Unlike findByRoleId, this does not check that the role exists, and it returns the
			// raw comma-separated id string unparsed.
			String userIds = defaultPartyUserRepository.findUserByRoleId(roleId);
			result.setData(userIds);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "修改密码", notes = "修改密码", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> changePasswd(
			@ApiParam(name="changePasswdVo",value="密码对象",required=true)
			@RequestBody(required=true) @Valid ChangePasswdVo changePasswdVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Users are processed in array order. An exception on any user stops the loop: earlier
			// users keep their change, later ones are not touched, and the whole call reports
			// failure.
			String[] userIds = changePasswdVo.getUserIds();
			String currentUserId = com.lc.ibps.base.web.context.ContextUtil.getCurrentUserId();
			for (String userId : userIds) {
				PartyUserPo po = null;
				// A tenant administrator changing their own password is handled entirely by the
				// loaded SpiUserService. The reset flag, converted to a string, and all three
				// password fields are passed through, and none of the local checks below run.
				if (TenantUtil.isTenantEnabled() && TenantContext.isTenantAdmin() && userId.equals(currentUserId)) {
					SpiUserService service = SpiUserServiceUtil.load();
					po = service.get(userId, OperatorParamter.Builder.create().add("admin", TenantContext.isTenantAdmin().toString()).build());
					service.updateTenantAdminPassword(userId, OperatorParamter.Builder.create()
							.add("reset", StringUtil.build(changePasswdVo.getReset()))
							.add("primitivePassword", changePasswdVo.getPrimitivePassword())
							.add("newPassword", changePasswdVo.getNewPassword())
							.add("repeatPassword", changePasswdVo.getRepeatPassword())
							.build());
				} else {
					po = partyUserRepository.get(userId);
					// With tenancy on, a user not found locally is handled through the SPI in the
					// same way. Its caches are cleared right here, and continue skips the shared
					// cleanup at the end of the loop.
					if (TenantUtil.isTenantEnabled() && BeanUtils.isEmpty(po)) {
						SpiUserService service = SpiUserServiceUtil.load();
						po = service.get(userId, OperatorParamter.Builder.create().add("admin", TenantContext.isTenantAdmin().toString()).build());
						service.updateTenantAdminPassword(userId, OperatorParamter.Builder.create()
								.add("reset", StringUtil.build(changePasswdVo.getReset()))
								.add("primitivePassword", changePasswdVo.getPrimitivePassword())
								.add("newPassword", changePasswdVo.getNewPassword())
								.add("repeatPassword", changePasswdVo.getRepeatPassword())
								.build());
						userService.cleanUserCache(ContextUtil.getCurrentAccessToken(), ContextUtil.getCurrentAccessToken(), userId);
						userService.cleanTokenCache(ContextUtil.getCurrentAccessToken(), ContextUtil.getCurrentAccessToken(), userId);
						continue;
					}
					// 0-修改密码，1-重置密码，其他-设置默认密码
					if (changePasswdVo.getReset() == 0) {
						// All three submitted passwords arrive encrypted and are decrypted first.
						// The original is then hashed with SHA-256 and compared with the stored
						// password. Checks run in this order: original blank, new or repeat blank,
						// original wrong, new and repeat differ, new equals original. The first
						// one that fails throws an OrgException with the matching i18n message.
						String primitivePassword = changePasswdVo.getPrimitivePassword();
						primitivePassword = EncryptUtil.decryptPassword(primitivePassword);
						String enPassword = EncryptUtil.encryptSha256(primitivePassword);
						String newPassword = changePasswdVo.getNewPassword();
						newPassword = EncryptUtil.decryptPassword(newPassword);
						String repeatPassword = changePasswdVo.getRepeatPassword();
						repeatPassword = EncryptUtil.decryptPassword(repeatPassword);
						if (StringUtil.isBlank(primitivePassword)) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.enterOriginal"));
						}
						if (StringUtil.isBlank(newPassword) || StringUtil.isBlank(repeatPassword)) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.enter"));
						}
						if (!enPassword.equals(po.getPassword())) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.incorrect"));
						}
						if (!newPassword.equals(repeatPassword)) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.different"));
						}
						if (primitivePassword.equals(newPassword)) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.identical"));
						}
						// The decrypted new value is set on po, and partyUser.updatePassword does
						// the storing.
						po.setPassword(newPassword);
						partyUser.updatePassword(po);
					} else if (changePasswdVo.getReset() == 1) {
						// Reset 1 needs no original password. Instead, the new one is rejected
						// when its SHA-256 hash equals the stored password, so resetting to the
						// current password fails with the identical message.
						String newPassword = changePasswdVo.getNewPassword();
						newPassword = EncryptUtil.decryptPassword(newPassword);
						String repeatPassword = changePasswdVo.getRepeatPassword();
						repeatPassword = EncryptUtil.decryptPassword(repeatPassword);
						if (StringUtil.isBlank(newPassword) || StringUtil.isBlank(repeatPassword)) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.enter"));
						}
						if (!newPassword.equals(repeatPassword)) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.different"));
						}
						if (EncryptUtil.encryptSha256(newPassword).equals(po.getPassword())) {
							throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.identical"));
						}
						po.setPassword(newPassword);
						partyUser.updatePassword(po);
					} else {
						// Any other reset value sets the configured defaultPwd without running any
						// check.
						po.setPassword(defaultPwd);
						partyUser.updatePassword(po);
					}
				}
				// Reached for the tenant-admin path and the local path. The caller's access token
				// is passed for both token arguments of each cache clear.
				userService.cleanUserCache(ContextUtil.getCurrentAccessToken(), ContextUtil.getCurrentAccessToken(), userId);
				userService.cleanTokenCache(ContextUtil.getCurrentAccessToken(), ContextUtil.getCurrentAccessToken(), userId);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除", notes = "批量删除系统用户记录(逻辑删除)", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> remove(@ApiParam(name="userIds",value="用户Id数组",required=true)
	@RequestParam(name = "userIds", required = true) String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole array goes to partyUser.deleteByIds in one call, and the success message
			// is set only when that call returns without throwing.
			partyUser.deleteByIds(userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "通过 扩展属性的参数 json 查询用户", notes = "通过 扩展属性的参数 json 查询用户")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByPartyAttrParamJson(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true)
			@RequestBody(required=true) APIRequest request){
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try {
			// The raw paramJson request parameter is handed to the repository as is, without
			// parsing here.
			List<DefaultPartyUserPo> entitys = defaultPartyUserRepository.findByPartyAttrParam(request.getParameter("paramJson"));
			result.setData(entitys);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询 该组织上级中指定等级的组织中特定关系的人员", notes = "查询 该组织上级中指定等级的组织中特定关系的人员")
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByPartyGradeRel(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true)
			@RequestBody(required=true) APIRequest request){
		APIResult<List<DefaultPartyUserPo>> result = new APIResult<List<DefaultPartyUserPo>>();
		try {
			String partyPath = request.getParameter("path");	
			String relTypeKey = request.getParameter("relationType");
			String strategy = request.getParameter("strategy");
			List<DefaultPartyUserPo> entitys = new ArrayList<DefaultPartyUserPo>() ;
			// The path is split on dots and walked from the last segment back to the first;
			// "a.b.c" visits c, then b, then a. For each existing entity, the employees in a
			// relationType relation with it are loaded as users and appended, so a user related at
			// several levels is added once per level.
			String[] entityIds = partyPath.split("\\.");
			for(int i= entityIds.length ; i>0 ; i--){
				PartyEntity entity = partyEntityRepository.get(entityIds[i-1]);
				if(BeanUtils.isEmpty(entity)){
					continue ;
				}
				List<PartyEntityPo> eList = partyEntityRepository.findByCurrEntityIdRelType(entity.getId(), PartyType.EMPLOYEE.getValue(), relTypeKey);
				if(BeanUtils.isNotEmpty(eList)){
					List<String> ids = new ArrayList<String>();
					for(PartyEntityPo po : eList){
						ids.add(po.getId());
					}
					List<DefaultPartyUserPo> _entitys = defaultPartyUserRepository.findByIds(ids);
					if(BeanUtils.isNotEmpty(_entitys)){
						entitys.addAll(_entitys);
					}
				}
				/**
				 * 匹配策略
				 */
				if(entitys.size()==0 && strategy.equals("up")){
					entitys = findByParentEntity(entityIds,i-1,relTypeKey);
				}
			}
			result.setData(entitys);
		}
		catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "流程审批历史用户转换", notes = "流程审批历史用户转换")
	@Override
	public APIResult<PartyTransferResponseVo> partyTransfer(
			@ApiParam(name="partyTransferRequestVo",value="传入查询请求json字符串",required=true)
			@RequestBody(required=true) PartyTransferRequestVo partyTransferRequestVo){
		APIResult<PartyTransferResponseVo> result = new APIResult<PartyTransferResponseVo>();
		try{
			// Each of the three sections is filled only when its id list is non-empty, so the
			// response carries three maps, with empty ones for sections not asked for.
			Map<String,PartyGroupPo> groupInfoMap = Maps.newHashMap();
			/** 根据用户组关联用户 */
			List<String> groupIds = partyTransferRequestVo.getTransferGroupExecutorIds();
			if(BeanUtils.isNotEmpty(groupIds)){
				 createGroupMap(groupInfoMap, groupIds);
			}
			
			Map<String,List<DefaultPartyUserPo>> partyInfoMap = Maps.newHashMap();
			
			List<PartyVo> partyVos = partyTransferRequestVo.getTransferEntityExecutorIds();
			if(BeanUtils.isNotEmpty(partyVos)){
				partyInfoMap = createPartysMap(partyVos);
			}
			
			Map<String,List<DefaultPartyUserPo>> orgManagerInfoMap = Maps.newHashMap();
			List<String> orgManagerExecutorIds = partyTransferRequestVo.getTransferOrgManagerExecutorIds();
			if(BeanUtils.isNotEmpty(orgManagerExecutorIds)){
				orgManagerInfoMap = createOrgManagersMap(orgManagerExecutorIds);
			}
			result.setData(new PartyTransferResponseVo(groupInfoMap , partyInfoMap , orgManagerInfoMap));
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	/**
	 * Loads the groups and all their membership rows in two batch queries and buckets the rows by
	 * group id. Each bucket is attached to its group, with an empty list for a group without
	 * members. The groups are then added to the caller's map by id, which is how partyTransfer
	 * receives them.
	 */
	private void createGroupMap(Map<String, PartyGroupPo> groupInfoMap,
			List<String> groupIds) {
		List<PartyGroupPo> data = partyGroupRepository.findByIds(groupIds);
		List<PartyUserGroupPo> partyUserGroupPoList = partyUserGroupRepository.findByGroupIds(groupIds);
		Map<String,List<PartyUserGroupPo>> partyUserGroupMap = Maps.newHashMap();
		for(PartyUserGroupPo partyUserGroupPo : partyUserGroupPoList){
			// getOrDefault followed by put creates a group's bucket on its first row and reuses it
			// for the rows after.
			List<PartyUserGroupPo> partyUserGroupPoList0 = partyUserGroupMap.getOrDefault(partyUserGroupPo.getGroupId(), new ArrayList<PartyUserGroupPo>());
			partyUserGroupPoList0.add(partyUserGroupPo);
			partyUserGroupMap.put(partyUserGroupPo.getGroupId(), partyUserGroupPoList0);
		}
		for(PartyGroupPo po : data){
			po.setPartyUserGroupPoList(partyUserGroupMap.getOrDefault(po.getId(), new ArrayList<PartyUserGroupPo>()));
		}
		for (PartyGroupPo d : data) {
			if (BeanUtils.isEmpty(d)) {
				continue;
			}
			groupInfoMap.put(d.getId(), d);
		}
	}

	/**
	 * 沿路径向上递归查找具有指定关系的用户
	 */
	private List<DefaultPartyUserPo> findByParentEntity(String[] entityIds ,int step,String relTypeKey) {
		// Uses entityIds[step] directly as the entity id, without loading the entity, and recurses
		// with step minus one while no users are found. With ids {a,b,c} and step 2 it checks c,
		// then b, then a, stopping at the first level with users. Once step falls below zero it
		// returns the immutable Collections.emptyList.
		List<DefaultPartyUserPo> users = new ArrayList<DefaultPartyUserPo>();
		if(step>=0){
			List<PartyEntityPo> eList = partyEntityRepository.findByCurrEntityIdRelType(entityIds[step],PartyType.EMPLOYEE.getValue(), relTypeKey);
			if(BeanUtils.isNotEmpty(eList)){
				List<String> ids = new ArrayList<String>();
				for(PartyEntityPo po : eList){
					ids.add(po.getId());
				}
				List<DefaultPartyUserPo> _entitys = defaultPartyUserRepository.findByIds(ids);
				if(BeanUtils.isNotEmpty(_entitys)){
					users.addAll(_entitys);
				}
			}
			step--;
			if(users.size()==0){
				users = findByParentEntity(entityIds,step,relTypeKey);
			}
			return users;
		}else{
			return Collections.emptyList();
		}
	}
	
	
	
	/**************过滤参数配置******************/
	
    private void getUserIdByAttrValue(APIRequest request, QueryFilter queryFilter){
    	// Only parameters whose names start with "QA^" are taken as extended-attribute filters;
    	// without any, the filter is left unchanged.
    	Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
		if(BeanUtils.isNotEmpty(attrParams)){
			List<String> ids = findByAttrKeyValue(attrParams, PartyType.EMPLOYEE.getValue());
			if(BeanUtils.isEmpty(ids)){
				// Throwing here, rather than adding an empty IN list, is what lets the dialog
				// queries answer with an empty result when the attributes match no one.
				throw new BaseException(StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getCode(),StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getText());	
			}
			queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN); 
		}
	}
    
    /**
     * Starts from the ids of every entity of the given party type and narrows them with retainAll
     * once per non-empty value. All keys, and all comma-separated values of one key, must match
     * together. Example: {"k": "x,y"} keeps only ids returned for both k=x and k=y. Each value
     * must be a String, since it is cast before splitting, and empty pieces such as the middle one
     * in "x,,y" are skipped.
     */
    private List<String> findByAttrKeyValue(Map<String, Object> map, String partyType){
    	PartyParamsValidator.paramValidateObject(map, "参数为空");
    	List<String> entitys = getIds(partyEntityRepository.findByPartyType(partyType));
		List<PartyEntityPo> tmp = null;
    	String[] mapValue = null;
    	for(Map.Entry<String, Object> entry : map.entrySet()){
    		mapValue = ((String)entry.getValue()).split(",");
    		for(String value : mapValue){
    			if(StringUtils.isNotEmpty(value)){
    				tmp = partyEntityRepository.findByAttrKeyValue(entry.getKey(), value, partyType);
    				entitys.retainAll(getIds(tmp));
    			}
    		}
    	}
    	return entitys;
    }
    
    /**
     * Keeps the input order and presizes the list. The input must not be null, since its size is
     * read first.
     */
    private List<String> getIds(List<PartyEntityPo> list){
    	List<String> ids = new ArrayList<String>(list.size());
    	for(PartyEntityPo po : list){
    		ids.add(po.getId());
    	}
    	return ids;
    }
    
    /**
     * Type 1 and any unlisted type return orgId unchanged. Type 2 keeps a non-blank orgId and
     * otherwise uses the current user's employee group. Type 4 uses the organization of the first
     * PartyOrgAuth row for the current user, keeping the given orgId when there are none.
     */
    private String getOrgId(int type, String orgId){
		switch(type){
		//查询全部数据
		case 1:
			break;
		//查询本人归属的组织及其下级
		case 2:
			
			if(StringUtil.isNotBlank(orgId))
				return orgId;
			// Precondition: the current user has an employee record, because its group id is read
			// directly.
			PartyEmployeePo employee  = partyEmployeeRepository.get(com.lc.ibps.base.web.context.ContextUtil.getCurrentUserId());
			// 设置组织
			orgId = employee.getGroupID();
			break;
			
		//查询管理的组织及其下级
		case 4:
			List<PartyOrgAuthPo> auths= partyOrgAuthRepository.findByUserId(com.lc.ibps.base.web.context.ContextUtil.getCurrentUserId());
			
			if(auths!=null && auths.size()>0)
				orgId=auths.get(0).getOrgID();
			
			break;
		}
		
		return orgId;
    }
    
	/**
	 * Returns only the users whose ids appear in userIds, with passwords cleared, in the order of
	 * list; an id listed twice in userIds adds that user twice. The matches are also removed from
	 * the passed list, so the caller's list changes too.
	 */
	private List<PartyUserPo> getFiltrationUser(List<PartyUserPo> list,String[] userIds){
		List<PartyUserPo> listTo = new ArrayList<PartyUserPo>();
		for (PartyUserPo partyUserPo : list) {
			String userId = partyUserPo.getId();
			for (String uId : userIds) {
				if(uId.equals(userId)){
					partyUserPo.setPassword(null);
					listTo.add(partyUserPo);
				}
			}
		}
		list.removeAll(listTo);
		return listTo;		
	}
	
	/**
	 * An entity whose parentId is "0" has no ancestor here and yields null.
	 */
	private PartyEntity getEntityByUpLevel(PartyEntity entity , int relLevel) {
		if("0".equals(entity.getParentId())) {
			return null;
		}
		// Splits the path on dots and counts back relLevel places from its last segment. With path
		// "a.b.c.d", realLevel is 4: relLevel 1 picks index 2 ("c"), relLevel 3 picks index 0
		// ("a"), relLevel 4 gives index -1 and returns null, and relLevel 0 picks "d" itself.
		String[] pathArr = entity.getPath().split(StringUtil.build("\\", "."));
		int realLevel = pathArr.length;
		if(realLevel + 1 >= relLevel && realLevel - 1 - relLevel >=0) {
			int index = realLevel - 1 - relLevel;
			String entityId = pathArr[index];
			return partyEntityRepository.get(entityId);
		}
		return null;
	}
	
	
}
