package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;

import io.swagger.annotations.ApiParam;

/**
 * 子系统管理服务
 */
@RequestMapping("/sub/system")
public interface ISubSystemMgrService {

	/**
	 * 保存子系统：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "subSystemPo", value = "子系统对象", required = true) @RequestBody(required = true) SubSystemPo subSystemPo);

	/**
	 * 删除子系统，可级联删除下级
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "systemIds", value = "子系统id数组", required = true) @RequestParam(name = "systemIds", required = true) String[] systemIds,
			@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false) @RequestParam(required = false, defaultValue = "false", name = "cascade") boolean cascade);
}
