/*
 * Stores resources as a tree in which each row's path is its parent's path, a dot, then its own
 * id. A parent path "p" and id "c" give "p.c". create and update fill in the path. deleteById and
 * move use it to reach a row's descendants through repository path queries. importRes walks nested
 * XML recursively. buildPath reads the parent row from the repository, so the parent must already
 * be stored.
 */
package com.lc.ibps.org.app.domain;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;

/**
 * 移动端资源领域对象：维护路径（上级路径加点号加本 id，顶层为本 id）
 */
@Service
public class Appres extends AbstractDomain<AppresPo> {

	private AppresRepository appresRepository;

	@Autowired
	public void setAppresRepository(AppresRepository appresRepository) {
		this.appresRepository = appresRepository;
	}

	@Override
	protected AbstractRepository<AppresPo> getRepository() {
		return appresRepository;
	}

	@Override
	public void create(AppresPo po) {
		// The id is set before the path is built because the path ends with it.
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		po.setPath(buildPath(po.getParentId(), po.getId()));
		super.create(po);
	}

	/**
	 * 更新；未给路径时保留原路径
	 */
	@Override
	public void update(AppresPo po) {
		if (StringUtil.isEmpty(po.getPath())) {
			AppresPo old = appresRepository.get(po.getId());
			po.setPath(old == null ? buildPath(po.getParentId(), po.getId()) : old.getPath());
		}
		super.update(po);
	}

	/**
	 * 删除资源；级联时连同其下级，否则有下级时不能删除
	 */
	public void deleteById(String id, boolean cascade) {
		AppresPo po = appresRepository.get(id);
		if (po == null) {
			return;
		}
		if (cascade) {
			// After a cascade delete by path, the row itself is still removed by delete(id) below.
			appresRepository.deleteByPath(po.getPath());
		} else if (appresRepository.countByPath(po.getPath()) > 0) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.app.domain.Appres.deleteById.children", po.getName()));
		}
		delete(id);
	}

	/**
	 * 按数组顺序设置顺序号（自 1 起）
	 */
	public void saveSort(String[] ids) {
		// Array position gives the sn: ["x","y"] sets x to 1 and y to 2.
		for (int i = 0; i < ids.length; i++) {
			appresRepository.updateSn(ids[i], i + 1);
		}
	}

	/**
	 * 移到目标资源下（0 为顶层），下级随之移动；不能移到自身或其下级之下
	 */
	public void move(String destinationId, AppresPo po) {
		String oldPath = po.getPath();
		String newPath = buildPath(destinationId, po.getId());
		// Rejects a target that is the row itself or lies below it. Old path "a" with destination
		// id "a" gives "a.a", which starts with "a.", so it is refused.
		if (newPath.startsWith(oldPath + ".")) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.app.domain.Appres.move"));
		}
		po.setParentId(destinationId);
		po.setPath(newPath);
		// The new sn comes from getMaxSn for the destination within the same system.
		po.setSn(appresRepository.getMaxSn(po.getSystemId(), destinationId));
		update(po);
		// Runs after the row's own update to rewrite the remaining paths that start with the old
		// prefix.
		appresRepository.updatePathPrefix(oldPath, newPath);
	}

	/**
	 * 导入导出的 XML（resources 下逐级嵌套 resource）到子系统的给定资源下：
	 * 别名已有的资源在覆盖时按文件更新、不覆盖时保留，其下级都导入到该资源下
	 */
	public void importRes(String xml, String systemId, String parentId, Boolean cover) throws Exception {
		Document doc = Dom4jUtil.loadXml(xml);
		for (Element el : doc.getRootElement().elements("resource")) {
			// A null cover counts as false.
			importRes(el, systemId, parentId, Boolean.TRUE.equals(cover));
		}
	}

	private void importRes(Element el, String systemId, String parentId, boolean cover) {
		// The match is by alias within the system. A matched row keeps its own parent, so it is
		// not moved under parentId.
		AppresPo po = appresRepository.getByAlias(systemId, el.attributeValue("alias"));
		boolean exists = po != null;
		if (!exists) {
			po = new AppresPo();
			po.setSystemId(systemId);
			po.setParentId(parentId);
		}
		if (!exists || cover) {
			po.setName(el.attributeValue("name"));
			po.setAlias(el.attributeValue("alias"));
			po.setIsFolder(el.attributeValue("isFolder"));
			po.setResourceType(el.attributeValue("resourceType"));
			po.setIcon(el.attributeValue("icon"));
			po.setDefaultUrl(el.attributeValue("defaultUrl"));
			String sn = el.attributeValue("sn");
			// A missing or non-numeric sn is stored as null.
			po.setSn(StringUtil.isNumeric(sn) ? Integer.valueOf(sn) : null);
			save(po);
		}
		// Children are imported under this row even when cover is false and its fields were left
		// unchanged.
		for (Element child : el.elements("resource")) {
			importRes(child, systemId, po.getId(), cover);
		}
	}

	private String buildPath(String parentId, String id) {
		// An empty parentId, or one with no stored row, gives a top-level path that is just the
		// id.
		AppresPo parent = BeanUtils.isEmpty(parentId) ? null : appresRepository.get(parentId);
		return parent == null ? id : parent.getPath() + "." + id;
	}
}
