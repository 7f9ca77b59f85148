/*
 * Queries and deletes attachment directory rows in IBPS_FILE_DIRECTORY. Each row is kept in a tree
 * by PARENT_ID_ and a dot-separated PATH_, and rows are grouped by TYPE_. The root with id ROOT_ID
 * is never stored; getRootByCategoryKey builds it on demand, so a tree whose top-level directories
 * have parent "0" has a node to hang from.
 */
package com.lc.ibps.common.cat.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.FileDirectoryPo;

/**
 * 附件目录仓库：顶层目录的父目录 id 为 0（根目录）
 */
@Repository
public class FileDirectoryRepository extends AbstractRepository<FileDirectoryPo> {

	/** 根目录 id */
	public static final String ROOT_ID = "0";

	public FileDirectoryRepository() {
		super(FileDirectoryPo.class, "IBPS_FILE_DIRECTORY");
	}

	/**
	 * 父目录下的目录
	 */
	public List<FileDirectoryPo> findByParent(String parentId) {
		return queryList("SELECT * FROM IBPS_FILE_DIRECTORY WHERE PARENT_ID_ = :parentId ORDER BY ID_",
				Collections.singletonMap("parentId", parentId));
	}

	/**
	 * 某类型的全部目录
	 */
	public List<FileDirectoryPo> findByType(String type) {
		return queryList("SELECT * FROM IBPS_FILE_DIRECTORY WHERE TYPE_ = :type ORDER BY ID_", Collections.singletonMap("type", type));
	}

	/**
	 * 某类型目录树的根目录（不存储）
	 */
	public FileDirectoryPo getRootByCategoryKey(String type) {
		// A new object is built on each call, with its name taken from the localized message key.
		FileDirectoryPo root = new FileDirectoryPo();
		root.setId(ROOT_ID);
		root.setName(I18nUtil.getMessage("com.lc.ibps.common.cat.repository.FileDirectoryRepository.root"));
		root.setType(type);
		return root;
	}

	/**
	 * 父目录下同类型、同名的目录
	 */
	public List<FileDirectoryPo> findByParentIdAndNameAndType(String parentId, String name, String type) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("parentId", parentId);
		args.put("name", name);
		args.put("type", type);
		return queryList("SELECT * FROM IBPS_FILE_DIRECTORY WHERE PARENT_ID_ = :parentId AND NAME_ = :name AND TYPE_ = :type", args);
	}

	/**
	 * 删除目录及其全部子孙目录
	 */
	public void deleteCascade(String id) {
		// The leading dot lets the id match as the first path segment too. For path a.b.c.,
		// deleting b removes every row whose path contains ".b.", meaning b and everything below
		// it.
		jdbcTemplate.update("DELETE FROM IBPS_FILE_DIRECTORY WHERE CONCAT('.', PATH_) LIKE CONCAT('%.', :id, '.%')", Collections.singletonMap("id", id));
	}
}
