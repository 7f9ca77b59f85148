package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.TypeVo;

import io.swagger.annotations.ApiParam;

/**
 * 分类管理服务
 */
@RequestMapping("/cat/type")
public interface ITypeMgrService {

	/**
	 * 保存分类信息
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "typeVo", value = "分类对象", required=true)@RequestBody(required=true) TypeVo typeVo);

	/**
	 * 删除分类信息
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "typeId", value = "分类id", required=true) @RequestParam(name = "typeId", required=true) String typeId);

	/**
	 * 根据分类id，更新序列号
	 */
	@RequestMapping(value = "/sort", method = RequestMethod.POST)
	APIResult<List<TypePo>> sort(@ApiParam(name = "typeIds", value = "分类id数组", required=true) @RequestParam(name = "typeIds",required=true) String[] typeIds);

	/**
	 * 导出分类XML
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(@ApiParam(name = "typeId", value = "分类表id", required=true) @RequestParam(name = "typeId", required=true) String typeId);

	/**
	 * 导入分类XML
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(@ApiParam(name = "file", value = "分类xml文件", required=true) @RequestParam(name = "file", required=true) MultipartFile file,
			@ApiParam(name = "typeId", value = "父分类id", required=true) @RequestParam(name = "typeId", required=true) String typeId,
			@ApiParam(name = "cover", value = "是否覆盖", required=false) @RequestParam(required=false, defaultValue="false", name="cover") boolean cover);
}
