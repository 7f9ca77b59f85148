package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;

import io.swagger.annotations.ApiParam;

/**
 * 数据字典管理服务
 */
@RequestMapping("/cat/dictionary")
public interface IDictionaryMgrService {

	/**
	 * 保存
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "dictionaryPo", value = "数据字典对象", required = true) @RequestBody(required = true) DictionaryPo dictionaryPo);

	/**
	 * 删除
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name="dictionaryId",required=true) String dictionaryId);

	/**
	 * 导出数据字典XML
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name="dictionaryId",required=true) String dictionaryId,
			@ApiParam(name = "isRoot", value = "是否根节点", required = false) @RequestParam(required=false,defaultValue="false",name="isRoot") boolean isRoot);

	/**
	 * 导入菜单资源
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(@ApiParam(name="file",value="数据字典xml文件", required=true) @RequestParam(name="file",required=true) MultipartFile file,
			@ApiParam(name="dictionaryId",value="数据字典id", required=true) @RequestParam(name="dictionaryId",required=true) String dictionaryId,
			@ApiParam(name="cover",value="是否覆盖", required=false) @RequestParam(name="cover",required=false,defaultValue="false") boolean cover);
}
