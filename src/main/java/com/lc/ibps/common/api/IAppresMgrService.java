package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.ResourceFavoritesVo;
import com.lc.ibps.common.vo.ResourceIdsVo;
import com.lc.ibps.common.vo.ResourceSortFavoritesVo;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

import io.swagger.annotations.ApiParam;

/**
 * 移动端资源管理服务
 */
@RequestMapping("/appres")
public interface IAppresMgrService {

	/**
	 * 保存资源：别名在子系统内、顺序号在同层内不能重复
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "appresPo", value = "app资源信息对象", required = true) @RequestBody(required = true) AppresPo appresPo);

	/**
	 * 删除资源，可级联删除下级
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "appresId", value = "菜单资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false) @RequestParam(required = false, defaultValue = "false", name = "cascade") boolean cascade);

	/**
	 * 角色的资源改为给定资源，并把资源的接口授权同步到角色（旧）
	 */
	@RequestMapping(value = "/updateResource", method = RequestMethod.POST)
	APIResult<Void> updateResource(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId,
			@ApiParam(name = "resIds", value = "资源Id数组", required = true) @RequestParam(name = "resIds", required = true) String[] resIds);

	/**
	 * 角色加上、去掉资源
	 */
	@RequestMapping(value = "/updateResources", method = RequestMethod.POST)
	APIResult<Void> updateResources(@ApiParam(name = "resourceVo", value = "角色对象", required = true) @RequestBody(required = false) ResourceVo resourceVo);

	/**
	 * 导入 XML 文件中的资源到给定资源下
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(@ApiParam(name = "appresId", value = "资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "cover", value = "是否覆盖", required = false) @RequestParam(required = false, defaultValue = "false", name = "cover") Boolean cover,
			@ApiParam(name = "file", value = "文件", required = true) MultipartFile file);

	/**
	 * 按数组顺序保存排序（旧）
	 */
	@RequestMapping(value = "/sortSaveByParams", method = RequestMethod.POST)
	APIResult<Void> sortSave(@ApiParam(name = "appresIds", value = "app菜单资源id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds);

	/**
	 * 按数组顺序保存排序
	 */
	@RequestMapping(value = "/sortSave", method = RequestMethod.POST)
	APIResult<Void> sortSave(@ApiParam(name = "resourceIdsVo", value = "菜单资源id数组对象", required = true) @RequestBody(required = false) ResourceIdsVo resourceIdsVo);

	/**
	 * 移到目标资源下
	 */
	@RequestMapping(value = "/saveMove", method = RequestMethod.POST)
	APIResult<Void> saveMove(@ApiParam(name = "appresId", value = "资源id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "destinationId", value = "目标资源id", required = true) @RequestParam(name = "destinationId", required = true) String destinationId);

	/**
	 * 收藏菜单（旧）
	 */
	@RequestMapping(value = "/saveFavoritesByParams", method = RequestMethod.POST)
	APIResult<Void> saveFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name = "sign", required = false) String sign,
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds);

	/**
	 * 收藏菜单
	 */
	@RequestMapping(value = "/saveFavorites", method = RequestMethod.POST)
	APIResult<Void> saveFavorites(@ApiParam(name = "resourceFavoritesVo", value = "收藏对象") @RequestBody(required = false) ResourceFavoritesVo resourceFavoritesVo);

	/**
	 * 取消收藏（旧）
	 */
	@RequestMapping(value = "/removeFavoritesByParams", method = RequestMethod.POST)
	APIResult<Void> removeFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name = "sign", required = false) String sign,
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds);

	/**
	 * 取消收藏
	 */
	@RequestMapping(value = "/removeFavorites", method = RequestMethod.POST)
	APIResult<Void> removeFavorites(@ApiParam(name = "resourceFavoritesVo", value = "收藏对象") @RequestBody(required = false) ResourceFavoritesVo resourceFavoritesVo);

	/**
	 * 常用菜单上移或下移（旧）
	 */
	@RequestMapping(value = "/sortFavoritesByParams", method = RequestMethod.POST)
	APIResult<Void> sortFavorites(@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds,
			@ApiParam(name = "sort", value = "排序", required = false) @RequestParam(required = false, defaultValue = "up", name = "sort") String sort);

	/**
	 * 常用菜单上移或下移
	 */
	@RequestMapping(value = "/sortFavorites", method = RequestMethod.POST)
	APIResult<Void> sortFavorites(@ApiParam(name = "resourceSortFavoritesVo", value = "收藏菜单资源排序对象", required = true) @RequestBody(required = false) ResourceSortFavoritesVo resourceSortFavoritesVo);

	/**
	 * 补全没有类型的资源的类型
	 */
	@RequestMapping(value = "/updateNode", method = RequestMethod.POST)
	APIResult<Void> updateNode();
}
