package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;

import io.swagger.annotations.ApiParam;

/**
 * 桌面栏目管理服务
 */
@RequestMapping("/desktop/column")
public interface IDesktopColumnMgrService {

	/**
	 * 保存栏目：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "desktopColumnPo", value = "桌面栏目对象", required = true) @RequestBody(required = true) DesktopColumnPo desktopColumnPo);

	/**
	 * 按 id 数组删除栏目
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "desktopColumnIds", value = "桌面栏目id数组", required = true) @RequestParam(name = "desktopColumnIds", required = true) String[] desktopColumnIds);

	/**
	 * 载入内置栏目（已有的按内置覆盖）
	 */
	@RequestMapping(value = "/initTemplate", method = RequestMethod.POST)
	APIResult<Void> initTemplate();

	/**
	 * 启用或禁用栏目
	 */
	@RequestMapping(value = "/setEnable", method = RequestMethod.POST)
	APIResult<Void> setEnable(@ApiParam(name = "desktopColumnId", value = "桌面栏目id", required = true) @RequestParam(name = "desktopColumnId", required = true) String desktopColumnId,
			@ApiParam(name = "isEnabled", value = "是否启用", required = true) @RequestParam(name = "isEnabled", required = true) String isEnabled);
}
