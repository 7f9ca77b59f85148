package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;

import io.swagger.annotations.ApiParam;

/**
 * 子系统查询服务
 */
@RequestMapping("/sub/system")
public interface ISubSystemService {

	/**
	 * 分页查询子系统
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<SubSystemPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 不分页查询子系统：只取不是其他记录上级的记录，另加默认子系统
	 */
	@RequestMapping(value = "/find", method = RequestMethod.POST)
	APIResult<List<SubSystemPo>> find(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 全部子系统
	 */
	@RequestMapping(value = "/findAllSubSystem", method = RequestMethod.GET)
	APIResult<List<SubSystemPo>> findAllSubSystem();

	/**
	 * 子系统树数据（带根节点）
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<SubSystemPo>> findTreeData();

	/**
	 * 按 id 查询子系统
	 */
	@RequestMapping(value = "/getSubSystem", method = RequestMethod.GET)
	APIResult<SubSystemPo> getSubSystem(@ApiParam(name = "systemId", value = "子系统id", required = true) @RequestParam(name = "systemId", required = true) String systemId);

	/**
	 * 给定上级下新子系统的模板
	 */
	@RequestMapping(value = "/getDefaultSystem", method = RequestMethod.GET)
	APIResult<SubSystemPo> getDefaultSystem(@ApiParam(name = "parentId", value = "父id", required = true) @RequestParam(name = "parentId", required = true) String parentId);

	/**
	 * 当前用户的子系统
	 */
	@RequestMapping(value = "/findCurrentUserSubSystem", method = RequestMethod.GET)
	APIResult<List<SubSystemPo>> findCurrentUserSubSystem();
}
