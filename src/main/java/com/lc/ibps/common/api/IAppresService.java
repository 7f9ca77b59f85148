package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

import io.swagger.annotations.ApiParam;

/**
 * 移动端资源查询服务
 */
@RequestMapping("/appres")
public interface IAppresService {

	/**
	 * 子系统的全部资源，末尾加根节点（旧）
	 */
	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "app", name = "systemId") String systemId);

	/**
	 * 子系统中给定资源的直接下级
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "app", name = "systemId") String systemId,
			@ApiParam(name = "resourceId", value = "菜单Id", required = false) @RequestParam(required = false, defaultValue = "0", name = "resourceId") String resourceId);

	/**
	 * 按 id 查询资源
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AppresPo> get(@ApiParam(name = "appresId", value = "移动端资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId);

	/**
	 * 角色的选中资源树，子系统为 app（旧）
	 */
	@RequestMapping(value = "/getRolResTreeChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getRolResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId);

	/**
	 * 角色的选中资源树
	 */
	@RequestMapping(value = "/findRolResTreeChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findRolResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId);

	/**
	 * 角色在给定资源下一层的选中资源
	 */
	@RequestMapping(value = "/findRoleResDataChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findRoleResDataChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId,
			@ApiParam(name = "resourceId", value = "资源Id", required = false) @RequestParam(name = "resourceId", required = false, defaultValue = "0") String resourceId);

	/**
	 * 导出资源及其下级为 XML 文件
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(@ApiParam(name = "appresId", value = "资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "systemId", value = "子系统Id", required = true) @RequestParam(name = "systemId", required = true) String systemId);

	/**
	 * 校验同层顺序号是否重复；未给顺序号时返回下一个可用顺序号
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(@RequestParam(name = "systemId", required = true) String systemId,
			@RequestParam(name = "parentId", required = true) String parentId,
			@RequestParam(name = "appresId", required = false) String appresId,
			@RequestParam(name = "sn", required = false) Integer sn);

	/**
	 * 校验别名是否存在
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(@RequestParam(name = "systemId", required = true) String systemId,
			@RequestParam(name = "appresId", required = false) String appresId,
			@RequestParam(name = "alias", required = true) String alias);

	/**
	 * 移动端菜单数据
	 */
	@RequestMapping(value = "/getMenuData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getMenuData();

	/**
	 * 系统级常用菜单
	 */
	@RequestMapping(value = "/findSysMenuFavoritesData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findSysMenuFavoritesData();

	/**
	 * 当前用户的常用菜单
	 */
	@RequestMapping(value = "/findPersonalMenuFavoritesData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findPersonalMenuFavoritesData();

	/**
	 * 分页查询常用菜单资源：参数 sign 为 sys 或 personal
	 */
	@RequestMapping(value = "/getMenuFavorites", method = RequestMethod.POST)
	APIResult<APIPageList<AppresPo>> getMenuFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestBody(required = false) APIRequest request);

	/**
	 * 租户的菜单选中数据
	 */
	@RequestMapping(value = "/findResTreeCheckedOfTenant", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findResTreeCheckedOfTenant(@RequestParam(name = "tenantId", required = false) String tenantId);
}
