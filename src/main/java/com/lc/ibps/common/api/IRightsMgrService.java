package com.lc.ibps.common.api;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.FilterRightsVo;
import com.lc.ibps.common.vo.RightsVo;

import io.swagger.annotations.ApiParam;

/**
 * 权限过滤服务
 */
@RequestMapping("/rights")
public interface IRightsMgrService {

	/**
	 * 按权限映射过滤列表，返回 JSON 数组
	 */
	@RequestMapping(value = "/filterRight", method = RequestMethod.POST)
	APIResult<String> filterRight(@ApiParam(name = "rightsVo", value = "权限请求对象", required = true) @RequestBody(required = true) @Valid RightsVo rightsVo);

	/**
	 * 按用户的权限过滤模板与按钮
	 */
	@RequestMapping(value = "/filterRights", method = RequestMethod.POST)
	APIResult<FilterRightsVo> filterRights(@ApiParam(name = "rightsVo", value = "权限请求对象", required = true) @RequestBody(required = true) @Valid FilterRightsVo rightsVo);
}
