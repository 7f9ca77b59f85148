package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;

import io.swagger.annotations.ApiParam;

/**
 * 桌面栏目服务
 */
@RequestMapping("/desktop/column")
public interface IDesktopColumnService {

	/**
	 * 分页查询栏目
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<DesktopColumnPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 桌面的栏目及其 HTML：参数 userId、isAdmin，URL 参数为栏目变量
	 */
	@RequestMapping(value = "/findDesktopColumnData", method = RequestMethod.POST)
	APIResult<List<DesktopColumnPo>> findDesktopColumnData(@ApiParam(name = "request", value = "传入请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询栏目
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DesktopColumnPo> get(@ApiParam(name = "desktopColumnId", value = "桌面栏目id", required = true) @RequestParam(name = "desktopColumnId", required = true) String desktopColumnId);

	/**
	 * 由页面设计 HTML 与栏目列表（JSON 数组）得页面布局 HTML
	 */
	@RequestMapping(value = "/parserDesignHtml", method = RequestMethod.GET)
	APIResult<String> parserDesignHtml(@ApiParam(name = "designHtml", value = "页面设计html", required = true) @RequestParam(name = "designHtml", required = true) String designHtml,
			@ApiParam(name = "columnList", value = "栏目信息列表", required = true) @RequestParam(name = "columnList", required = true) List<DesktopColumnPo> columnList);

	/**
	 * 栏目列表（JSON 数组）按栏目类型分类
	 */
	@RequestMapping(value = "/getColumnMap", method = RequestMethod.GET)
	APIResult<Map<String, List<DesktopColumnPo>>> getColumnMap(@ApiParam(name = "columnList", value = "栏目信息列表", required = true) @RequestParam(name = "columnList", required = true) List<DesktopColumnPo> columnList);

	/**
	 * 栏目的 HTML：参数 desktopColumnId，其他参数为栏目变量
	 */
	@RequestMapping(value = "/preview", method = RequestMethod.POST)
	APIResult<String> preview(@ApiParam(name = "request", value = "传入请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 栏目数据：参数 alias，其他参数为栏目变量
	 */
	@RequestMapping(value = "/getData", method = RequestMethod.POST)
	APIResult<String> getData(@ApiParam(name = "request", value = "传入请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 栏目选项：参数 alias，其他参数为栏目变量
	 */
	@RequestMapping(value = "/getOptionData", method = RequestMethod.POST)
	APIResult<String> getOptionData(@ApiParam(name = "request", value = "传入请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 当前用户有权看的栏目
	 */
	@RequestMapping(value = "/findHashRightsColumn", method = RequestMethod.GET)
	APIResult<List<DesktopColumnPo>> findHashRightsColumn();

	/**
	 * 别名是否可用（没有栏目用它）
	 */
	@RequestMapping(value = "/checkCode", method = RequestMethod.GET)
	APIResult<Boolean> checkCode(@ApiParam(name = "alias", value = "桌面栏目别名", required = true) @RequestParam(name = "alias", required = true) String alias);
}
