package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.CustomDataDisplaySchemePo;
import com.lc.ibps.common.vo.CustomDataDisplaySchemeFindVo;
import com.lc.ibps.common.vo.CustomDataDisplaySchemeGetVo;

import io.swagger.annotations.ApiParam;

/**
 * 数据展示方案服务
 */
@RequestMapping("/custom/data/display/scheme")
public interface ICustomDataDisplaySchemeService {

	/**
	 * 分页查询数据展示方案
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CustomDataDisplaySchemePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询数据展示方案
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CustomDataDisplaySchemePo> get(@ApiParam(name = "id", value = "id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 按数据标识、数据类型及用户账号查询方案
	 */
	@RequestMapping(value = "/getByIdentityTypeAccount", method = RequestMethod.POST)
	APIResult<CustomDataDisplaySchemePo> getByIdentityTypeAccount(@ApiParam(name = "customDataDisplaySchemeGetVo", value = "数据展示方案值对象", required = true) @RequestBody(required = true) CustomDataDisplaySchemeGetVo customDataDisplaySchemeGetVo);

	/**
	 * 按数据标识及用户账号查询方案
	 */
	@RequestMapping(value = "/findByIdentityAccount", method = RequestMethod.POST)
	APIResult<List<CustomDataDisplaySchemePo>> findByIdentityAccount(@ApiParam(name = "customDataDisplaySchemeFindVo", value = "数据展示方案值对象", required = true) @RequestBody(required = true) CustomDataDisplaySchemeFindVo customDataDisplaySchemeFindVo);

	/**
	 * 重置默认：删除该数据标识、数据类型及用户账号的方案
	 */
	@RequestMapping(value = "/reset", method = RequestMethod.POST)
	APIResult<Void> reset(@ApiParam(name = "customDataDisplaySchemeGetVo", value = "数据展示方案值对象", required = true) @RequestBody(required = true) CustomDataDisplaySchemeGetVo customDataDisplaySchemeGetVo);

	/**
	 * 保存数据展示方案：同一数据标识、数据类型及用户账号只存一份
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "customDataDisplaySchemePo", value = "数据展示方案对象", required = true) @RequestBody(required = true) CustomDataDisplaySchemePo customDataDisplaySchemePo);

	/**
	 * 按 id 数组删除数据展示方案
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "数据展示方案ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);
}
