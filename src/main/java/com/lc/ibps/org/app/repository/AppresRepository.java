/*
 * Runs named-parameter SQL over IBPS_APP_RES, the mobile resource tree, joining the role-resource,
 * user-role, favorites and subsystem tables as needed. Descendants are found by LIKE on the path
 * plus '.%', so counting, deleting and re-prefixing them leave the node itself untouched. A user's
 * resources come through their roles' links with system id app. Paged search goes through the base
 * class query, with a default sort chosen here.
 */
package com.lc.ibps.org.app.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

/**
 * 移动端资源仓库：路径为自顶层起各级 id 加点号，下级即路径以“本路径.”开头
 */
@Repository
public class AppresRepository extends AbstractRepository<AppresPo> {

	/** 导出文件中资源的属性 */
	public static final String[] XML_ATTRS = { "name", "alias", "isFolder", "resourceType", "icon", "defaultUrl", "sn" };

	/** 选中标记：角色有该资源时为 true */
	private static final String CHECKED = "CASE WHEN EXISTS (SELECT 1 FROM IBPS_AUTH_ROLE_RES RR WHERE RR.RES_ID_ = R.ID_"
			+ " AND RR.ROLE_ID_ = :roleId AND RR.SYSTEM_ID_ = :systemId) THEN 'true' ELSE 'false' END AS CHECKED_";

	/** 角色资源中属于用户的移动端资源 id */
	private static final String USER_RES_IDS = "SELECT RR.RES_ID_ FROM IBPS_AUTH_ROLE_RES RR"
			+ " JOIN IBPS_PARTY_USER_ROLE UR ON UR.ROLE_ID_ = RR.ROLE_ID_ WHERE UR.USER_ID_ = :userId AND RR.SYSTEM_ID_ = 'app'";

	public AppresRepository() {
		super(AppresPo.class, "IBPS_APP_RES");
	}

	/**
	 * 子系统内除本记录外有同一别名的记录数
	 */
	public int isAliasExists(AppresPo po) {
		// For a new record the id is null, so the COALESCE turns the exclusion into ID_ <> '' and
		// every row with that alias and a non-empty id counts. The cast gives the null parameter a
		// string type.
		Map<String, Object> args = args(po);
		args.put("alias", po.getAlias());
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_APP_RES WHERE SYSTEM_ID_ = :systemId AND ALIAS_ = :alias"
				+ " AND ID_ <> COALESCE(CAST(:id AS VARCHAR(64)), '')", args, Integer.class);
	}

	/**
	 * 子系统同一上级下除本记录外有同一顺序号的记录数
	 */
	public int isSnExists(AppresPo po) {
		Map<String, Object> args = args(po);
		args.put("parentId", po.getParentId());
		args.put("sn", po.getSn());
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_APP_RES WHERE SYSTEM_ID_ = :systemId AND PARENT_ID_ = :parentId"
				+ " AND SN_ = :sn AND ID_ <> COALESCE(CAST(:id AS VARCHAR(64)), '')", args, Integer.class);
	}

	/**
	 * 同一上级下一个可用的顺序号（最大顺序号加一，没有下级时为 1）
	 */
	public int getMaxSn(String systemId, String parentId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("systemId", systemId);
		args.put("parentId", parentId);
		// With no children, MAX is NULL and COALESCE yields 0 + 1 = 1. Children numbered 1 and 3
		// give 4, so gaps are not reused.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_APP_RES WHERE SYSTEM_ID_ = :systemId AND PARENT_ID_ = :parentId",
				args, Integer.class);
	}

	/**
	 * 上级资源：有此 id 的资源时取之，否则为子系统的根节点（名称取子系统名称）
	 */
	public AppresPo getParentResourcesByParentId(String systemId, String parentId) {
		// A real resource with this id wins. Otherwise the object built below is never saved: it
		// keeps the given id and acts as a folder of type dir, named after the subsystem or,
		// failing that, the localized root message.
		AppresPo parent = get(parentId);
		if (parent == null) {
			List<String> names = jdbcTemplate.queryForList("SELECT NAME_ FROM IBPS_AUTH_SUBSYSTEM WHERE ID_ = :systemId",
					Collections.singletonMap("systemId", systemId), String.class);
			parent = new AppresPo();
			parent.setId(parentId);
			parent.setSystemId(systemId);
			parent.setName(names.isEmpty() ? I18nUtil.getMessage("com.lc.ibps.org.app.repository.AppresRepository.root") : names.get(0));
			parent.setIsFolder("Y");
			parent.setResourceType("dir");
		}
		return parent;
	}

	/**
	 * 子系统的全部资源，按角色是否有之标记选中
	 */
	public List<AppresPo> findRoleResTreeChecked(String roleId, String systemId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("roleId", roleId);
		args.put("systemId", systemId);
		// The whole subsystem comes back as a flat list in SN_ order. Each row carries CHECKED_
		// 'true' or 'false' for the role, matched within the same subsystem.
		return queryList("SELECT R.*, " + CHECKED + " FROM IBPS_APP_RES R WHERE R.SYSTEM_ID_ = :systemId ORDER BY R.SN_", args);
	}

	/**
	 * 子系统中给定资源的直接下级，按角色是否有之标记选中
	 */
	public List<AppresPo> findRoleResDataChecked(String roleId, String systemId, String resourceId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("roleId", roleId);
		args.put("systemId", systemId);
		args.put("resourceId", resourceId);
		return queryList("SELECT R.*, " + CHECKED + " FROM IBPS_APP_RES R WHERE R.SYSTEM_ID_ = :systemId AND R.PARENT_ID_ = :resourceId ORDER BY R.SN_", args);
	}

	/**
	 * 给定资源（为 0 时子系统全部资源）及其下级导出为 XML：resources 下逐级嵌套 resource
	 */
	public String loadXml(String systemId, String appresId) {
		AppresPo top = get(appresId);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("systemId", systemId);
		args.put("id", appresId);
		// An unknown id leaves top null and the prefix %, which selects the whole subsystem. For a
		// top with path 1.5 the prefix 1.5.% loads its subtree, and ID_ = :id adds the top itself.
		args.put("prefix", top == null ? "%" : top.getPath() + ".%");
		List<AppresPo> list = queryList(selectSql() + " WHERE SYSTEM_ID_ = :systemId AND (ID_ = :id OR PATH_ LIKE :prefix) ORDER BY SN_", args);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("resources");
		// Every element is created before any is attached, because rows come in SN_ order and a
		// child can appear before its parent.
		Map<String, Element> elements = new HashMap<String, Element>();
		for (AppresPo po : list) {
			elements.put(po.getId(), DocumentHelper.createElement("resource"));
		}
		for (AppresPo po : list) {
			Element el = elements.get(po.getId());
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("name", po.getName());
			values.put("alias", po.getAlias());
			values.put("isFolder", po.getIsFolder());
			values.put("resourceType", po.getResourceType());
			values.put("icon", po.getIcon());
			values.put("defaultUrl", po.getDefaultUrl());
			values.put("sn", po.getSn());
			for (String attr : XML_ATTRS) {
				if (values.get(attr) != null) {
					el.addAttribute(attr, values.get(attr).toString());
				}
			}
			// The exported top always goes directly under resources. Other rows nest under their
			// parent's element when that parent was loaded and otherwise also go under resources,
			// as first-level rows do when the whole subsystem is exported. Example: top 1.5 with
			// child 1.5.9 gives resources, resource 1.5, resource 1.5.9.
			Element parent = po.getId().equals(appresId) ? null : elements.get(po.getParentId());
			(parent == null ? root : parent).add(el);
		}
		return doc.asXML();
	}

	/**
	 * 没有资源类型的资源
	 */
	public List<AppresPo> findNullType() {
		return queryList(selectSql() + " WHERE RESOURCE_TYPE_ IS NULL", Collections.emptyMap());
	}

	/**
	 * 移动端的菜单（不是目录的资源）
	 */
	public List<AppresPo> findMenuData() {
		// A null type counts as menu through the COALESCE, so only rows typed dir are left out;
		// rows are limited to the app subsystem.
		return queryList(selectSql() + " WHERE SYSTEM_ID_ = 'app' AND COALESCE(RESOURCE_TYPE_, 'menu') <> 'dir' ORDER BY SN_", Collections.emptyMap());
	}

	/**
	 * 所属用户（系统级为 -1）某级别的常用菜单，按收藏顺序
	 */
	public List<AppresPo> findMenuData(String favoritesUserId, String level) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", favoritesUserId);
		args.put("level", level);
		// The inner join drops favorites whose resource row is gone. The favorite's SN_, not the
		// resource's, sets the order.
		return queryList("SELECT R.* FROM IBPS_APP_RES R JOIN IBPS_APP_RES_FAVORITES F ON F.RES_ID_ = R.ID_"
				+ " WHERE F.USER_ID_ = :userId AND F.LEVEL_ = :level ORDER BY F.SN_", args);
	}

	/**
	 * 按条件分页查询资源；参数 favoritesUserId 时只取其收藏的（未给排序时按收藏顺序），
	 * 参数 isSuper 不为 true 时只取当前用户的角色有的。条件字段的表别名（AR.）不必给出
	 */
	public List<AppresPo> queryByFavorites(QueryFilter queryFilter) {
		Map<String, Object> params = queryFilter.getParams();
		Map<String, Object> args = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder("SELECT AR.*");
		Object favoritesUserId = params.get("favoritesUserId");
		if (BeanUtils.isNotEmpty(favoritesUserId)) {
			// The join keeps only resources this user has saved and exposes the favorite's order
			// as FAVORITES_SN_ for the default sort below.
			sql.append(", F.SN_ AS FAVORITES_SN_ FROM IBPS_APP_RES AR JOIN IBPS_APP_RES_FAVORITES F ON F.RES_ID_ = AR.ID_ AND F.USER_ID_ = :favoritesUserId");
			args.put("favoritesUserId", favoritesUserId);
		} else {
			sql.append(" FROM IBPS_APP_RES AR");
		}
		// Only a Boolean TRUE skips this restriction; a missing value or the string true keeps it.
		// Rows are then limited to resources reached through the current user's roles in the app
		// subsystem.
		if (!Boolean.TRUE.equals(params.get("isSuper"))) {
			sql.append(" WHERE AR.ID_ IN (" + USER_RES_IDS + ")");
			args.put("userId", ContextUtil.getCurrentUserId());
		}
		DefaultQueryFilter filter = new DefaultQueryFilter();
		for (QueryField field : queryFilter.getFilters()) {
			String name = field.getField();
			// Names given as AR.X in any letter case lose their first three characters, so
			// ar.NAME_ becomes NAME_; other names pass through unchanged.
			filter.addFilterWithRealValue(StringUtil.isNotEmpty(name) && name.toUpperCase().startsWith("AR.") ? name.substring(3) : name,
					field.getValue(), field.getRealValue(), field.getOp());
		}
		// The caller's sort list is copied so that adding the default sort below does not change
		// the caller's filter.
		filter.setFieldSortList(new ArrayList<>(queryFilter.getFieldSortList()));
		if (filter.getFieldSortList().isEmpty()) {
			// With no sort given, favorites follow their saved order and other queries the
			// resource SN_.
			filter.getFieldSortList().add(new DefaultFieldSort(BeanUtils.isNotEmpty(favoritesUserId) ? "FAVORITES_SN_" : "SN_"));
		}
		filter.setPage(queryFilter.getPage());
		return query(filter, sql.toString(), args);
	}

	/**
	 * 子系统的全部资源（租户菜单的候选）
	 */
	public List<AppresPo> findCheckedByTenant(String systemId) {
		return queryList(selectSql() + " WHERE SYSTEM_ID_ = :systemId ORDER BY SN_", Collections.singletonMap("systemId", systemId));
	}

	/**
	 * 用户的移动端资源：超级管理员为全部，否则为其角色的资源
	 */
	public List<AppresPo> findByUserId(String userId, boolean isSuper) {
		if (isSuper) {
			return findAll();
		}
		// A resource reached through several roles appears once, because the role join sits inside
		// the IN subquery.
		return queryList(selectSql() + " WHERE ID_ IN (" + USER_RES_IDS + ")", Collections.singletonMap("userId", userId));
	}

	/**
	 * 下级（任意层）的数目
	 */
	public int countByPath(String path) {
		// Counts descendants only, so 0 means the node at this path is a leaf.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_APP_RES WHERE PATH_ LIKE :prefix",
				Collections.singletonMap("prefix", path + ".%"), Integer.class);
	}

	/**
	 * 删除下级（任意层）
	 */
	public void deleteByPath(String path) {
		// Only descendants are removed; the node at path itself is not deleted here.
		jdbcTemplate.update("DELETE FROM IBPS_APP_RES WHERE PATH_ LIKE :prefix", Collections.singletonMap("prefix", path + ".%"));
	}

	/**
	 * 下级（任意层）的路径前缀由旧路径换为新路径
	 */
	public void updatePathPrefix(String oldPath, String newPath) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("prefix", oldPath + ".%");
		args.put("newPath", newPath);
		// Example: oldPath 1.5 (length 3) and newPath 2.5 turn child path 1.5.9 into 2.5 plus
		// SUBSTRING from position 4, which is .9, giving 2.5.9. The node itself is not updated.
		args.put("len", oldPath.length());
		jdbcTemplate.update("UPDATE IBPS_APP_RES SET PATH_ = CONCAT(:newPath, SUBSTRING(PATH_, :len + 1)) WHERE PATH_ LIKE :prefix", args);
	}

	/**
	 * 设置顺序号
	 */
	public void updateSn(String id, int sn) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("sn", sn);
		jdbcTemplate.update("UPDATE IBPS_APP_RES SET SN_ = :sn WHERE ID_ = :id", args);
	}

	/**
	 * 子系统中有此别名的资源；没有时为 null
	 */
	public AppresPo getByAlias(String systemId, String alias) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("systemId", systemId);
		args.put("alias", alias);
		List<AppresPo> list = queryList(selectSql() + " WHERE SYSTEM_ID_ = :systemId AND ALIAS_ = :alias", args);
		// If several rows share the alias the first returned is used, and with no ORDER BY which
		// one is not fixed.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Shared bindings for the exclusion counts: the record's id, which may be null for a new
	 * record, and its subsystem.
	 */
	private Map<String, Object> args(AppresPo po) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", po.getId());
		args.put("systemId", po.getSystemId());
		return args;
	}
}
