/*
 * Serves employee records as a Spring service: paged and id-based lookups, a detail load, changes
 * to org, position, manager and subordinate relations, create/update, status changes, recovery,
 * deletion and spreadsheet import. Read endpoints build a QueryFilter from the APIRequest with the
 * inherited getQueryFilter and add to it through handleParams, checkPid or the QA^ attribute
 * filters. They then run a PartyEmployeeRepository query, optionally add org path names or
 * main-post/principal flags to the rows, and wrap the rows with getAPIPageList. Write endpoints
 * hand off to the injected PartyEmployee domain object. The endpoint bodies catch exceptions and
 * record them on the APIResult through setExceptionResult instead of rethrowing.
 */
package com.lc.ibps.org.provider;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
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
import com.lc.ibps.common.constant.EmployeeVar;
import com.lc.ibps.common.vo.AddOrgManagerVo;
import com.lc.ibps.common.vo.AddOrgUserVo;
import com.lc.ibps.common.vo.AddPositionUserVo;
import com.lc.ibps.common.vo.AddUnderVo;
import com.lc.ibps.dify.event.Sync2DifyEvent;
import com.lc.ibps.dify.event.Sync2DifyModel;
import com.lc.ibps.org.api.IPartyEmployeeMgrService;
import com.lc.ibps.org.api.IPartyEmployeeService;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.builder.PartyRoleBuilder;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.helper.PartyEmlpoyeeValidator;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyAttrRepository;
import com.lc.ibps.org.party.repository.PartyAttrValueRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyLevelRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.persistence.entity.PartySignaturePo;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;
import com.lc.ibps.org.repository.PartySignatureRepository;
import com.lc.ibps.org.repository.PartyUserRightsRepository;
import com.lc.ibps.org.util.ExcelUtil;
import com.lc.ibps.org.vo.ExcelUserVo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.register.constants.RegDBConstants;
import com.lc.ibps.register.persistence.entity.RegDataPo;
import com.lc.ibps.register.repository.RegDataRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：组织管理 服务类
 * </pre>
 */
@Api(tags = "员工管理",value="员工数据")
@Service
public class PartyEmployeeProvider extends GenericProvider implements IPartyEmployeeService,IPartyEmployeeMgrService {
	/**
	 * Looked up through findUserByRoleId in queryByRoleId to get the comma-joined ids of a role's
	 * users.
	 */
	private DefaultPartyUserRepository defaultpartyUserRepository;
	private PartyEntityRepository partyEntityRepository;
	/**
	 * Main read source for nearly every query here; several queries also toggle its org-path mode
	 * around the call.
	 */
	private PartyEmployeeRepository partyEmployeeRepository;
	/**
	 * Only consulted through isPartyRelBiz, to test whether a position-to-user relation of a given
	 * type exists.
	 */
	private PartyRelRepository partyRelRepository;
	private PartyOrgRepository partyOrgRepository;
	private PartyPositionRepository partyPositionRepository;
	private PartyRoleRepository partyRoleRepository;
	/**
	 * Read in load only, and the password is blanked on the returned copy.
	 */
	private PartyUserRepository partyUserRepository;
	private UserSecurityRepository userSecurityRepository;
	private PartyAttrRepository partyAttrRepository;
	/**
	 * Used by save to pull the DingTalk and WeChat account values out of the submitted attribute
	 * values.
	 */
	private PartyAttrValueRepository partyAttrValueRepository;
	private PartyUserGroupRepository partyUserGroupRepository;
	private PartyGroupRepository partyGroupRepository;
	private PartyLevelRepository partyLevelRepository;
	private PartyUserRightsRepository partyUserRightsRepository;
	/**
	 * Domain object that carries out every write here: cascade create/update, removals, relation
	 * changes, unlock/disable, recovery and spreadsheet import.
	 */
	private PartyEmployee employee;
	private PartySignatureRepository partySignatureRepository;
	/**
	 * Only read by get, as the fallback source when no employee row exists and registration is
	 * enabled.
	 */
	protected RegDataRepository regDataRepository;
	
	@Autowired
	public void setRegDataRepository(RegDataRepository regDataRepository) {
		this.regDataRepository = regDataRepository;
	}

	@Autowired
	public void setDefaultpartyUserRepository(
			DefaultPartyUserRepository defaultpartyUserRepository) {
		this.defaultpartyUserRepository = defaultpartyUserRepository;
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
	public void setPartyRelRepository(PartyRelRepository partyRelRepository) {
		this.partyRelRepository = partyRelRepository;
	}
	
	@Autowired
	public void setPartyOrgRepository(PartyOrgRepository partyOrgRepository) {
		this.partyOrgRepository = partyOrgRepository;
	}
	
	@Autowired
	public void setPartyPositionRepository(PartyPositionRepository partyPositionRepository) {
		this.partyPositionRepository = partyPositionRepository;
	}
	
	@Autowired
	public void setPartyRoleRepository(PartyRoleRepository partyRoleRepository) {
		this.partyRoleRepository = partyRoleRepository;
	}
	
	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}
	
	@Autowired
	public void setUserSecurityRepository(UserSecurityRepository userSecurityRepository) {
		this.userSecurityRepository = userSecurityRepository;
	}
	
	@Autowired
	public void setPartyAttrRepository(PartyAttrRepository partyAttrRepository) {
		this.partyAttrRepository = partyAttrRepository;
	}

	@Autowired
	public void setPartyAttrValueRepository(PartyAttrValueRepository partyAttrValueRepository) {
		this.partyAttrValueRepository = partyAttrValueRepository;
	}
	
	@Autowired
	public void setPartyUserGroupRepository(PartyUserGroupRepository partyUserGroupRepository) {
		this.partyUserGroupRepository = partyUserGroupRepository;
	}
	
	@Autowired
	public void setPartyGroupRepository(PartyGroupRepository partyGroupRepository) {
		this.partyGroupRepository = partyGroupRepository;
	}
	
	@Autowired
	public void setPartyLevelRepository(PartyLevelRepository partyLevelRepository) {
		this.partyLevelRepository = partyLevelRepository;
	}

	
	@Autowired
	public void setPartyUserRightsRepository(PartyUserRightsRepository partyUserRightsRepository) {
		this.partyUserRightsRepository = partyUserRightsRepository;
	}
	
	@Autowired
	public void setEmployee(PartyEmployee employee) {
		this.employee = employee;
	}
	@Autowired
	public void setPartySignatureRepository(PartySignatureRepository partySignatureRepository) {
		this.partySignatureRepository = partySignatureRepository;
	}
	@Override
	@ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
	public APIResult<List<PartyEmployeePo>> findByIds(@ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();
		try {
			// Returns the repository list unchanged; ids with no matching row are simply absent.
			List<PartyEmployeePo> data = partyEmployeeRepository.findByIds(idKeyVo.getIds());
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取参与者数据，以Map的形式返回", notes = "获取参与者数据")
	public APIResult<Map<String, PartyEmployeePo>> findByIdsAsMap(IdKeyVo idKeyVo) {
		APIResult<Map<String, PartyEmployeePo>> result = new APIResult<>();
		try {
			// The repository builds the id-to-employee map, so ids with no row have no entry.
			Map<String, PartyEmployeePo> data = partyEmployeeRepository.findEmployeesAsMap(idKeyVo.getIds());
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	@Override
	@ApiOperation(value = "员工列表", notes = "根据传入参数查询，并返回员工列表")
	public APIResult<APIPageList<PartyEmployeePo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			handleParams("query", request, queryFilter);
			// The org-path mode is switched on just for this query and switched off right after;
			// queryUnder, querySuperior and queryWithOrg use the same bracket.
			partyEmployeeRepository.setQueryOrgPath();
			List<PartyEmployeePo> list = partyEmployeeRepository.query(queryFilter);
			partyEmployeeRepository.removeQueryOrgPath();
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;

	}

	@Override
	@ApiOperation(value = "员工列表(带组织名称)", notes = "根据传入参数查询，并返回员工列表(带组织名称)")
	public APIResult<APIPageList<PartyEmployeePo>> queryWithOrg(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// A null status selects the branch of the shared helper that applies handleParams and can
		// fill position flags.
		return queryWithOrg(request, null,"queryWithOrg");
		

	}

	@Override
	@ApiOperation(value = "组织人员列表", notes = "根据传入参数查询，并返回组织人员列表")
	public APIResult<APIPageList<PartyEmployeePo>> queryOrgUser(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Passing the DELETED value makes the helper exclude deleted users with a STATUS_
		// not-equal filter; that branch skips handleParams, so employeeIds and positionId
		// parameters have no effect here.
		return queryWithOrg(request, UserStatus.DELETED.getValue(),"queryOrgUser");
		
	}

	@Override
	@ApiOperation(value = "员工列表分页(带组织名称)", notes = "根据传入参数查询，并返回员工列表(带组织名称)")
	public APIResult<APIPageList<PartyEmployeePo>> queryWithOrg4Position(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			// The position id that handleParams may return is ignored here; this endpoint fills
			// org names rather than position flags.
			handleParams("queryWithOrgForPos", request, queryFilter);
			// When the QA^ attribute filters match no employee, the helper throws. This catch
			// returns the result with no data and no error state, so the caller sees an empty
			// success rather than a failure.
			try{
				getUserIdByAttrValue(request, queryFilter);
			}catch(Exception e){
				return result;
			}
			List<PartyEmployeePo> list = partyEmployeeRepository.queryWithOrgForPos(queryFilter);
			// Org names are added after the query, one path-name build per row with a group id.
			fillOrgName(list);
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	/**
	 * 从地址的参数匹配提取前缀为QA^的值来查询用户id
	 * @param request
	 * @param queryFilter
	 */
	private void getUserIdByAttrValue(APIRequest request, QueryFilter queryFilter) {
		// getMapByProfix gathers the request parameters that carry the QA^ prefix; when none are
		// present, the filter is left untouched.
		Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
		if(BeanUtils.isNotEmpty(attrParams)) {
			List<String> ids = findByAttrKeyValue(attrParams, PartyType.EMPLOYEE.getValue());
			if(BeanUtils.isEmpty(ids)) {
				// Throwing here is how queryWithOrg4Position learns that the attribute filters
				// matched nothing.
				throw new BaseException(StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getCode(), StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getText(), new Object[]{});
			}
			// Restricts the main query to the employee ids that satisfied every attribute filter.
			queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
		}
	}
	
	/**
	 * 属性key,value查询
	 * @param map
	 * @param partyType
	 * @return
	 */
	private List<String> findByAttrKeyValue(Map<String, Object> map, String partyType){
		// Starts from every entity of the party type and narrows the set with retainAll for each
		// non-empty comma-separated value of each attribute key, so all values must match (AND,
		// not OR). Example: entities {a,b,c}, one key with value "x,y", x matches {a,b} and y
		// matches {b,c}; after x the set is {a,b}, after y it is {b}. Values are cast to String,
		// so a non-String parameter value raises ClassCastException.
		PartyParamsValidator.paramValidateObject(map, "参数为空");
		// getIds returns a fresh ArrayList, so the retainAll calls below only shrink this working
		// copy.
		List<String> entitys = getIds(partyEntityRepository.findByPartyType(partyType));
		List<PartyEntityPo> tmp = null;
		String[] mapValue = null;
		for(Map.Entry<String, Object> entry : map.entrySet()){
			mapValue = ((String)entry.getValue()).split(",");
			
			for(String value : mapValue){
				// Empty pieces, such as those from "x,,y", are skipped and do not narrow the set.
				if(StringUtils.isNotEmpty(value)){
					tmp = partyEntityRepository.findByAttrKeyValue(entry.getKey(), value, partyType);
					entitys.retainAll(getIds(tmp));
				}
			}
		}
		return entitys;
	}
	
	/**
	 * Maps entities to their ids in list order; the list is sized up front from the input size.
	 */
	private List<String> getIds(List<PartyEntityPo> list){
		List<String> ids = new ArrayList<String>(list.size());
		for(PartyEntityPo po : list){
			ids.add(po.getId());
		}
		return ids;
	}

	@Override
	@ApiOperation(value = "获取组织负责人列表", notes = "获取组织负责人列表")
	public APIResult<APIPageList<PartyEmployeePo>> queryOrgManager(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			// The ORG_MANAGER relation key goes in as a named parameter for the repository query,
			// not as a column filter.
			queryFilter.addParamsFilter("partyRelType", PartyRelType.ORG_MANAGER.key());
			List<PartyEmployeePo> list = partyEmployeeRepository.queryOrgManager(queryFilter);
			fillOrgName(list);
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "未分配组织的员工列表分页", notes = "根据传入参数查询，并返回未分配组织员工列表")
	public APIResult<APIPageList<PartyEmployeePo>> queryWoutOrg(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			// Runs the filter as built from the request, with no extra parameters and no org-path
			// mode.
			List<PartyEmployeePo> list = partyEmployeeRepository.queryWoutOrg(queryFilter);
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "员工下属列表分页", notes = "根据传入参数查询，并返回员工下属列表")
	public APIResult<APIPageList<PartyEmployeePo>> queryUnder(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			// Requires a MAIN_PID_ parameter; without it checkPid throws and the catch turns that
			// into an error result.
			checkPid(queryFilter, "MAIN_PID_");
			// Subordinates are found through the UNDER relation type, with the given employee on
			// the main side.
			queryFilter.addParamsFilter("partyRelType", PartyRelType.UNDER.key());
			partyEmployeeRepository.setQueryOrgPath();
			List<PartyEmployeePo> list = partyEmployeeRepository.queryUnder(queryFilter);
			partyEmployeeRepository.removeQueryOrgPath();
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	/**
	 * Scans the filter's parameter keys ignoring case and checks only that the key exists, so a
	 * present key with an empty value passes. When it is missing, the error text is built by
	 * formatting the StateEnum message with the key name.
	 */
	private void checkPid(QueryFilter queryFilter, String pid) {
		Map<String, Object> params = queryFilter.getParams();
		boolean mainPid =false;
		for(String key : params.keySet()) {
			if(pid.equalsIgnoreCase(key)) {
				mainPid=true;
				break;
			}
		}
		if(!mainPid) {
			throw new BaseException(StateEnum.ERROR_PARTY_PARAMETER_EMPTY.getCode(), String.format(StateEnum.ERROR_PARTY_PARAMETER_EMPTY.getText(), pid) , new Object[] {pid});
		}
		
	}

	@Override
	@ApiOperation(value = "员工上级列表分页", notes = "根据传入参数查询，并返回员工上级列表")
	public APIResult<APIPageList<PartyEmployeePo>> querySuperior(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			// Mirrors queryUnder, but requires SUB_PID_ because the given employee sits on the sub
			// side of the same UNDER relation.
			checkPid(queryFilter, "SUB_PID_");
			queryFilter.addParamsFilter("partyRelType", PartyRelType.UNDER.key());
			partyEmployeeRepository.setQueryOrgPath();
			List<PartyEmployeePo> list = partyEmployeeRepository.querySuperior(queryFilter);
			partyEmployeeRepository.removeQueryOrgPath();
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取所有员工信息", notes = "获取所有员工信息")
	public APIResult<List<PartyEmployeePo>> findAll() {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();
		try {
			// Returns every row the repository yields, with no filter or paging.
			List<PartyEmployeePo> list = partyEmployeeRepository.findAll();
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;

	}

	@Override
	@ApiOperation(value = "获取员工信息", notes = "获取员工信息")
	public APIResult<PartyEmployeePo> get(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<PartyEmployeePo> result = new APIResult<>();
		try {
			PartyEmployeePo partyEmployeePo = partyEmployeeRepository.get(employeeId);
			// An empty lookup with registration enabled falls back to the registration record with
			// the same id, converted to an employee. With registration disabled, the data stays
			// empty.
			if (BeanUtils.isEmpty(partyEmployeePo)) {
				if (RegDBConstants.REGISTER_ENABLED) {
					RegDataPo regDataPo = regDataRepository.get(employeeId);
					partyEmployeePo = RegDataToUser.toEmployee(regDataPo);
				}
			}
			result.setData(partyEmployeePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "加载员工信息", notes = "加载员工信息")
	public APIResult<PartyEmployeePo> load(
			@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<PartyEmployeePo> result = new APIResult<>();
		try {
			PartyEmployeePo partyEmployeePo = null;
			PartyUserPo partyUser = null;
			PartyOrgPo partyOrg = null;
			PartyLevelPo partyLevel = null;

			// Builds a full edit view: the employee becomes the data, and each related item (user,
			// org, level, positions, roles, groups, rights, signature, statuses) goes into a named
			// variable. Any of them may be null when the source is missing.
			partyEmployeePo = partyEmployeeRepository.get(employeeId);
			// Org and level are only loaded when the employee has a group id; the org's full path
			// name is computed before the level is fetched from the org's level id.
			if (BeanUtils.isNotEmpty(partyEmployeePo) && StringUtil.isNotBlank(partyEmployeePo.getGroupID())) {
				partyOrg = partyOrgRepository.get(partyEmployeePo.getGroupID());
				if (BeanUtils.isNotEmpty(partyOrg)) {
					// 看路径名称
					partyOrg.setPathName(PartyEntityBuilder.buildPathName(partyOrg.getId()));
					// 扩展属性中的级别信息
					partyLevel = partyLevelRepository.get(partyOrg.getLevelID());
				}
			}
			partyUser = partyUserRepository.get(employeeId);
			if (BeanUtils.isNotEmpty(partyUser)) {
				// The password is blanked on the loaded user so it is not placed in the response.
				partyUser.setPassword(null);
			}
			UserSecurityPo userSecurity = userSecurityRepository.getDefaultUserSecurity();
			// 加载属性
			List<PartyAttrPo> partyAttrs = partyAttrRepository.findByPartyTypeUserId4Edit(PartyType.EMPLOYEE.getValue(), employeeId);

			List<PartyPositionPo> partyPositions = null;
			if (BeanUtils.isNotEmpty(partyEmployeePo) && StringUtil.isNotBlank(partyEmployeePo.getPositions())) {
				// Positions are stored as a comma-separated id string on the employee; this split
				// yields the ids to fetch.
				List<String> ids = Arrays.asList(partyEmployeePo.getPositions().split(","));
				partyPositions = partyPositionRepository.queryWithOrgByIds(ids, employeeId, PartyRelType.MAIN_POST, PartyRelType.PRINCIPAL);
				// isMainPost
				setMainPostAndPrincipal(employeeId, partyPositions);
			}
			List<PartyRolePo> partyRoles = partyRoleRepository.findRoleByUID(employeeId);
			List<PartyGroupPo> partyGroups = null;
			// Group ids are collected from the user-group links, then fetched in one call; with no
			// links, partyGroups stays null.
			List<PartyUserGroupPo> ugList = partyUserGroupRepository.findByUserId(employeeId);
			if (BeanUtils.isNotEmpty(ugList)) {
				List<String> ids = new ArrayList<String>();
				for (PartyUserGroupPo ug : ugList) {
					ids.add(ug.getGroupId());
				}
				partyGroups = partyGroupRepository.findByIds(ids);
			}
			List<PartyUserRightsPo> userRights = partyUserRightsRepository.findByUserId(employeeId);
			//签名获取
			PartySignaturePo signaturePo = partySignatureRepository.getByEntityId(employeeId , "picture");
			// All UserStatus values are returned so the caller can offer the full status list.
			UserStatus[] statuses = UserStatus.values();
			result.setData(partyEmployeePo);
			// 加入附加信息
			result.addVariable("partyUser", partyUser);
			result.addVariable("userSecurity", userSecurity);
			result.addVariable("partyAttrs", partyAttrs);
			result.addVariable("partyOrg", partyOrg);
			result.addVariable("partyPositions", partyPositions);
			result.addVariable("partyRoles", partyRoles);
			result.addVariable("partyGroups", partyGroups);
			result.addVariable("partyLevel", partyLevel);
			result.addVariable("userRightses", userRights);
			result.addVariable("statuses", statuses);
			result.addVariable("signature", signaturePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	private void setMainPostAndPrincipal(String employeeId, List<PartyPositionPo> partyPositions) {
		// Makes two relation lookups per position, so n positions cost 2n repository calls; each
		// flag is "Y" when the relation row exists and "N" otherwise.
		for (PartyPositionPo partyPositionPo : partyPositions) {
			partyPositionPo.setIsMainPost((isPartyRelBiz(partyPositionPo.getId(), employeeId, PartyRelType.MAIN_POST)) ? "Y" : "N");
			partyPositionPo.setIsPrincipal((isPartyRelBiz(partyPositionPo.getId(), employeeId, PartyRelType.PRINCIPAL)) ? "Y" : "N");
		}
	}

	@Override
	@ApiOperation(value = "获取员工信息附带组织名称", notes = "获取员工信息附带组织名称")
	public APIResult<PartyEmployeePo> getWithOrg(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<PartyEmployeePo> result = new APIResult<>();
		try {
			// The repository returns the employee with org data already joined; nothing is added
			// here.
			PartyEmployeePo partyEmployeePo = partyEmployeeRepository.getWithOrg(employeeId);
			result.setData(partyEmployeePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取员工id集合", notes = "根据组织id获取员工id集合")
	public APIResult<List<String>> findByOrgId(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name="orgId", required = true) String orgId) {
		APIResult<List<String>> result = new APIResult<>();
		try {
			List<PartyEmployeePo> es = partyEmployeeRepository.findByOrgId(orgId);
			List<String> userIds = new ArrayList<String>();
			// Reduces the employees to their ids, keeping repository order.
			for (PartyEmployeePo e : es) {
				userIds.add(e.getId());
			}
			result.setData(userIds);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取角色人员数据", notes = "获取角色人员数据")
	public APIResult<APIPageList<PartyEmployeePo>> queryByRoleId(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request)
			throws Exception {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();
		try {
			String roleId = null;
			List<APIRequestParameter> parameters = request.getParameters();
			// Keys are trimmed and compared ignoring case; if roleId appears more than once, the
			// last occurrence wins, and if it is absent, roleId stays null for the lookup.
			for (APIRequestParameter apiRequestParameter : parameters) {
				if (BeanUtils.isNotEmpty(apiRequestParameter.getKey()) && "roleId".equalsIgnoreCase(apiRequestParameter.getKey().trim())) {
					roleId = apiRequestParameter.getValue();
				}
			}
			if (logger.isDebugEnabled()) {
				this.logger.debug("com.lc.ibps.platform.org.controller.PartyRoleController.queryUsersByRoleId()--->roleId={}", roleId);
			}
			QueryFilter queryFilter = this.getQueryFilter(request);
			// The role's user ids come back as one string, which is used directly as the IN value
			// for ID_.
			String ids = defaultpartyUserRepository.findUserByRoleId(roleId);
			// When the role has no users, no query runs and the result carries no data at all, not
			// an empty page.
			if (StringUtil.isNotBlank(ids)) {
				queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
				List<PartyEmployeePo> list = partyEmployeeRepository.query(queryFilter);
				// The rows are passed through PartyRoleBuilder together with the role id before
				// paging.
				list = PartyRoleBuilder.buildPartyEmployeeSource(list, roleId);
				APIPageList<PartyEmployeePo> employeeList = getAPIPageList(list);
				result.setData(employeeList);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	@Override
	@ApiOperation(value = "删除用户信息", notes = "批量删除用户信息", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name="employeeIds", required = true) String[] employeeIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// canDelete runs first; if it throws, the cascade removal never starts and the
			// exception becomes the error result.
			partyEmployeeRepository.canDelete(employeeIds);
			employee.removeCascadeByIds(employeeIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "添加岗位人员", notes = "添加岗位人员", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> addPositionUser(
			@ApiParam(name = "addPositionUserVo", value = "传入添加岗位人员请求对象", required = true) @RequestBody(required = true) AddPositionUserVo addPositionUserVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// userIds arrive as one comma-separated string and are split here; a null string fails
			// with NullPointerException, which the catch turns into an error result.
			employee.addUsertoPos(addPositionUserVo.getPositionId(), addPositionUserVo.getUserIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addPositionUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "移除岗位人员", notes = "移除岗位人员", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> removePositionUser(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId,
			@ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name="userIds", required = true) String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Unlike addPositionUser, the ids arrive already as an array from the request
			// parameter.
			employee.removePositionInfo(positionId, userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removePositionUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "添加组织人员", notes = "添加组织人员", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> addOrgUser(
			@ApiParam(name = "addOrgUserVo", value = "传入添加组织人员请求对象", required = true) @RequestBody(required = true) AddOrgUserVo addOrgUserVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Same comma-split convention as addPositionUser; the org id and users go to the
			// domain object unchanged.
			employee.addOrgInfo(addOrgUserVo.getOrgId(), addOrgUserVo.getUserIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addOrgUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "移除组织人员", notes = "移除组织人员", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> removeOrgUser(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name="orgId", required = true) String orgId,
			@ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name="userIds", required = true) String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			employee.removeOrgInfo(orgId, userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeOrgUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	@Override
	@ApiOperation(value = "设置组织负责人", notes = "设置组织负责人", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> addOrgManager(
			@ApiParam(name = "addOrgManagerVo", value = "传入设置组织负责人请求对象", required = true) @RequestBody(required = true) AddOrgManagerVo addOrgManagerVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Manager assignment uses the same split string of user ids, keyed by org id.
			employee.addManager(addOrgManagerVo.getOrgId(), addOrgManagerVo.getUserIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addOrgManager"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "移除组织负责人", notes = "移除组织负责人", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> removeOrgManager(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name="orgId", required = true) String orgId,
			@ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name="userIds", required = true) String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			employee.removeManager(orgId, userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeOrgManager"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "设置主岗位", notes = "为用户设置主岗位", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> assignMainPosition(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId,
			@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Single-user operation; whatever rules apply to existing main posts belong to the
			// domain object.
			employee.assignMainPost(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.assignMainPosition"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "撤销用户主岗位", notes = "撤销用户主岗位", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> removeMainPosition(
			@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId,
			@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			employee.removeMainPost(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeMainPosition"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "设置用户为岗位负责人", notes = "设置用户为岗位负责人", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> assignPrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId,
			@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Principal assignment takes one position and one user, like assignMainPosition.
			employee.assignPrincipal(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.assignPrincipal"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "撤销用户为岗位负责人", notes = "撤销用户为岗位负责人", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> removePrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId,
			@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			employee.removePrincipal(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removePrincipal"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "添加员工下属", notes = "添加员工下属", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> addUnder(
			@ApiParam(name = "addUnderVo", value = "传入添加员工下属请求对象", required = true) @RequestBody(required = true) AddUnderVo addUnderVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The subordinate ids are split from one comma-separated string and attached to the
			// given employee.
			employee.addUnder(addUnderVo.getEmployeeId(), addUnderVo.getUnderIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addUnder"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "移除员工下属", notes = "移除员工下属", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> removeUnder(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId,
			@ApiParam(name = "underIds", value = "下属id数组", required = true) @RequestParam(name="underIds", required = true) String[] underIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			employee.removeUnder(employeeId, underIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeUnder"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	@Override
	@ApiOperation(value = "用户激活", notes = "用户激活", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> active(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Activation is carried out by the domain object's unlock call.
			employee.unlock(employeeId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.active"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	@Override
	@ApiOperation(value = "用户禁用", notes = "用户禁用", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> disable(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			employee.disable(employeeId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.disable"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	@Override
	@ApiOperation(value = "添加员工", notes = "添加员工", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> create(
			@ApiParam(name = "partyEmployeeVo", value = "员工领域参数vo", required = true) @RequestBody(required = true) PartyEmployeeVo partyEmployeeVo) {
		// Create and update share save; whether the id on the submitted po is empty decides which
		// path runs.
		return save(partyEmployeeVo);
	}

	@Override
	@ApiOperation(value = "更新员工", notes = "更新员工", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> update(
			@ApiParam(name = "partyEmployeeVo", value = "员工领域参数vo", required = true) @RequestBody(required = true) PartyEmployeeVo partyEmployeeVo) {
		return save(partyEmployeeVo);
	}

	@Override
	@ApiOperation(value = "从员工回收站恢复员工", notes = "从员工回收站恢复员工", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> recovery(@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name="employeeIds", required = true) String[] employeeIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Restores the given employees from the recycle bin through the domain object in one
			// call.
			employee.recovery(employeeIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.recovery"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	private APIResult<Void> save(PartyEmployeeVo partyEmployeeVo) {
		APIResult<Void> result = new APIResult<Void>();
		PartyEmployeePo partyEmployeePo = partyEmployeeVo.getPartyEmployeePo();
		// With no position list submitted, the positions string on the po is cleared, so the
		// employee is saved with no positions.
		if (BeanUtils.isEmpty(partyEmployeeVo.getPositionVoList())) {
			partyEmployeePo.setPositions(null);
		}
		try {
			if (logger.isDebugEnabled()) {
				this.logger
						.debug("com.lc.ibps.org.provider.PartyEmployeeProvider.save()--->partyEmployeePo :{} ,partyUserPo :{} ,attrValueVoList :{} ,positionVoList :{} ,roleVoList :{} ,userGroupPoList :{} , userRightsPoList :{}",
								partyEmployeeVo.getPartyEmployeePo(), partyEmployeeVo.getUser(), partyEmployeeVo.getAttrValueVoList(),
								partyEmployeeVo.getPositionVoList(), partyEmployeeVo.getRoleVoList(), partyEmployeeVo.getUserGroupPoList(),
								partyEmployeeVo.getUserRightsPoList());
			}

			String id = partyEmployeePo.getId();
			// A missing parent id is stored as "0".
			if(StringUtil.isEmpty(partyEmployeePo.getParentId())){
				partyEmployeePo.setParentId("0");
			}

			// 校验员工信息是否为空或非法
			PartyEmlpoyeeValidator.checkNullAndIllegal(partyEmployeePo);
			//从属性集合中获取微信和钉钉账号的属性值
			Map<String, String> map = partyAttrValueRepository.getAttrValueByVo(partyEmployeeVo.getAttrValueVoList());
			//把取出来的钉钉和微信的帐号值存入员工po中
			partyEmployeePo.setDdAccount(map.get(AppUtil.getProperty("party.match.field.dingtalk")));
			partyEmployeePo.setWcOpenAccount(map.get(AppUtil.getProperty("party.match.field.wechat_open")));
			// 如果id有值，那就是更新
			if (StringUtil.isEmpty(id)) {
				partyEmployeeVo.getUser().setPassword(EncryptUtil.decryptPassword(partyEmployeeVo.getUser().getPassword()));
				employee.createByCascade(partyEmployeeVo, partyEmployeePo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.save.create"));
				// The id is read from the po after createByCascade, not from the local id, which
				// was empty on this path.
				result.addVariable("id", partyEmployeePo.getId());
			} else {

				// The update path leaves the submitted password as it is.
				employee.updateByCascade(partyEmployeeVo, partyEmployeePo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.save.update"));
				result.addVariable("id", partyEmployeePo.getId());
			}
			// 触发同步事件
			Sync2DifyEvent ev = new Sync2DifyEvent(new Sync2DifyModel(partyEmployeePo, Sync2DifyModel.ACTION_SAVE));
			AppUtil.publishEvent(ev);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "是否主岗位或主负责人", notes = "是否主岗位或主负责人")
	public APIResult<Boolean> isMainPositionOrPrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name="positionId", required = true) String positionId,
			@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name="userId", required = true) String userId,
			@ApiParam(name = "biz", value = "关系value", required = true) @RequestParam(name="biz", required = true) String biz) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// biz is resolved to a PartyRelType by its value; an unknown value raises an
			// OrgException with a localized message. Any known relation type is accepted, not only
			// main post and principal.
			PartyRelType relType = PartyRelType.get(biz);
			if (relType == null) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.isMainPositionOrPrincipal.ex", biz));
			}
			boolean isMorP = isPartyRelBiz(positionId, userId, relType);
			result.setData(isMorP);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "用户查询,账号+状态（不等于）", notes = "用户查询,账号+状态（不等于）")
	public APIResult<List<PartyEmployeePo>> findByAccountsAndNotStatus(
			@ApiParam(name = "account", value = "用户账号", required = true) @RequestParam(name="account", required = true) String account,
			@ApiParam(name = "status", value = "不等于的状态", required = true) @RequestParam(name="status", required = true) String status) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<List<PartyEmployeePo>>();
		try {
			// The account and the status to exclude are passed straight to the repository.
			List<PartyEmployeePo> entitys = partyEmployeeRepository.findUserByAccs(account, status);
			result.setData(entitys);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;

	}


	/**
	 * Shared by queryWithOrg and queryOrgUser; userStatus picks between a parameter-driven query
	 * that may add position flags and a status-excluding query.
	 */
	private APIResult<APIPageList<PartyEmployeePo>> queryWithOrg(APIRequest request, String userStatus, String method) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);

			List<PartyEmployeePo> list;
			if (StringUtil.isEmpty(userStatus)) {
				// handleParams returns the Q^POSITIONS_^SL value, if present, as the position
				// whose relation flags are filled after the query.
				String positionId = handleParams(method, request, queryFilter);
				partyEmployeeRepository.setQueryOrgPath();
				list = partyEmployeeRepository.queryWithOrg(queryFilter);
				partyEmployeeRepository.removeQueryOrgPath();
				if (StringUtil.isNotEmpty(positionId)) {
					fillPositionInfo(positionId, list);
				}
			} else {
				// Excludes rows whose STATUS_ equals the given value.
				queryFilter.addFilterWithRealValue("STATUS_", userStatus, userStatus, QueryOP.NOT_EQUAL);
				partyEmployeeRepository.setQueryOrgPath();
				list = partyEmployeeRepository.queryWithOrg(queryFilter);
				partyEmployeeRepository.removeQueryOrgPath();
			}
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	/**
	 * Adds the shortcut parameters to the filter. employeeIds becomes an IN filter on ID_, and
	 * positionId becomes a posId parameter wrapped in %...% (p1 gives "%p1%"). Q^POSITIONS_^SL
	 * returns at once, so parameters after it are not processed. Example: [positionId=p1,
	 * Q^POSITIONS_^SL=p2, employeeIds=e1] adds "%p1%", returns p2, and never reads e1. Null or
	 * empty parameters return null.
	 */
	private String handleParams(String method, APIRequest request, QueryFilter queryFilter) {
		List<APIRequestParameter> parameters = request.getParameters();
		if (BeanUtils.isNotEmpty(parameters)) {
			if (logger.isDebugEnabled()) {
				this.logger.debug("com.lc.ibps.org.provider.PartyEmployeeProvider.{}()--->params={}", method, parameters.toString());
			}
			for (APIRequestParameter apiRequestParameter : parameters) {
				String key = apiRequestParameter.getKey();
				String value = apiRequestParameter.getValue();
				if ("employeeIds".equalsIgnoreCase(key)) {
					// The comma-split array serves both as the filter value and the real value.
					String[] employeeIds = value.split(",");
					queryFilter.addFilterWithRealValue("ID_", employeeIds, employeeIds, QueryOP.IN);
				} else if ("positionId".equalsIgnoreCase(key)) {
					queryFilter.addParamsFilter("posId", StringUtil.build("%", value, "%"));
				} else if ("Q^POSITIONS_^SL".equalsIgnoreCase(key)) {
					// 返回岗位ID，用于后面填充岗位关系信息
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Rows without a group id keep their org name as loaded; others get the full path name of
	 * their group.
	 */
	private void fillOrgName(List<PartyEmployeePo> list) {
		if (BeanUtils.isNotEmpty(list)) {
			for (PartyEmployeePo po : list) {
				String groupId = po.getGroupID();
				if (StringUtil.isNotEmpty(groupId)) {
					po.setOrgName(PartyEntityBuilder.buildPathName(groupId));
				}
			}
		}
	}

	/**
	 * Sets both flags on each row relative to one position; two relation lookups per row.
	 */
	private void fillPositionInfo(String posId, List<PartyEmployeePo> list) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (PartyEmployeePo po : list) {
			String userId = po.getId();
			if (isPartyRelBiz(posId, userId, PartyRelType.MAIN_POST)) {
				po.setIsMainPost("Y");
			} else {
				po.setIsMainPost("N");
			}
			if (isPartyRelBiz(posId, userId, PartyRelType.PRINCIPAL)) {
				po.setIsPrincipal("Y");
			} else {
				po.setIsPrincipal("N");
			}
		}
	}

	/**
	 * The relation type is looked up again by its own key before the query. The position id is the
	 * main side and the user the sub side, and the relation exists exactly when a row is returned.
	 */
	private boolean isPartyRelBiz(String posId, String userId, PartyRelType biz) {
		PartyRelType prt = PartyRelType.get(biz.key());
		PartyRelPo rel = partyRelRepository.getByMainIdSubIdBiz(posId, userId, prt);
		return rel != null;
	}
	
	@Override
	@ApiOperation(value = "查询用户下级", notes = "查询用户下级")
	public APIResult<List<PartyEmployeePo>> findUnders(
			@ApiParam(name = "employeeId", value = "用户id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();
		try {
			// Subordinate lookup by employee id, returned as an unpaged list.
			List<PartyEmployeePo> list = partyEmployeeRepository.findUnders(employeeId);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "查询用户上级", notes = "查询用户上级")
	public APIResult<List<PartyEmployeePo>> findSuperiors(
			@ApiParam(name = "employeeId", value = "用户id", required = true) @RequestParam(name="employeeId", required = true) String employeeId) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();
		try {
			// Superior lookup by employee id, returned as an unpaged list.
			List<PartyEmployeePo> list = partyEmployeeRepository.findSuperiors(employeeId);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "用户数据转换", notes = "用户数据转换")
	public APIResult<Map<String, Map<String, String>>> transfer(
			@ApiParam(name = "idKeyVo", value = "用户id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
		try {
			Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
			// A null or empty id list yields an empty map, not an error.
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				// With registration enabled, the current user's id is removed from the caller's
				// own id list in place, so that list must be mutable and the current user gets no
				// entry in the result.
				if(RegDBConstants.REGISTER_ENABLED){
					Iterator<String> it = idKeyVo.getIds().iterator();
					while(it.hasNext()){
						if(ContextUtil.getCurrentUserId().equals(it.next()))
							it.remove();
					}
				}
				List<PartyEmployeePo> employees = partyEmployeeRepository.findByIds(idKeyVo.getIds());
				for (PartyEmployeePo employee : employees) {
					Map<String, String> map = new HashMap<String, String>();
					// Deleted users get only a blank name and the "Deleted User" description; no
					// other fields are filled.
					if (UserStatus.DELETED.getValue().equalsIgnoreCase(employee.getStatus())) {
						map.put(EmployeeVar.NAME.getKey(), "");
						map.put("description", "Deleted User");
					}else {
						employeeAttributeReturn(employee, map);
					}
					// Entries are keyed by employee id, so ids with no employee row are simply
					// missing from the map.
					mapData.put(employee.getId(), map);
				}
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	/**
	 * Copies six display fields under their EmployeeVar keys; null values are stored as null.
	 */
	private void employeeAttributeReturn(PartyEmployeePo employee, Map<String, String> map) {
		map.put(EmployeeVar.ID.getKey(), employee.getId());
		map.put(EmployeeVar.NAME.getKey(), employee.getName());
		map.put(EmployeeVar.PHOTO.getKey(), employee.getPhoto());
		map.put(EmployeeVar.MOBILE.getKey(), employee.getMobile());
		map.put(EmployeeVar.MAIL.getKey(), employee.getEmail());
		map.put(EmployeeVar.WECHAT.getKey(), employee.getWcAccount());
	}

	@Override
	@ApiOperation(value = "涉及参与者属性的用户数据转换", notes = "涉及参与者属性的用户数据转换")
	public APIResult<Map<String, Map<String, String>>> transferWithAttr(
			@ApiParam(name = "idKeyVo", value = "用户id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
		try {
			Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				// This repository call loads employees together with their attributes; the
				// current-user removal done in transfer does not happen here.
				List<PartyEmployeePo> employees = partyEmployeeRepository.findEmployeesWithAttrByIds(idKeyVo.getIds());
				for (PartyEmployeePo employee : employees) {
					Map<String, String> map = new HashMap<String, String>();
					if (UserStatus.DELETED.getValue().equalsIgnoreCase(employee.getStatus())) {
						map.put(EmployeeVar.NAME.getKey(), "");
						map.put("description", "Deleted User");
					}else {
						employeeAttributeReturn(employee, map);
						// The DingTalk account is the one field added beyond what transfer
						// returns.
						map.put(EmployeeVar.DING_TALK.getKey(), employee.getDdAccount());
					}
					
					mapData.put(employee.getId(), map);
				}
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取用户", notes = "获取用户")
	public APIResult<APIPageList<PartyEmployeePo>> queryByOrgIdOrName(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			// name takes priority and is matched with LIKE as %name% (li gives "%li%"); orgId is
			// used for an exact GROUP_ID_ match only when name is empty. With neither, the filter
			// from the request is used as is.
			if(StringUtil.isNotEmpty(request.getParameter("name"))){
				queryFilter.addFilterWithRealValue("NAME_", StringUtil.build("%", request.getParameter("name"), "%"), request.getParameter("name"), QueryOP.LIKE);
			}else if(StringUtil.isNotEmpty(request.getParameter("orgId"))){
				queryFilter.addFilterWithRealValue("GROUP_ID_",request.getParameter("orgId"), request.getParameter("orgId"), QueryOP.EQUAL);
			}
			List<PartyEmployeePo> list = partyEmployeeRepository.query(queryFilter);
			APIPageList<PartyEmployeePo> pageList = getAPIPageList(list);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.queryByOrgIdOrName"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "获取员工id集合", notes = "根据组织ids获取员工id集合")
	public APIResult<List<PartyEmployeePo>> findByOrgIds(@ApiParam(name = "orgIds", value = "组织ids", required = true) @RequestParam(name="orgIds", required = true) List<String> orgIds) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();
		try {
			// Returns full employee rows for all given org ids, not only their ids.
			result.setData(partyEmployeeRepository.findByOrgIds(orgIds));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "导入用户数据", notes = "导入用户数据", extensions = @Extension(properties = {
			@ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	public APIResult<Void> importEmployee(
			@ApiParam(name = "file", value = "用户数据文件", required = true) @RequestParam(name="file", required = true) MultipartFile file,
			@ApiParam(name = "ignoreError", value = "是否无视错误", required = false,defaultValue = "false") @RequestParam(name="ignoreError", required = false,defaultValue = "false") boolean ignoreError)
			throws Exception {
		APIResult<Void> result = new APIResult<Void>();
		InputStream inputStream = null;
		try {
			// A null original filename raises NullPointerException here, which the catch turns
			// into an error result.
			String filename = file.getOriginalFilename();
			
			List<ExcelUserVo> users = Lists.newArrayList();
			inputStream = file.getInputStream();
			//解析excel
			if(filename.endsWith(".xlsx")){
				//2007及以上
				users = ExcelUtil.getDataFromExcel(false, inputStream);
			}else{
				// The format flag is false for names ending in ".xlsx" and true for everything
				// else. The check is case-sensitive, so ".XLSX" takes the true branch.
				users = ExcelUtil.getDataFromExcel(true, inputStream);
			}
			
			//最终的转导入方法
			
			Map<String,String> r = employee.saveEmployeesByXlsx(users,ignoreError);
			// The import reports through a map; any "state" other than "200" sets the error code
			// and copies its "msg" into the result. On success, no message is set.
			if(!"200".equals(r.get("state"))){
				result.setState(StateEnum.ERROR_EMPLOYEE.getCode());
				result.setMessage(r.get("msg"));
			}
		
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		} finally {
			// The stream is closed in finally even when parsing fails; an exception from close
			// leaves the method, which declares throws Exception.
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return result;
	}


	 /**
	  * Hidden from the generated API docs; it keeps the same canDelete guard as remove but calls
	  * removeByIds0 instead of the cascade removal.
	  */
	 @ApiOperation(value="删除用户信息0", notes="批量删除用户信息0",hidden = true, extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	 @Signature
	 public APIResult<Void> remove0(@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name="employeeIds", required = true) String[] employeeIds) {
		 APIResult<Void> result = new APIResult<Void>();
		 try {
			 partyEmployeeRepository.canDelete(employeeIds);
			 employee.removeByIds0(employeeIds);
			 // Reuses remove's message key, so both deletions report the same localized text.
			 result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.remove"));
		 } catch (Exception e) {
			 setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		 }
		 return result;
	 }


}
