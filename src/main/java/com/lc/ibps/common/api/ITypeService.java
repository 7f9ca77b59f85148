package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.base.framework.persistence.entity.TreeType;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.TypeVo;

import io.swagger.annotations.ApiParam;

/**
 * 分类查询服务
 */
@RequestMapping("/cat/type")
public interface ITypeService {

	/**
	 * 查询分类信息
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<TypePo> get(@ApiParam(name = "typeId", value = "分类id", required=true) @RequestParam(name = "typeId", required=true ) String typeId);

	/**
	 * 根据分类组键获取分类信息
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<TypePo>> findTreeData(@ApiParam(name = "categoryKey", value = "节点的分类Key", required=true) @RequestParam(name = "categoryKey", required=true ) String categoryKey);

	/**
	 * 获取流程分类第一层节点
	 */
	@RequestMapping(value = "/findFirstLevelDataOfFlowType", method = RequestMethod.GET)
	APIResult<List<TypePo>> findFirstLevelDataOfFlowType();

	/**
	 * 根据第一层节点ID，查询其全部子节点ID
	 */
	@RequestMapping(value = "/findChildNodeByParentId", method = RequestMethod.GET)
	APIResult<List<TypePo>> findChildNodeByParentId(@ApiParam(name = "parentId", value = "查询的节点ID", required = true) @RequestParam(name = "parentId", required = true ) String parentId);

	/**
	 * 根据分类标识key和业务类型key获取系统分类信息
	 */
	@RequestMapping(value = "/getByCategoryKeyAndTypeKey", method = RequestMethod.GET)
	APIResult<TypePo> getByCategoryKeyAndTypeKey(@ApiParam(name = "typeKey", value = "节点的分类Key", required=true) @RequestParam(name = "typeKey",required=true ) String typeKey);

	/**
	 * 根据分类标识key获取系统分类信息
	 */
	@RequestMapping(value = "/findByCategoryKey", method = RequestMethod.GET)
	APIResult<List<TypePo>> findByCategoryKey(@ApiParam(name = "categoryKey", value = "分类标识Key", required = true) @RequestParam(name = "categoryKey", required=true) String categoryKey);

	/**
	 * 根据分类ID获取分类信息
	 */
	@RequestMapping(value = "/getType", method = RequestMethod.GET)
	APIResult<TypeVo> getType(@ApiParam(name = "typeId", value = "分类id", required=true) @RequestParam(name = "typeId", required=true ) String typeId,
			@ApiParam(name = "isRoot", value = "是否是根节点，1=根节点，0=其他节点",required=false) @RequestParam(required=false,name="isRoot",defaultValue="0") int isRoot,
			@ApiParam(name = "isPriNode", value = "是否是私有的分类，1=私有节点，0=普通节点",required=false) @RequestParam(required=false,name="isPriNode",defaultValue="0") int isPriNode,
			@ApiParam(name = "parentId", value = "父节点ID",required=false) @RequestParam(name = "parentId",required=false) String parentId);

	/**
	 * 通过分类标识获取下拉树
	 */
	@RequestMapping(value = "/findTreeByCategoryKey", method = RequestMethod.GET)
	APIResult<List<TreeType>> findTreeByCategoryKey(@ApiParam(name = "categoryKey", value = "节点的分类Key", required=true) @RequestParam(name = "categoryKey",required=true ) String categoryKey);

	/**
	 * 属性转换
	 */
	@RequestMapping(value = "/transferToJsonArrayByCategoryKey", method = RequestMethod.GET)
	APIResult<List<Map<String,Object>>> transferToJsonArrayByCategoryKey(@ApiParam(name = "categoryKey", value = "分类标识Key", required = true) @RequestParam(name = "categoryKey", required=true) String categoryKey);

	/**
	 * 获取分类下子集数据
	 */
	@RequestMapping(value = "/findByParentId", method = RequestMethod.GET)
	APIResult<List<TypePo>> findByParentId(@ApiParam(name = "typeId", value = "父分类id", required=true) @RequestParam(name = "typeId", required=true) String typeId);

	/**
	 * 校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(@ApiParam(name = "parentId", value = "父id", required=true) @RequestParam(name = "parentId", required=true) String parentId,
			@ApiParam(name = "typeId", value = "分类id",required=false) @RequestParam(name = "typeId",required=false) String typeId,
			@ApiParam(name = "sn", value = "排序号",required=false) @RequestParam(name = "sn", required=false) Integer sn);

	/**
	 * 校验别名是否存在
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(@ApiParam(name = "categoryKey", value = "分类标识Key", required = true) @RequestParam(name = "categoryKey", required=true) String categoryKey,
			@ApiParam(name = "typeKey", value = "分类Key", required = true) @RequestParam(name = "typeKey", required=true) String typeKey,
			@ApiParam(name = "typeId", value = "分类ID", required = false) @RequestParam(name = "typeId", required=false) String typeId);

	/**
	 * 根据分类ids查找信息
	 */
	@RequestMapping(value = "/findByIds", method = RequestMethod.GET)
	APIResult<Map<String, Map<String, String>>> findByIds(@ApiParam(name = "typeIds", value = "分类id数组", required=true) @RequestParam(name = "typeIds", required=true) String[] typeIds);
}
