/*
 * Reads, checks, orders, deletes and exports type rows in IBPS_CAT_TYPE, which form trees under
 * the category identifier rows of IBPS_CAT_CATEGORY. ROOT_SQL reshapes a category row into a
 * type-shaped root with parent "0" and path "id.", so getParent, getRootByCategoryKey and findTree
 * can treat it like a normal node. Descendants are found through UNDER_ID on the dot-separated
 * PATH_, which getChildNodeByParentId, deleteCascade and exportXml share. dealTypeVo fills a new
 * type from its parent using getParent and getMaxSn.
 */
package com.lc.ibps.common.cat.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.entity.TreeType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.TypeVo;

/**
 * 分类仓库：分类标识是分类树的根节点，分类的路径以分类标识 id 开头
 */
@Repository
public class TypeRepository extends AbstractRepository<TypePo> {

	/** 公共分类的所有人 */
	public static final String PUBLIC_OWNER = "0";

	/** 分类标识作为根节点 */
	private static final String ROOT_SQL = "SELECT ID_, NAME_, CATEGORY_KEY_, CATEGORY_KEY_ AS TYPE_KEY_, '0' AS PARENT_ID_, "
			+ "CONCAT(ID_, '.') AS PATH_, SN_ FROM IBPS_CAT_CATEGORY";

	/** 路径中含该 id 的节点：节点本身与其全部子孙 */
	private static final String UNDER_ID = "CONCAT('.', PATH_) LIKE CONCAT('%.', :id, '.%')";

	public TypeRepository() {
		super(TypePo.class, "IBPS_CAT_TYPE");
	}

	/**
	 * 分类标识下的全部分类
	 */
	public List<TypePo> findByCategoryKey(String categoryKey) {
		return queryList("SELECT * FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ = :categoryKey ORDER BY SN_, ID_",
				Collections.singletonMap("categoryKey", categoryKey));
	}

	/**
	 * 分类标识下用户可见的分类：公共分类与该用户的私有分类
	 */
	public List<TypePo> findByCategoryKey(String categoryKey, String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("categoryKey", categoryKey);
		// A list bound to IN (:owners) expands to one placeholder per element. A null user sees
		// only public types; any other user sees public types plus their own.
		args.put("owners", userId == null ? Collections.singletonList(PUBLIC_OWNER) : Arrays.asList(PUBLIC_OWNER, userId));
		return queryList("SELECT * FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ = :categoryKey AND OWNER_ID_ IN (:owners) ORDER BY SN_, ID_", args);
	}

	/**
	 * 分类标识作为根节点，没有该分类标识时为 null
	 */
	public TypePo getRootByCategoryKey(String categoryKey) {
		List<TypePo> list = queryList(ROOT_SQL + " WHERE CATEGORY_KEY_ = :categoryKey", Collections.singletonMap("categoryKey", categoryKey));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 父节点：分类，或作为根节点的分类标识；都没有时为 null
	 */
	public TypePo getParent(String parentId) {
		// The id is tried as a type first and looked up as a category identifier only when no type
		// matches.
		TypePo parent = get(parentId);
		if (parent != null) {
			return parent;
		}
		List<TypePo> list = queryList(ROOT_SQL + " WHERE ID_ = :id", Collections.singletonMap("id", parentId));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 分类标识下的第一层分类
	 */
	public List<TypePo> findFirstLevelDataByCategoryKey(String categoryKey) {
		// First-level types are those whose parent is the category row itself.
		return queryList("SELECT t.* FROM IBPS_CAT_TYPE t JOIN IBPS_CAT_CATEGORY c ON t.PARENT_ID_ = c.ID_ "
				+ "WHERE c.CATEGORY_KEY_ = :categoryKey ORDER BY t.SN_, t.ID_", Collections.singletonMap("categoryKey", categoryKey));
	}

	/**
	 * 分类或分类标识的全部子孙分类（不含其本身）
	 */
	public List<TypePo> getChildNodeByParentId(String parentId) {
		// UNDER_ID matches the node and every descendant, and ID_ <> :id then drops the node. For
		// a category id this returns all its types, since no type carries that id.
		return queryList("SELECT * FROM IBPS_CAT_TYPE WHERE " + UNDER_ID + " AND ID_ <> :id ORDER BY SN_, ID_",
				Collections.singletonMap("id", parentId));
	}

	/**
	 * 分类的直接子分类
	 */
	public List<TypePo> getOwnerByParentId(String parentId) {
		return queryList("SELECT * FROM IBPS_CAT_TYPE WHERE PARENT_ID_ = :parentId ORDER BY SN_, ID_",
				Collections.singletonMap("parentId", parentId));
	}

	/**
	 * 按分类标识键与分类键查询，没有时为 null
	 */
	public TypePo getByCategoryKeyAndTypeKey(String categoryKey, String typeKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("categoryKey", categoryKey);
		args.put("typeKey", typeKey);
		List<TypePo> list = queryList("SELECT * FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ = :categoryKey AND TYPE_KEY_ = :typeKey", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 同一分类标识、同一父节点下占用该排序号的分类，没有时为 null
	 */
	public TypePo findByCategoryKeyPidAndSn(String categoryKey, String parentId, Integer sn) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("categoryKey", categoryKey);
		args.put("parentId", parentId);
		args.put("sn", sn);
		List<TypePo> list = queryList("SELECT * FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ = :categoryKey AND PARENT_ID_ = :parentId AND SN_ = :sn", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 编辑对象：已有分类时取其数据；新分类取父节点的分类标识键、路径与下一个排序号
	 */
	public void dealTypeVo(TypeVo typeVo) {
		TypePo typePo = StringUtil.isEmpty(typeVo.getId()) ? null : get(typeVo.getId());
		if (typePo != null) {
			// For an existing type, every matching property of the edit object is overwritten with
			// the stored values, and the parent-derived defaults are skipped.
			BeanUtils.copyProperties(typePo, typeVo);
			return;
		}
		// A new type takes the parent's category key and path and the next sort number. If the
		// parent is unknown, these fields stay as given.
		TypePo parent = getParent(typeVo.getParentId());
		if (parent != null) {
			typeVo.setCategoryKey(parent.getCategoryKey());
			typeVo.setPath(parent.getPath());
			typeVo.setSn(getMaxSn(parent.getId()));
		}
	}

	/**
	 * 分类键在分类标识下是否已被其他分类（id 不是 typeId 的）使用
	 */
	public boolean isKeyExist(String typeId, String typeKey, String categoryKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", typeId == null ? "" : typeId);
		args.put("typeKey", typeKey);
		args.put("categoryKey", categoryKey);
		Integer count = jdbcTemplate.queryForObject(
				"SELECT COUNT(*) FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ = :categoryKey AND TYPE_KEY_ = :typeKey AND ID_ <> :id", args, Integer.class);
		return count > 0;
	}

	/**
	 * 编辑对象的分类键在其分类标识下是否已被其他分类使用
	 */
	public boolean isKeyExistByVo(TypeVo typeVo) {
		return isKeyExist(typeVo.getId(), typeVo.getTypeKey(), typeVo.getCategoryKey());
	}

	/**
	 * 父节点下的下一个排序号（最大排序号加 1）
	 */
	public Integer getMaxSn(String parentId) {
		// This returns the next number, not the maximum: siblings with sn 1, 2 and 5 give 6, and
		// no siblings give 1.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_CAT_TYPE WHERE PARENT_ID_ = :parentId",
				Collections.singletonMap("parentId", parentId), Integer.class);
	}

	/**
	 * 排序号在父节点下是否已被其他分类（id 不是 typeId 的）使用
	 */
	public boolean isSnExist(String parentId, Integer sn, String typeId) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id becomes an empty string because ID_ <> NULL would match no rows and would
		// report every sort number as free.
		args.put("id", typeId == null ? "" : typeId);
		args.put("parentId", parentId);
		args.put("sn", sn);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_CAT_TYPE WHERE PARENT_ID_ = :parentId AND SN_ = :sn AND ID_ <> :id",
				args, Integer.class);
		return count > 0;
	}

	/**
	 * 下拉树：分类标识下的全部分类与根节点
	 */
	public List<TreeType> findTree(String categoryKey) {
		// The list from queryList must be mutable because the root is appended to it. The root's
		// parent "0" matches no node in the list.
		List<TypePo> list = findByCategoryKey(categoryKey);
		TypePo root = getRootByCategoryKey(categoryKey);
		if (root != null) {
			list.add(root);
		}
		List<TreeType> tree = new ArrayList<TreeType>();
		for (TypePo typePo : list) {
			TreeType treeType = new TreeType();
			treeType.setId(typePo.getId());
			treeType.setParentId(typePo.getParentId());
			treeType.setName(typePo.getName());
			treeType.setKey(typePo.getTypeKey());
			tree.add(treeType);
		}
		return tree;
	}

	/**
	 * 更新分类的排序号
	 */
	public void updateSn(String id, Integer sn) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("sn", sn);
		jdbcTemplate.update("UPDATE IBPS_CAT_TYPE SET SN_ = :sn WHERE ID_ = :id", args);
	}

	/**
	 * 删除分类及其全部子孙；给分类标识 id 时删除其下全部分类
	 */
	public void deleteCascade(String id) {
		// With a category id this removes every type whose path starts with it; with a type id,
		// the type and its subtree are removed.
		jdbcTemplate.update("DELETE FROM IBPS_CAT_TYPE WHERE " + UNDER_ID, Collections.singletonMap("id", id));
	}

	/**
	 * 导出 XML：给分类 id 时为该分类及其子孙，给分类标识 id 时为其下全部分类；
	 * 格式为 &lt;types&gt; 下嵌套的 &lt;type name typeKey struType sn&gt;
	 */
	public String exportXml(String typeId) {
		List<TypePo> nodes = getChildNodeByParentId(typeId);
		TypePo type = get(typeId);
		if (type != null) {
			nodes.add(type);
		}
		Document document = DocumentHelper.createDocument();
		// Starting from the type's own parent makes the type the single top element. For a
		// category id, which get does not find, its first-level types become the top elements.
		addTypes(document.addElement("types"), type == null ? typeId : type.getParentId(), nodes);
		return document.asXML();
	}

	private void addTypes(Element element, String parentId, List<TypePo> nodes) {
		for (TypePo node : nodes) {
			// Objects.equals compares parent ids without failing on null. Each match becomes a
			// child element and recurses into its own children.
			if (Objects.equals(parentId, node.getParentId())) {
				Element child = element.addElement("type").addAttribute("name", node.getName()).addAttribute("typeKey", node.getTypeKey())
						.addAttribute("struType", node.getStruType()).addAttribute("sn", node.getSn() == null ? null : node.getSn().toString());
				addTypes(child, node.getId(), nodes);
			}
		}
	}
}
