/*
 * Serves the organisation module's constant lists to API callers: party types, attribute types,
 * attribute data types, and group, user and organisation statuses, plus version details read from
 * Redis behind a property switch. Every method has the same shape: it builds an empty APIResult,
 * fills its data inside a try block, and on any exception hands the result to the inherited
 * setExceptionResult with a StateEnum code and text chosen per method. Callers therefore get an
 * error result instead of a thrown exception. No state is kept between calls.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.constant.GroupStatus;
import com.lc.ibps.api.org.constant.OrgStatus;
import com.lc.ibps.api.org.constant.PartyAttrDataType;
import com.lc.ibps.api.org.constant.PartyAttrType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.redis.utils.RedisUtil;
import com.lc.ibps.org.api.IPartyInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Service;

@Api(tags = "常量信息", value = "常量信息")
@Service
public class PartyInfoProvider extends GenericProvider implements IPartyInfoService {
	
	@ApiOperation(value = "获取机构岗位枚举值", notes = "获取机构岗位枚举值")
	@Override
	public APIResult<PartyType[]> findPartyType() {
		APIResult<PartyType[]> result = new APIResult<>();
		try {
			// Only two party types are returned, organisation then position, in that order, and
			// the array is built afresh on each call rather than taken from PartyType.values().
			PartyType[] partyTypes = new PartyType[] {PartyType.ORG,PartyType.POSITION};
			result.setData(partyTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;

	}
	

	@ApiOperation(value = "获取属性类型", notes = "获取属性类型")
	@Override
	public APIResult<List<PartyAttrType>> findPartyAttrTypes() {
		APIResult<List<PartyAttrType>> result = new APIResult<>();
		try {
			List<PartyAttrType> partyAttrTypes = PartyAttrType.list();
			result.setData(partyAttrTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
		}
		return result;
	}
	

	@ApiOperation(value = "获取数据类型", notes = "获取数据类型")
	@Override
	public APIResult<List<PartyAttrDataType>> findPartyAttrDataTypes() {
		APIResult<List<PartyAttrDataType>> result = new APIResult<>();
		try {
			List<PartyAttrDataType> partyAttrDataTypes = PartyAttrDataType.list();
			result.setData(partyAttrDataTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
		}
		return result;

	}
	
	@ApiOperation(value = "获取不包含角色的参与者类型", notes = "获取不包含角色的参与者类型")
	@Override
	public APIResult<List<PartyType>> findPartyTypes() {
		APIResult<List<PartyType>> result = new APIResult<>();
		try {
			// The contents and order of this list are set by PartyType.listWithoutRole, so
			// changing what the endpoint reports means changing that enum helper, not this method.
			List<PartyType> partyAttrTypes = PartyType.listWithoutRole();
			result.setData(partyAttrTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取用户组状态列表", notes = "获取用户组状态列表")
	@Override
	public APIResult<GroupStatus[]> findGroupStatus() {
		APIResult<GroupStatus[]> result = new APIResult<>();
		try {
			// values() yields every constant in declaration order as a new array on each call, so
			// adding a constant to GroupStatus changes this response with no edit here; the user
			// and organisation status methods below work the same way.
			GroupStatus[] groupStatus = GroupStatus.values();
			result.setData(groupStatus);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取用户状态列表", notes = "获取用户状态列表")
	@Override
	public APIResult<UserStatus[]> findUserStatus() {
		APIResult<UserStatus[]> result = new APIResult<>();
		try {
			UserStatus[] userStatus = UserStatus.values();
			result.setData(userStatus);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取组织状态列表", notes = "获取用户状态列表")
	@Override
	public APIResult<OrgStatus[]> findOrgStatus() {
		APIResult<OrgStatus[]> result = new APIResult<>();
		try {
			OrgStatus[] orgStatus = OrgStatus.values();
			result.setData(orgStatus);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取版本信息", notes = "获取版本信息")
	@SuppressWarnings("unchecked")
	@Override
	public APIResult<Map<String,Object>> getVerInfo() {
		APIResult<Map<String,Object>> result = new APIResult<>();
		try {
			// Boolean.valueOf is true only for the text "true" in any letter case, so a missing
			// property (defaulting to "false") and values such as "yes" or "1" all leave the
			// switch off.
			boolean showVer = Boolean.valueOf(AppUtil.getProperty("showVer", "false"));
			// With the switch off, data is never set and the result still carries no error, so
			// callers must treat absent data as version information being hidden.
			if(showVer){
				// Each key below is a separate Redis read; a key that is absent yields null for
				// that entry rather than an error, while a failed Redis connection ends in the
				// catch block.
				ValueOperations<String, Object> options= RedisUtil.redisTemplate.opsForValue();
			    Map<String,Object> data = b()
			    .a("vfyInfo", options.get("vfyInfo"))
			    .a("vfyPubver", options.get("vfyPubver"))
			    .a("vfyInnver", options.get("vfyInnver"))
			    .a("pubData", options.get("pubData"))
			    .a("expData", options.get("expData"))
			    .a("vfyLicTypeData", options.get("vfyLicTypeData"))
			    .a("vfyVersionData", options.get("vfyVersionData"))
			    .a("showVer", showVer)
			    .p();
	 			// The showVer entry can only ever be true here, because this branch runs only when
	 			// the switch is on.
	 			result.setData(data);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
}
