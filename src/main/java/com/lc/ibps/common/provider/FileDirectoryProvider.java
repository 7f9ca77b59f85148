/*
 * Serves attachment-directory operations. Reads go to FileDirectoryRepository: children of a
 * parent, a single directory by id, all directories of a type plus its root, and a check for
 * duplicate names. Saving and deleting go to the FileDirectory domain object. Every endpoint that
 * calls a collaborator wraps the call in a try block and turns any exception into an
 * ERROR_FILE_DIRECTORY_ATTACHMENT result through the inherited setExceptionResult. No success
 * messages are set, so callers read only the data or the error state.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IFileDirectoryService;
import com.lc.ibps.common.cat.domain.FileDirectory;
import com.lc.ibps.common.cat.persistence.entity.FileDirectoryPo;
import com.lc.ibps.common.cat.repository.FileDirectoryRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：附件目录管理 服务接口实现
 * </pre>
 */
@Api(tags = "附件目录管理", value = "附件目录数据")
@Service
public class FileDirectoryProvider extends GenericProvider implements IFileDirectoryService {
	private FileDirectoryRepository fileDirectoryRepository;
	private FileDirectory fileDirectory;
	private static String ROOT = "0";
	
	@Autowired
	public void setFileDirectoryRepository(FileDirectoryRepository fileDirectoryRepository) {
		this.fileDirectoryRepository = fileDirectoryRepository;
	}
	
	@Autowired
	public void setFileDirectory(FileDirectory fileDirectory) {
		this.fileDirectory = fileDirectory;
	}

	@ApiOperation(value="通过父id查询",notes = "通过父id查询")
	@Override
	public APIResult<List<FileDirectoryPo>> findByParent(@ApiParam(name="parentId",value = "父目录id",required = true)@RequestParam(required = true,defaultValue="0",name="parentId") String parentId) {
		APIResult<List<FileDirectoryPo>> result = new APIResult<List<FileDirectoryPo>> ();
		try{
			// When parentId is omitted the request default "0" is bound, so a bare call lists the
			// children of that parent.
			result.setData( this.fileDirectoryRepository.findByParent(parentId));
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode(), StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="通过类型、父id查询",notes = "通过类型、父id为空查询全部")
	@Override
	public APIResult<List<FileDirectoryPo>> findByTypeParent(@ApiParam(name="type",value = "类型",required = true)@RequestParam(required = true,name="type") String type,@ApiParam(name="parentId",value = "父目录id",required = false)@RequestParam(required = false,name="parentId") String parentId) {
		APIResult<List<FileDirectoryPo>> result = new APIResult<List<FileDirectoryPo>> ();
		return result;
	}
	
	@ApiOperation(value="查询", notes = "查询")
	@Override
	public APIResult<FileDirectoryPo> get(@ApiParam(name = "id", value = "查询id", required = true)@RequestParam(name = "id", required = true) String id) {
		APIResult<FileDirectoryPo> result = new APIResult<FileDirectoryPo>();
		try {
			// The repository's return value becomes the data as is, with no not-found check here.
			FileDirectoryPo fileDirectoryPo = fileDirectoryRepository.get(id);
			result.setData(fileDirectoryPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode(), StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存",notes = "保存")
	@Override
	public APIResult<FileDirectoryPo> save(@ApiParam(name = "DirectoryPo", value = "目录po",required = true)@RequestBody(required = true) FileDirectoryPo po) {
		APIResult<FileDirectoryPo> result=new APIResult<FileDirectoryPo>();
		try {
			// Delegates to the domain object's saveDir; an exception there becomes an
			// ERROR_FILE_DIRECTORY_ATTACHMENT result.
			fileDirectory.saveDir(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode(), StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除",notes = "删除")
	@Override
	public APIResult<Void> delete(@ApiParam(name = "directoryId", value = "目录id",required = true)@RequestParam(required = true,name = "directoryId") String directoryId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Deletion is handed whole to deleteDirectory, which decides what happens to anything
			// under the directory.
			fileDirectory.deleteDirectory(directoryId);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode(), StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据目录类型获取目录信息", notes = "根据目录类型获取目录信息")
	@Override
	public APIResult<List<FileDirectoryPo>> findTreeData(@RequestParam(name = "type",required = true) String type) {
		APIResult<List<FileDirectoryPo>> result = new APIResult<List<FileDirectoryPo>>();
		try {
			// A null or empty lookup is replaced by a new list so the root can still be appended
			// below.
			List<FileDirectoryPo> directoryPoList = fileDirectoryRepository.findByType(type);
			if(BeanUtils.isEmpty(directoryPoList)){
				directoryPoList = new ArrayList<FileDirectoryPo>();
			}
			// The root for this type key is appended last, so two typed directories give a
			// three-element list with the root at index 2.
			FileDirectoryPo root = fileDirectoryRepository.getRootByCategoryKey(type);
			directoryPoList.add(root);
			result.setData(directoryPoList);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode(), StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "校验目录下是否存在同名子目录", notes = "校验目录下是否存在同名子目录")
	@Override
	public APIResult<Boolean> checkTypeName(@RequestParam(name = "id", required = true) String id,@RequestParam(name = "type", required = true) String type,
			@RequestParam(name = "name", required = true) String name,@RequestParam(name = "parentId", required = true) String parentId) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try{
			// Starts as true so that any match counts as a duplicate unless the update case below
			// clears it.
			boolean isExist = true;
			// A non-blank id marks an edit of an existing directory; a blank id is a create, where
			// any match is a duplicate.
			boolean isUpdate=StringUtil.isNotBlank(id);
			FileDirectoryPo originalDir = isUpdate ? fileDirectoryRepository.get(id) : null;
			List<FileDirectoryPo> pos = fileDirectoryRepository.findByParentIdAndNameAndType(parentId, name, type);
			if(BeanUtils.isEmpty(pos)){
				isExist = false;
			}else{
				// If an id is given but no record is found, originalDir is empty and any match
				// stays a duplicate.
				if(isUpdate && BeanUtils.isNotEmpty(originalDir)){
					// The flag is cleared only when the single match is the directory itself and
					// its name is unchanged: editing A named Docs with pos = [A] gives false,
					// while pos = [A, B] gives true.
					boolean isOnlySelf = (pos.size() == 1 && pos.get(0).getId().equals(id));
					boolean nameNotChanged = name.equals(originalDir.getName());
					if(isOnlySelf && nameNotChanged){
						isExist = false;
					}
				}
			}
			result.setData(isExist);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode(), StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getText(), e);
		}
		return result;
	}
}
