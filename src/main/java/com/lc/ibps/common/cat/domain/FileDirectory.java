/*
 * Domain service for attachment directories stored as a tree with dot-separated id paths. saveDir
 * either renames an existing directory or creates a new one under its parent, building the path
 * from the parent's path. Deletion of a directory and its descendants is left to the repository's
 * cascade.
 */
package com.lc.ibps.common.cat.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.FileDirectoryPo;
import com.lc.ibps.common.cat.repository.FileDirectoryRepository;

/**
 * 附件目录领域对象
 */
@Service
public class FileDirectory extends AbstractDomain<FileDirectoryPo> {

	private FileDirectoryRepository fileDirectoryRepository;

	@Autowired
	public void setFileDirectoryRepository(FileDirectoryRepository fileDirectoryRepository) {
		this.fileDirectoryRepository = fileDirectoryRepository;
	}

	@Override
	protected AbstractRepository<FileDirectoryPo> getRepository() {
		return fileDirectoryRepository;
	}

	/**
	 * 保存目录：新目录放在父目录（未给时为根目录）下；已有目录只改名称
	 */
	public void saveDir(FileDirectoryPo po) {
		FileDirectoryPo stored = StringUtil.isEmpty(po.getId()) ? null : fileDirectoryRepository.get(po.getId());
		if (stored != null) {
			// Only the name comes from the input; the stored parent, path and type are kept.
			stored.setName(po.getName());
			update(stored);
			return;
		}
		if (StringUtil.isEmpty(po.getParentId())) {
			// A new directory with no parent is placed under ROOT_ID.
			po.setParentId(FileDirectoryRepository.ROOT_ID);
		}
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		FileDirectoryPo parent = fileDirectoryRepository.get(po.getParentId());
		// If no row has the parent id, for example the root id, the path is built from a null
		// prefix and the new id.
		po.setPath(StringUtil.build(parent == null ? null : parent.getPath(), po.getId(), "."));
		create(po);
	}

	/**
	 * 删除目录及其全部子孙目录
	 */
	public void deleteDirectory(String id) {
		fileDirectoryRepository.deleteCascade(id);
	}
}
