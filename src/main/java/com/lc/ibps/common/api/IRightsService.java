package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.RightsRequestVo;

import io.swagger.annotations.ApiParam;

/**
 * 权限服务
 */
@RequestMapping("/rights")
public interface IRightsService {

	/**
	 * 用户在各权限类型下的权限值
	 */
	@RequestMapping(value = "/getPermissionsMap", method = RequestMethod.GET)
	APIResult<Map<RightsType, List<String>>> getPermissionsMap(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);

	/**
	 * 按权限映射判断是否有某类型的权限
	 */
	@RequestMapping(value = "/hasRight", method = RequestMethod.POST)
	APIResult<Boolean> hasRight(@ApiParam(name = "rightsRequestVo", value = "权限请求对象", required = true) @RequestBody(required = true) RightsRequestVo rightsRequestVo);
}
