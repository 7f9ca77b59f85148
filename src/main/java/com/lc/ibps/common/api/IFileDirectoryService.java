package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.FileDirectoryPo;

import io.swagger.annotations.ApiParam;

/**
 * 附件目录服务
 */
@RequestMapping("/file/directory")
public interface IFileDirectoryService {

	/**
	 * 通过父id查询
	 */
	@RequestMapping(value = "/findByParent", method = RequestMethod.GET)
	APIResult<List<FileDirectoryPo>> findByParent(@ApiParam(name="parentId",value = "父目录id",required = true)@RequestParam(required = true,defaultValue="0",name="parentId") String parentId);

	/**
	 * 通过类型、父id查询
	 */
	@RequestMapping(value = "/findByTypeParent", method = RequestMethod.GET)
	APIResult<List<FileDirectoryPo>> findByTypeParent(@ApiParam(name="type",value = "类型",required = true)@RequestParam(required = true,name="type") String type,@ApiParam(name="parentId",value = "父目录id",required = false)@RequestParam(required = false,name="parentId") String parentId);

	/**
	 * 查询
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<FileDirectoryPo> get(@ApiParam(name = "id", value = "查询id", required = true)@RequestParam(name = "id", required = true) String id);

	/**
	 * 保存
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<FileDirectoryPo> save(@ApiParam(name = "DirectoryPo", value = "目录po",required = true)@RequestBody(required = true) FileDirectoryPo po);

	/**
	 * 删除
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	APIResult<Void> delete(@ApiParam(name = "directoryId", value = "目录id",required = true)@RequestParam(required = true,name = "directoryId") String directoryId);

	/**
	 * 根据目录类型获取目录信息
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<FileDirectoryPo>> findTreeData(@RequestParam(name = "type",required = true) String type);

	/**
	 * 校验目录下是否存在同名子目录
	 */
	@RequestMapping(value = "/checkTypeName", method = RequestMethod.GET)
	APIResult<Boolean> checkTypeName(@RequestParam(name = "id", required = true) String id,@RequestParam(name = "type", required = true) String type,
			@RequestParam(name = "name", required = true) String name,@RequestParam(name = "parentId", required = true) String parentId);
}
