package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.CustomDataAdvancedQueryPo;

import io.swagger.annotations.ApiParam;

/**
 * 数据模板的高级查询服务
 */
@RequestMapping("/custom/data/advanced/query")
public interface ICustomDataAdvancedQueryService {

	/**
	 * 分页查询高级查询
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CustomDataAdvancedQueryPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询高级查询
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CustomDataAdvancedQueryPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 新增高级查询
	 */
	@RequestMapping(value = "/create", method = RequestMethod.POST)
	APIResult<Void> create(@ApiParam(name = "customDataAdvancedQueryPo", value = "高级查询对象", required = true) @RequestBody(required = true) CustomDataAdvancedQueryPo customDataAdvancedQueryPo);

	/**
	 * 修改高级查询
	 */
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	APIResult<Void> update(@ApiParam(name = "customDataAdvancedQueryPo", value = "高级查询对象", required = true) @RequestBody(required = true) CustomDataAdvancedQueryPo customDataAdvancedQueryPo);

	/**
	 * 按 id 数组删除高级查询
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "高级查询ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 当前用户在该数据模板下的高级查询
	 */
	@RequestMapping(value = "/findByTemplateKey", method = RequestMethod.GET)
	APIResult<List<CustomDataAdvancedQueryPo>> findByTemplateKey(@ApiParam(name = "templateKey", value = "数据模板标识", required = true) @RequestParam(name = "templateKey", required = true) String templateKey);
}
