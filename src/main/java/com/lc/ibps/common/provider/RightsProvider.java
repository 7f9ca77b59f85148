/*
 * Builds a user's permission map and checks or filters items against such a map. getPermissionsMap
 * asks the strategy for each RightsType for the user's values. hasRight and filterRight work from
 * a permission map supplied by the caller. filterRights builds its own map through
 * getPermissionsMap and then filters dialog buttons and templates with it. Each method catches any
 * exception and records it on its APIResult with the rights-config error code, so callers must
 * check the result instead of expecting a throw.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IRightsMgrService;
import com.lc.ibps.common.api.IRightsService;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.rights.strategy.RightsStrategy;
import com.lc.ibps.common.rights.strategy.RightsStrategyFactory;
import com.lc.ibps.common.util.JacksonFilterRightsUtil;
import com.lc.ibps.common.vo.FilterRightsVo;
import com.lc.ibps.common.vo.RightsRequestVo;
import com.lc.ibps.common.vo.RightsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 权限配置管理接口 
 *
 */
@Api(tags = { "权限配置管理" }, value = "权限配置管理")
@Service
public class RightsProvider extends GenericProvider implements IRightsService, IRightsMgrService {

	@ApiOperation(value = "根据用户Id获取权限", notes = "根据用户Id获取权限", hidden = true)
	@Override
	public APIResult<Map<RightsType, List<String>>> getPermissionsMap(
			@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<Map<RightsType, List<String>>> result = new APIResult<Map<RightsType, List<String>>>();
		try {
			Map<RightsType, List<String>> map = new HashMap<RightsType, List<String>>();
			// Every RightsType is asked in turn, but a type whose strategy returns an empty list
			// gets no key, so a missing key means the user holds no rights of that type.
			for (RightsType rightsType : RightsType.values()) {
				List<String> rightsValue = RightsStrategyFactory.get(rightsType).getRightsValue(userId);
				if (BeanUtils.isNotEmpty(rightsValue)) {
					map.put(rightsType, rightsValue);
				}
			}
			result.setData(map);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(),
					StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "判断用户权限", notes = "判断用户权限", hidden = true)
	@Override
	public APIResult<Boolean> hasRight(
			@ApiParam(name = "rightsRequestVo", value = "权限请求对象", required = true) @RequestBody(required = true) RightsRequestVo rightsRequestVo) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			RightsType rightsType = RightsType.fromKey(rightsRequestVo.getType());
			RightsStrategy rightsStrategy = RightsStrategyFactory.get(rightsType);
			// rights stays null when rightsId is blank, and that null goes to the strategy
			// unchanged; otherwise "a,b" becomes ["a","b"] with no trimming, so "a, b" yields "a"
			// and " b".
			String[] rights = null;
			if (StringUtil.isNotBlank(rightsRequestVo.getRightsId())) {
				rights = rightsRequestVo.getRightsId().split(",");
			}
			result.setData(rightsStrategy.hasRights(rightsRequestVo.getPermissionsMap(), rights));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(),
					StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "权限过滤", notes = "权限过滤", hidden = true)
	@Override
	public APIResult<String> filterRight(
			@ApiParam(name = "rightsVo", value = "权限请求对象", required = true) @RequestBody(required = true) @Valid RightsVo rightsVo) {
		APIResult<String> result = new APIResult<String>();
		try {
			List<Map> filterValues = new ArrayList<Map>();
			List<Map> rightsList = rightsVo.getRightsList();
			// Each entry is a raw map whose "rights" key holds the list of rule maps that guards
			// it.
			for (Map obj : rightsList) {
				List<Map> rights = (List<Map>) obj.get("rights");
				// An entry with a missing or empty rights list is kept without any check, so
				// unrestricted items always pass the filter.
				if (BeanUtils.isEmpty(rights)) {
					filterValues.add(obj);
					continue;
				}
				if (RightsUtil.hasRightByJackson(rights, rightsVo.getPermissionsMap())) {
					filterValues.add(obj);
				}
			}
			// The kept entries are serialized to a JSON string in their original order.
			result.setData(JacksonUtil.toJsonString(filterValues));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(),
					StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "权限过滤", notes = "权限过滤", hidden = true)
	@Override
	public APIResult<FilterRightsVo> filterRights(@ApiParam(name = "rightsVo", value = "权限请求对象", required = true) @RequestBody(required = true) @Valid FilterRightsVo rightsVo) {
		APIResult<FilterRightsVo> result = new APIResult<FilterRightsVo>();
		try {
			FilterRightsVo retVo = new FilterRightsVo();

			Map<RightsType, List<String>> permissionsMap = null;
			// This class's own getPermissionsMap is reused; if it reports failure, permissionsMap
			// stays null, and that null is both returned in retVo and passed to the filter
			// utilities below.
			APIResult<Map<RightsType, List<String>>> ret = getPermissionsMap(rightsVo.getUserId());
			if (ret.isSuccess()) {
				permissionsMap = ret.getData();
			}
			retVo.setPermissionsMap(permissionsMap);

			// Buttons are filtered only when dialogsButtons is non-empty; otherwise dialogsButtons
			// on retVo is left unset.
			if(JacksonUtil.isNotEmpty(rightsVo.getDialogsButtons())) {
				String buttons = JacksonFilterRightsUtil.getButtonsFilterValue(rightsVo.getDialogsButtons(), permissionsMap);
				retVo.setDialogsButtons(buttons);
			}
			retVo.setRightsList(JacksonFilterRightsUtil.getTemplates(rightsVo, permissionsMap));
			result.setData(retVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getText(), e);
		}
		return result;
	}
}
