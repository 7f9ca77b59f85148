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
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.vo.DictionaryTransfer2LabelVo;
import com.lc.ibps.common.vo.DictionaryTransferVo;

import io.swagger.annotations.ApiParam;

/**
 * 数据字典查询服务
 */
@RequestMapping("/cat/dictionary")
public interface IDictionaryService {

	/**
	 * 数据字典列表(分页条件查询)数据
	 */
	@RequestMapping(value = "/queryStruType", method = RequestMethod.POST)
	APIResult<APIPageList<DictionaryVo>> queryStruType(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required=true)APIRequest request);

	/**
	 * 根据分类key获取数据字典
	 */
	@RequestMapping(value = "/findByTypeKey", method = RequestMethod.GET)
	APIResult<List<DictionaryPo>> findByTypeKey(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey);

	/**
	 * 获取树资源
	 */
	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<DictionaryVo>> getTreeData(@ApiParam(name = "dictionaryId", value = "数据字典Id", required = true) @RequestParam(name = "dictionaryId", required = true) String dictionaryId,
			@ApiParam(name = "split", value = "分割符标识", required = false) @RequestParam(required=false,defaultValue="/",name="split") String split,
			@ApiParam(name = "displayMode", value = "路径名称", required = false) @RequestParam(required=false)String displayMode,
			@ApiParam(name = "isRoot", value = "是否返回跟节点", required = false) @RequestParam(required=false,defaultValue="false",name="isRoot") boolean isRoot);

	/**
	 * 属性转换
	 */
	@RequestMapping(value = "/getByTypeKeyForComBo", method = RequestMethod.GET)
	APIResult<List<Map<String, Object>>> getByTypeKeyForComBo(@ApiParam(name = "dictionaryId", value = "数据字典Id", required = true) @RequestParam(name = "dictionaryId", required = true) String dictionaryId);

	/**
	 * 查询数据字典信息
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DictionaryPo> get(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name="dictionaryId",required=true) String dictionaryId);

	/**
	 * 查询数据字典信息并设置基本信息
	 */
	@RequestMapping(value = "/getByTypeId", method = RequestMethod.GET)
	APIResult<DictionaryVo> getByTypeId(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name = "dictionaryId", required = true) String dictionaryId,
			@ApiParam(name = "typeId", value = "分类id", required = true) @RequestParam(name = "typeId", required = true) String typeId);

	/**
	 * 获取数据字典
	 */
	@RequestMapping(value = "/getByTypeKey", method = RequestMethod.GET)
	APIResult<DictionaryPo> getByTypeKey(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key);

	/**
	 * 获取数据字典
	 */
	@RequestMapping(value = "/getByTypeKey2", method = RequestMethod.GET)
	APIResult<DictionaryPo> getByTypeKey2(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key,
			@ApiParam(name = "split", value = "分隔符", required = false) @RequestParam(name="split",required=false) String split);

	/**
	 * 获取数据字典
	 */
	@RequestMapping(value = "/getByTypeKey3", method = RequestMethod.GET)
	APIResult<List<DictionaryPo>> getByTypeKey3(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key,
			@ApiParam(name = "split", value = "分隔符", required = false) @RequestParam(name="split",required=false) String split);

	/**
	 * 获取数据字典
	 */
	@RequestMapping(value = "/getByTypeKey4", method = RequestMethod.GET)
	APIResult<List<DictionaryPo>> getByTypeKey4(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key,
			@ApiParam(name = "split", value = "分隔符", required = false) @RequestParam(name="split",required=false) String split,
			@ApiParam(name = "keyField", value = "key的字段", required = false) @RequestParam(name="keyField",required=false) String keyField);

	/**
	 * 数据字典转换
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<List<DictionaryTransferVo>> transfer(@ApiParam(name = "dictionaryTransferVos", value = "数据字典转换对象", required = true) @RequestBody(required= true) List<DictionaryTransferVo> dictionaryTransferVos);

	/**
	 * 数据字典转换
	 */
	@RequestMapping(value = "/transfer2Labal", method = RequestMethod.POST)
	APIResult<DictionaryTransfer2LabelVo> transfer2Labal(@ApiParam(name = "dictionaryTransferVos", value = "数据字典转换对象", required = true) @RequestBody(required= true) DictionaryTransfer2LabelVo dictionaryTransfer2LabelVo);

	/**
	 * 数据字典转换
	 */
	@RequestMapping(value = "/transfer2Labal2", method = RequestMethod.POST)
	APIResult<DictionaryTransfer2LabelVo> transfer2Labal2(@ApiParam(name = "dictionaryTransferVos", value = "数据字典转换对象", required = true) @RequestBody(required= true) DictionaryTransfer2LabelVo dictionaryTransfer2LabelVo);

	/**
	 * 根据分类key和条件获取数据字典
	 */
	@RequestMapping(value = "/findByKeyWithDynamic", method = RequestMethod.POST)
	APIResult<List<DictionaryPo>> findByKeyWithDynamic(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required=true)APIRequest request);

	/**
	 * 校验别名是否存在
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(@ApiParam(name="dictionaryId",value="数据字典id", required=false) @RequestParam(name="dictionaryId",required=false) String dictionaryId,
			@ApiParam(name="key",value="字典值代码", required=true) @RequestParam(name="key",required=true) String key,
			@ApiParam(name="typeId",value="类型ID", required=true) @RequestParam(name="typeId",required=true) String typeId);

	/**
	 * 校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(@ApiParam(name="dictionaryId",value="数据字典id", required=false) @RequestParam(name="dictionaryId",required=false) String dictionaryId,
			@ApiParam(name="parentId",value="父ID", required=true) @RequestParam(name="parentId",required=true) String parentId,
			@ApiParam(name="sn",value="排序", required=false) @RequestParam(name="sn",required=false)Integer sn);
}
