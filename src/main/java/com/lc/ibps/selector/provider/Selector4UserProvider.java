/*
 * Serves the user-picker endpoints. Each public method reads scope parameters from an APIRequest,
 * narrows a QueryFilter, asks one of the party repositories for the matching PartyUserPo rows, and
 * wraps them with getAPIPageList into an APIResult. The methods come in default, all, current and
 * assigned variants for organisations, positions, roles and user groups. The current variants turn
 * a "0" id into ids taken from the logged-in user's context, and the role variants can replace
 * roleId with the roles bound to a systemId. Before its repository query, each method runs
 * getUserIdByAttrValue, which turns QA^-prefixed attribute parameters into an ID_ IN filter; when
 * no user matches, the method returns its result with no data rather than an error state.
 */
package com.lc.ibps.selector.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.auth.repository.RoleSystemRepository;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.selector.api.ISelector4UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Spring service bean documented for Swagger. Its own fields hold only the six repositories
 * injected through the setters below. Every method shares the same frame: a fresh APIResult, debug
 * logging of the parameters, scope resolution, the attribute filter, the repository call, and an
 * outer catch that reports failures with the ERROR_EMPLOYEE state.
 */
@Api(tags = "选择器-用户相关", value = "选择器-用户相关")
@Service
public class Selector4UserProvider extends GenericProvider implements ISelector4UserService {

    /**
     * Main source of user rows for the organisation, position and group queries. The organisation
     * queries also switch it into for-update mode around each call.
     */
    private PartyUserRepository partyUserRepository;

    /**
     * Role-based user queries for the default, all, current and assigned variants go through this
     * repository instead of partyUserRepository.
     */
    private DefaultPartyUserRepository defaultPartyUserRepository;

    /**
     * Used only by getUserIdByAttrValue, to map attribute key/value pairs to employee ids.
     */
    private PartyEntityRepository partyEntityRepository;

    /**
     * Read only in query4GroupCurrent, to list the current user's groups when groupId is "0".
     */
    private PartyUserGroupRepository partyUserGroupRepository;

    /**
     * Supplies the employee record whose positions (query4PositionCurrent) or group id
     * (query4OrgUserId) replace a "0" id.
     */
    private PartyEmployeeRepository partyEmployeeRepository;

    /**
     * Turns a systemId into the role ids bound to that system, for all four role queries that
     * accept systemId.
     */
    private RoleSystemRepository roleSystemRepository;


    /**
     * Setter injection. All six repositories must be set before any query method runs, because the
     * methods call them without checking for null.
     */
    @Autowired
    public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
        this.partyUserRepository = partyUserRepository;
    }

    @Autowired
    public void setDefaultPartyUserRepository(DefaultPartyUserRepository defaultPartyUserRepository) {
        this.defaultPartyUserRepository = defaultPartyUserRepository;
    }

    @Autowired
    public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
        this.partyEntityRepository = partyEntityRepository;
    }

    @Autowired
    public void setPartyUserGroupRepository(PartyUserGroupRepository partyUserGroupRepository) {
        this.partyUserGroupRepository = partyUserGroupRepository;
    }

    @Autowired
    public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
        this.partyEmployeeRepository = partyEmployeeRepository;
    }

    /**
     * roleSystemRepository用于查询角色与系统之间的关系
     */
    @Autowired
    public void setRoleSystemRepository(RoleSystemRepository roleSystemRepository) {
        this.roleSystemRepository = roleSystemRepository;
    }



    /**
     *  用户选择框查询，不开启范围（组织）
     *  ids 用户ids，过滤ids存在的用户
     *  orgId 组织id，值为0查询全部数据
     */
    @ApiOperation(value = "用户选择框查询，不开启范围（组织）", notes = "用户选择框查询，不开启范围（组织）；ids用户id，过滤ids存在的用户；orgId组织id，值为0查询全部数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4OrgDefault(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // The result starts with no data. Every early return below hands it back in that state, so
        // a caller cannot tell "nothing matched the attributes" from a successful empty query
        // except by the missing data.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                // The isDebugEnabled guard means the parameter map is turned into a string only
                // when debug logging is on. An empty parameter set is logged as an empty string
                // instead of calling toString on it.
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgDefault--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            //获取参数 并知道各参数的作用
            String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
            // The default "0" is passed on unchanged to query4OrgDefault, so a request without
            // orgId behaves the same as one that sends "0".
            String orgId = RequestUtil.getString(request, "orgId", "0");
            //获取过滤参数 并设置PageInfo
            QueryFilter queryFilter = this.getQueryFilter(request);
            //根据查询条件赋值
            try {
                // Throws when QA^ attributes are sent but match no employee. The inner catch turns
                // that into a return with no data, so it never reaches the outer catch or
                // setExceptionResult.
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // id不在在于 ids(前端传递过来的)
            if(BeanUtils.isNotEmpty(userIds)) {
                // Keeps out users the picker already holds: the ids array becomes an ID_ NOT IN
                // condition, so ids [u1, u2] removes u1 and u2 from the page. It is added after
                // any ID_ IN filter from the attribute step, and a row must satisfy both.
                queryFilter.addFilterWithRealValue("ID_", userIds, userIds, QueryOP.NOTIN);
            }
            // Switches the repository into its for-update mode just for the query below.
            // removeForUpdate is called straight after, before the page is built.
            partyUserRepository.setForUpdate();
            //通过 partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4OrgDefault(queryFilter, orgId);
            partyUserRepository.removeForUpdate();
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        }catch (Exception exception) {
            // Any other failure, such as an exception from the repository, is recorded with the
            // ERROR_EMPLOYEE code and text together with the exception itself.
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，不开启范围（岗位）
     *  positionId 岗位id，值为0查全部数据
     */
    @ApiOperation(value = "用户选择框查询，不开启范围（岗位）", notes = "用户选择框查询，不开启范围（岗位），positionId岗位id，值为0查全部数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4PositionDefault(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Same frame as query4OrgDefault, but there is no ids exclusion and the repository is
        // called without the for-update switch.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionDefault--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            //获取参数 并知道各参数的作用
            String positionId = RequestUtil.getString(request, "positionId", "0");
            //根据查询条件赋值
            try {
                // A failed attribute match ends the call here with no data.
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            // positionId defaults to "0", which per the API notes queries all data.
            List<PartyUserPo> list = partyUserRepository.query4PositionDefault(queryFilter, positionId);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     * 用户选择框查询，不开启范围（角色）
     * roleId 角色id，值为0查全部人员
     * systemId 系统id，只有点击系统节点才有值
     */
    @ApiOperation(value = "用户选择框查询，不开启范围（角色）", notes = "用户选择框查询，不开启范围（角色），roleId角色id,值为0查全部人员；systemId系统id，只有点击系统节点才有值")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4RoleDefault(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Role ids are resolved first (systemId, then roleId) and the attribute filter only
        // afterwards. A system without roles therefore ends the call before any attribute lookup
        // is made.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleDefault--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            String roleId = RequestUtil.getString(request, "roleId");
            String systemId = RequestUtil.getString(request, "systemId");
            // A non-blank systemId replaces whatever roleId was sent. For example, a system bound
            // to roles r1 and r2 gives roleId "r1,r2".
            if (StringUtil.isNotBlank(systemId)) {
                List<String> roleIds = roleSystemRepository.findRoleIDsBySysId(systemId);
                roleId = String.join(",", roleIds);
                // A system with no bound roles joins to an empty string, and the method returns
                // with no data.
                if (StringUtil.isBlank(roleId)) {
                    return result;
                }
            }
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // roleId根据传入的数据替换
            if (BeanUtils.isNotEmpty(roleId) && !"0".equals(roleId)) {
                List<String> roleIds = new ArrayList<String>();
                roleIds.add(roleId);
                // A single id stays a one-element list. A comma-separated value is split and
                // replaces that list, so "r1,r2" becomes [r1, r2]. The list is passed as the
                // "roleIds" parameter, not as a column filter.
                if (roleId.contains(",")) {
                    List<String> idList = new ArrayList<String>();
                    for (String id : Arrays.asList(roleId.split(","))) {
                        idList.add(id);
                    }
                    roleIds = idList;
                }
                //查询条件中多角色的标记名
                queryFilter.addParamsFilter("roleIds", roleIds);
            }
            //通过 defaultPartyUserRepository去查询数据
            List<PartyUserPo> list = defaultPartyUserRepository.queryByRoleIds(queryFilter);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，不开启范围（用户组）
     *  groupId 用户组id
     */
    @ApiOperation(value = "用户选择框查询，不开启范围（用户组）", notes = "用户选择框查询，不开启范围（用户组）,groupId用户组id，值为0查全部数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4GroupDefault(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Same frame as query4PositionDefault, routed to query4GroupDefault.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupDefault--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            //获取参数 并知道各参数的作用
            QueryFilter queryFilter = this.getQueryFilter(request);
            // groupId has no default and is not checked here. Whatever the request holds goes
            // straight to the repository.
            String groupId = RequestUtil.getString(request, "groupId");
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4GroupDefault(queryFilter, groupId);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }




    /**
     *  用户选择框查询，开启范围（全部组织）
     *  ids 用户id，过滤ids存在的用户；orgId组织id，值为0查询全部数据有组织的人员数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（全部组织）", notes = "用户选择框查询，开启范围（全部组织）；ids用户id，过滤ids存在的用户；orgId组织id，值为0查询全部数据有组织的人员数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4OrgAll(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Mirrors query4OrgDefault step for step, including the ids exclusion and the for-update
        // switch, but calls query4OrgAll.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgAll--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            //获取参数 并知道各参数的作用
            String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
            // As in query4OrgDefault, an absent orgId becomes "0" before it reaches the
            // repository.
            String orgId = RequestUtil.getString(request, "orgId", "0");
            //获取过滤参数 并设置PageInfo
            QueryFilter queryFilter = this.getQueryFilter(request);
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // id不在在于 ids(前端传递过来的)
            if(BeanUtils.isNotEmpty(userIds)) {
                // ids exclusion as in query4OrgDefault: listed users are removed with ID_ NOT IN.
                queryFilter.addFilterWithRealValue("ID_", userIds, userIds, QueryOP.NOTIN);
            }
            partyUserRepository.setForUpdate();
            //通过 partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4OrgAll(queryFilter, orgId);
            partyUserRepository.removeForUpdate();
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        }catch (Exception exception) {
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（全部岗位）
     *  positionId 岗位Id,值为0查询绑定岗位的人员数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（全部岗位）", notes = "用户选择框查询，开启范围（全部岗位），positionId岗位Id,值为0查询绑定岗位的人员数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4PositionAll(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Same frame as query4PositionDefault, routed to query4PositionAll.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionAll--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            // Unlike query4PositionDefault, positionId has no "0" default. It is read as sent and
            // passed on unchecked.
            String positionId = RequestUtil.getString(request, "positionId");
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4PositionAll(queryFilter, positionId);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（全部角色）
     *  roleId 角色Id,值为0查询绑定角色的人员数据；systemId系统id，只有点击系统节点才有值；
     */
    @ApiOperation(value = "用户选择框查询，开启范围（全部角色）", notes = "用户选择框查询，开启范围（全部角色）,roleId角色Id,值为0查询绑定角色的人员数据；systemId系统id，只有点击系统节点才有值")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4RoleAll(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Resolves systemId the same way as query4RoleDefault. The joined roleId string, however,
        // goes to query4RoleAll as one string instead of being split into a list parameter.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleAll--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            // roleId has no default. Without a systemId it reaches the repository exactly as sent.
            String roleId = RequestUtil.getString(request, "roleId");
            String systemId = RequestUtil.getString(request, "systemId");
            if (StringUtil.isNotBlank(systemId)) {
                List<String> roleIds = roleSystemRepository.findRoleIDsBySysId(systemId);
                // For example, a system bound to r1 and r2 gives "r1,r2". An empty join ends the
                // call below with no data.
                roleId = String.join(",", roleIds);
                if (StringUtil.isBlank(roleId)) {
                    return result;
                }
            }
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过defaultPartyUserRepository去查询数据
            List<PartyUserPo> list = defaultPartyUserRepository.query4RoleAll(queryFilter, roleId);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（全部角色）
     *  groupId 组织id,值为0查询绑定用户的人员数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（全部角色）", notes = "用户选择框查询，开启范围（全部角色），groupId组织id，值为0查询绑定用户的人员数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4GroupAll(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Same frame as query4GroupDefault, routed to query4GroupAll.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupAll--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            // groupId is read without a default and passed on unchecked.
            String groupId = RequestUtil.getString(request, "groupId");
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4GroupAll(queryFilter, groupId);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（当前组织）
     *  ids 用户id，过滤ids存在的用户；orgId组织id，空或者0查询全部数据；includeSub是否包含子节点用户
     */
    @ApiOperation(value = "用户选择框查询，开启范围（当前组织）", notes = "用户选择框查询，开启范围（当前组织）；ids用户id，过滤ids存在的用户；orgId组织id，空或者0查询全部数据，inclueChild是否包含子节点用户")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4OrgCurrent(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Without a current organisation in the context, the call returns with no data before
        // anything else runs, including the debug log.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (StringUtil.isEmpty(ContextUtil.getCurrentOrgId())) {
                return result;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgCurrent--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            // 获取参数 并知道各参数的作用
            String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
            // orgId defaults to the current organisation, and an explicit "0" is mapped to it as
            // well. With current organisation o7, both a missing orgId and "0" query o7.
            String orgId = RequestUtil.getString(request, "orgId", ContextUtil.getCurrentOrgId());
            if ("0".equals(orgId)) {
                orgId = ContextUtil.getCurrentOrgId();
            }
            // includeSub defaults to false and is handed to query4OrgCurrent together with the
            // resolved orgId.
            boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            //获取过滤参数 并设置PageInfo
            QueryFilter queryFilter = this.getQueryFilter(request);
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // id不在在于 ids(前端传递过来的)
            if(BeanUtils.isNotEmpty(userIds)) {
                // ids exclusion as in the other organisation queries.
                queryFilter.addFilterWithRealValue("ID_", userIds, userIds, QueryOP.NOTIN);
            }
            // Same for-update bracket as query4OrgDefault around the single repository call.
            partyUserRepository.setForUpdate();
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4OrgCurrent(queryFilter, orgId, includeSub);
            partyUserRepository.removeForUpdate();
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        }catch (Exception exception) {
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（当前岗位）
     *  positionId 岗位id,值为0查询当前所拥有岗位下的人员数据；includeSub是否包含子节点数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（当前岗位）", notes = "用户选择框查询，开启范围（当前岗位），positionId岗位id,值为0查询当前所拥有岗位下的人员数据，includeSub是否包含子节点数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4PositionCurrent(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Resolves positionId from the request or the current context before the attribute step,
        // then queries with includeSub.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionCurrent--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            // positionId defaults to the user's current position from the context.
            String positionId = RequestUtil.getString(request, "positionId", ContextUtil.getCurrentPositionId());
            // "0" is replaced by the positions value of the current user's employee record. If no
            // record is found, positionId stays "0" and the query runs with it.
            if ("0".equals(positionId)) {
                PartyEmployeePo emplyeePo = partyEmployeeRepository.get(ContextUtil.getCurrentUserId());
                if(BeanUtils.isNotEmpty(emplyeePo)) {
                    positionId = emplyeePo.getPositions();
                }
            }
            // A blank id, for example from an employee record with empty positions, ends the call
            // here with no data, before the attribute step.
            if (StringUtil.isBlank(positionId)) {
                return result;
            }
            // includeSub defaults to false.
            boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // The list starts as an empty PageList and is replaced by the repository result when
            // the condition below holds.
            List<PartyUserPo> list = new PageList<PartyUserPo>();
            if (ContextUtil.isSuper() || StringUtil.isNotEmpty(positionId)) {
                //通过partyUserRepository去查询数据
                list = partyUserRepository.query4PositionCurrent(queryFilter, positionId, includeSub);
            }
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（当前角色）
     *  roleId 角色id,值为0返回当前用户所拥有角色下的人员数据；systemId系统id，只有点击系统节点才有值；
     */
    @ApiOperation(value = "用户选择框查询，开启范围（当前角色）", notes = "用户选择框查询，开启范围（当前角色），roleId角色id,值为0返回当前用户所拥有角色下的人员数据；systemId系统id，只有点击系统节点才有值")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4RoleCurrent(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Resolves roleId from the systemId, the current user's roles, or the request, and returns
        // no data whenever that leaves it blank.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleCurrent--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            String roleId = RequestUtil.getString(request, "roleId");
            String systemId = RequestUtil.getString(request, "systemId");
            // With a systemId, roleId becomes only those of the current user's roles that the
            // system also binds. System roles [r1, r2, r3] and user roles [r2, r4] give "r2".
            // Matches keep the order of the user's roles.
            if (StringUtil.isNotBlank(systemId)) {
                List<String> roleIds = roleSystemRepository.findRoleIDsBySysId(systemId);
                List<String> matchedRoleIds = new ArrayList<String>();

                List<DefaultPartyRolePo> roles = ContextUtil.getCurrentRole();
                for (DefaultPartyRolePo defaultPartyRolePo : roles) {
                    if (roleIds.contains(defaultPartyRolePo.getId())) {
                        matchedRoleIds.add(defaultPartyRolePo.getId());
                    }
                }
                roleId = String.join(",", matchedRoleIds);
                // An empty overlap joins to a blank string and ends the call with no data.
                if (StringUtil.isBlank(roleId)) {
                    return result;
                }
            }
            // "0" expands to all of the current user's role ids. StringUtil.build adds a comma
            // only while more roles follow, so roles r1 and r2 give "r1,r2" with no trailing
            // comma. With no current roles, roleId stays "0".
            if ("0".equals(roleId) && BeanUtils.isNotEmpty(ContextUtil.getCurrentRole())) {
                List<DefaultPartyRolePo> roles = ContextUtil.getCurrentRole();
                roleId = "";
                for (Iterator<DefaultPartyRolePo> iterator = roles.iterator(); iterator.hasNext();) {
                    DefaultPartyRolePo userRolePo = iterator.next();
                    roleId = StringUtil.build(roleId, userRolePo.getId(), iterator.hasNext() ? "," : "");
                }
            }
            // A roleId that is still blank, such as one that was not sent with no systemId, stops
            // here with no data.
            if (StringUtil.isBlank(roleId)) {
                return result;
            }
            // 根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // 通过defaultPartyUserRepository去查询数据
            List<PartyUserPo> list = defaultPartyUserRepository.query4RoleCurrent(queryFilter, roleId);
            // 获取公共接口 返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            // 获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(),
                    StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（当前用户组）
     *  groupId 用户组id,值为0返回当前用户所拥有用户组下的人员数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（当前用户组）", notes = "用户选择框查询，开启范围（当前用户组）；groupId用户组id,值为0返回当前用户所拥有用户组下的人员数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4GroupCurrent(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Resolves groupId, expanding "0" to the current user's groups, then queries
        // query4GroupCurrent.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupCurrent--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            String groupId = RequestUtil.getString(request, "groupId");
            // "0" becomes the current user's group ids, joined the same way as the roles above.
            // Groups g1, g2 and g3 give "g1,g2,g3". With no groups it stays "0" and is passed on.
            if ("0".equals(groupId)) {
                List<PartyUserGroupPo> userGroups = partyUserGroupRepository.findByUserId(ContextUtil.getCurrentUserId());
                if(BeanUtils.isNotEmpty(userGroups)) {
                    String ids = "";
                    for (Iterator<PartyUserGroupPo> iterator = userGroups.iterator(); iterator.hasNext();) {
                        PartyUserGroupPo partyUserGroupPo = iterator.next();
                        ids = StringUtil.build(ids, partyUserGroupPo.getGroupId(), iterator.hasNext() ? "," : "");
                    }
                    groupId = ids;
                }
            }
            // groupId has no default, so a blank value ends the call here with no data.
            if (StringUtil.isBlank(groupId)) {
                return result;
            }
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4GroupCurrent(queryFilter, groupId);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（指定组织）
     *  ids 用户id，过滤ids存在的用户；orgId组织id；orgIds指定范围所选组织id；includeSub是否展示子节点数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（指定组织）", notes = "用户选择框查询，开启范围（指定组织）；ids用户id，过滤ids存在的用户；orgId组织id；orgIds指定范围所选组织id；includeSub是否展示子节点数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4OrgAssignation(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Same frame as query4OrgDefault, including the ids exclusion and the for-update switch,
        // with the assigned range passed alongside.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgAssignation--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
            // orgId defaults to "0".
            String orgId = RequestUtil.getString(request, "orgId", "0");
            // orgIds, the assigned range, has no default. It is passed on as one string together
            // with orgId and includeSub.
            String orgIds = RequestUtil.getString(request, "orgIds");
            QueryFilter queryFilter = this.getQueryFilter(request);
            boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // id不在在于 ids(前端传递过来的)
            if(BeanUtils.isNotEmpty(userIds)) {
                // ids exclusion as in the other organisation queries.
                queryFilter.addFilterWithRealValue("ID_", userIds, userIds, QueryOP.NOTIN);
            }
            // For-update bracket around the repository call, as in the other organisation queries.
            partyUserRepository.setForUpdate();
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4OrgAssignation(queryFilter, orgId, orgIds, includeSub);
            partyUserRepository.removeForUpdate();
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        }catch (Exception exception) {
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（指定岗位）
     *  positionId 岗位id；positionIds指定范围所选岗位id；includeSub是否展示子节点数据
     */
    @ApiOperation(value = "用户选择框查询，开启范围（指定岗位）", notes = "用户选择框查询，开启范围（指定岗位）；positionId岗位id；positionIds指定范围所选岗位id；includeSub是否展示子节点数据")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4PositionAssignation(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Reads positionId (default "0"), the assigned range positionIds and includeSub, and
        // passes all three to query4PositionAssignation without further checks.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionAssignation--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            String positionId = RequestUtil.getString(request, "positionId", "0");
            String positionIds = RequestUtil.getString(request, "positionIds");
            boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4PositionAssignation(queryFilter, positionId, positionIds, includeSub);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（指定角色）
     *  roleId 角色id；roleIds指定范围所选角色id；systemId系统id，只有点击系统节点才有值；
     */
    @ApiOperation(value = "用户选择框查询，开启范围（指定角色）", notes = "用户选择框查询，开启范围（指定角色）；roleId角色id；roleIds指定范围所选角色id；systemId系统id，只有点击系统节点才有值")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4RoleAssignation(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Resolves roleId against the assigned range when a systemId is sent, then queries with
        // both roleId and the raw roleIds string.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleAssignation--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            // roleId defaults to "0". roleIds holds the assigned range as one comma-separated
            // string and is passed to the repository unsplit.
            String roleId = RequestUtil.getString(request, "roleId", "0");
            String roleIds = RequestUtil.getString(request, "roleIds");
            String systemId = RequestUtil.getString(request, "systemId");
            if (StringUtil.isNotBlank(systemId)) {
                // With a systemId, roleId becomes the system roles that are also listed in the
                // comma-separated roleIds. An empty match returns the empty result.
                List<String> systemRoleIds  = roleSystemRepository.findRoleIDsBySysId(systemId);
                // A blank roleIds gives an empty list, so with a systemId nothing can match and
                // the call returns with no data.
                List<String> listedRoleIds = StringUtil.isBlank(roleIds) ? new ArrayList<String>() : Arrays.asList(roleIds.split(","));
                List<String> matchedRoleIds = new ArrayList<String>();
                // Matches keep the order of the system's roles. System roles [a, b, c] with
                // roleIds "c,a" give roleId "a,c".
                for (String systemRoleId : systemRoleIds) {
                    if (listedRoleIds.contains(systemRoleId)) {
                        matchedRoleIds.add(systemRoleId);
                    }
                }
                roleId = String.join(",", matchedRoleIds);
                if (StringUtil.isBlank(roleId)) {
                    return result;
                }
            }
            // Also catches a roleId that was sent but is blank when no systemId is given.
            if (StringUtil.isBlank(roleId)) {
                return result;
            }
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过defaultPartyUserRepository去查询数据
            List<PartyUserPo> list = defaultPartyUserRepository.query4RoleAssignation(queryFilter, roleId, roleIds);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  用户选择框查询，开启范围（指定用户组）
     *  groupId 用户组id；groupIds指定范围所选用户组id
     */
    @ApiOperation(value = "用户选择框查询，开启范围（指定用户组）", notes = "用户选择框查询，开启范围（指定用户组）；groupId用户组id；groupIds指定范围所选用户组id")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4GroupAssignation(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        // Reads groupId (default "0") and the assigned range groupIds, and passes both to
        // query4GroupAssignation without further checks.
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupAssignation--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            QueryFilter queryFilter = this.getQueryFilter(request);
            String groupId = RequestUtil.getString(request, "groupId", "0");
            String groupIds = RequestUtil.getString(request, "groupIds");
            //根据查询条件赋值
            try {
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4GroupAssignation(queryFilter, groupId, groupIds);
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception exception) {
            //获取提示语
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }


    /**
     *  根据QA^前缀的属性参数查询匹配的用户id并加入查询过滤条件，无匹配用户时抛出异常
     *  @param request
     *  @param queryFilter
     */
    private void getUserIdByAttrValue(APIRequest request, QueryFilter queryFilter) {
        // Collects every request parameter whose name starts with QA^ into a map. If there are
        // none, nothing is added to the filter and the method returns normally.
        Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
        if (BeanUtils.isNotEmpty(attrParams)) {
            // Checks the collected map before the lookup. Any exception it raises is caught by the
            // callers in the same way as the no-match case below.
            PartyParamsValidator.paramValidateObject(attrParams, "参数为空");
            // Looks up the ids of employee-type parties whose attributes match the given key/value
            // pairs.
            List<String> ids = partyEntityRepository.findByAttrKeyValue(attrParams, PartyType.EMPLOYEE.getValue());
            // An empty match throws instead of adding an empty IN list. Each caller catches this
            // and returns its result with no data.
            if (BeanUtils.isEmpty(ids)) {
                throw new BaseException(StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getCode(), StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getText());
            }
            // Limits the query to the matched ids. Callers may then add an ID_ NOT IN condition,
            // and a row must satisfy both.
            queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
        }
    }



    /**
     * Lists the users of the selected user's organisation, or of an explicit orgId, optionally
     * with sub-organisations, and leaves the selected user out. It resolves the organisation from
     * the employee record and then reuses query4OrgCurrent inside the same for-update bracket as
     * the other organisation queries.
     */
    @ApiOperation(value = "根据当前选择用户id,获取所在的部门以及子集部门的用户信息", notes = "根据当前选择用户id,获取所在的部门以及子集部门的用户信息")
    @Override
    public APIResult<APIPageList<PartyUserPo>> query4OrgUserId(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgUserId--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }
            //获取参数 并知道各参数的作用
            String orgId = RequestUtil.getString(request, "orgId", "0");
            String userId = RequestUtil.getString(request, "userId");
            // userId must name an existing employee. An unknown one throws here, and the outer
            // catch reports it through setExceptionResult with the ERROR_EMPLOYEE state and this
            // exception.
            PartyEmployeePo partyEmployeePo = partyEmployeeRepository.get(userId);
            if (BeanUtils.isEmpty(partyEmployeePo)) {
                throw new BaseException(StateEnum.ERROR_EMPLOYEE_UNKOWN.getCode(), StateEnum.ERROR_EMPLOYEE_UNKOWN.getText());
            }
            // "0", which is also the default, is replaced by the employee's group id. An employee
            // in group d3 with orgId "0" queries d3.
            if ("0".equals(orgId)) {
                orgId = partyEmployeePo.getGroupID();
            }
            // includeSub defaults to false and decides whether sub-organisations of the resolved
            // orgId are included.
            boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            //获取过滤参数 并设置PageInfo
            QueryFilter queryFilter = this.getQueryFilter(request);
            //根据查询条件赋值
            try {
                // A failed attribute match returns no data, as in the other queries.
                this.getUserIdByAttrValue(request, queryFilter);
            } catch (Exception exception) {
                return result;
            }
            // 排除当前选择的用户
            if(BeanUtils.isNotEmpty(userId)) {
                // Only the selected user is excluded here, as a single-value NOT IN. There is no
                // ids list, unlike the other organisation queries.
                queryFilter.addFilterWithRealValue("ID_", userId, userId, QueryOP.NOTIN);
            }
            // For-update bracket around the shared query4OrgCurrent call.
            partyUserRepository.setForUpdate();
            //通过partyUserRepository去查询数据
            List<PartyUserPo> list = partyUserRepository.query4OrgCurrent(queryFilter, orgId, includeSub);
            partyUserRepository.removeForUpdate();
            //获取公共接口  返回APIPageList
            APIPageList<PartyUserPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        }catch (Exception exception) {
            setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), exception);
        }
        return result;
    }

}
