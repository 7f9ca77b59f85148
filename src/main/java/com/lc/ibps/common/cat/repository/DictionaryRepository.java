/*
 * Reads, checks, deletes and exports dictionary rows in IBPS_CAT_DICTIONARY. Each row is tied to a
 * type by TYPE_ID_ and placed in a tree by PARENT_ID_ and a dot-separated PATH_. Lookups by type
 * key use the BY_TYPE_KEY join, with the category key fixed by typeKeyArgs; lookups by type id hit
 * the table directly. getByTypeId builds the flat node list that loadXml and addDictionary nest
 * into XML, and TypeRepository supplies the optional type root.
 */
package com.lc.ibps.common.cat.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.helper.DictionaryBuilder;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;

/**
 * 数据字典仓库：顶层字典的父节点为其分类，路径以分类 id 开头
 */
@Repository
public class DictionaryRepository extends AbstractRepository<DictionaryPo> {

	/** 数据字典分类下、按分类键查询 */
	private static final String BY_TYPE_KEY = "SELECT d.* FROM IBPS_CAT_DICTIONARY d JOIN IBPS_CAT_TYPE t ON d.TYPE_ID_ = t.ID_ "
			+ "WHERE t.CATEGORY_KEY_ = :categoryKey AND t.TYPE_KEY_ = :typeKey";

	private TypeRepository typeRepository;

	public DictionaryRepository() {
		super(DictionaryPo.class, "IBPS_CAT_DICTIONARY");
	}

	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}

	/**
	 * 分页查询，每条带父节点名称与分类 id
	 */
	public List<DictionaryVo> queryStruType(QueryFilter queryFilter, String typeId) {
		// The result is expected to be a PageList, because it is cast below so its page data
		// carries over to the view objects.
		List<DictionaryPo> list = query(queryFilter);
		List<DictionaryVo> vos = new ArrayList<DictionaryVo>();
		for (DictionaryPo po : list) {
			// Each row costs one more query to find its parent name in the dictionary or type
			// table.
			vos.add(DictionaryBuilder.buildVoByParam(po, po.getParentId(), getParentName(po.getParentId()), typeId));
		}
		return new PageList<DictionaryVo>(vos, ((PageList<DictionaryPo>) list).getPageResult());
	}

	/**
	 * 数据字典分类下某分类键的全部字典
	 */
	public List<DictionaryPo> findByTypeKey(String typeKey) {
		return queryList(BY_TYPE_KEY + " ORDER BY d.SN_, d.ID_", typeKeyArgs(typeKey));
	}

	/**
	 * 分类下的全部字典；isRoot 时第一个节点为分类本身
	 */
	public List<DictionaryVo> getByTypeId(String typeId, boolean isRoot) {
		List<DictionaryVo> vos = new ArrayList<DictionaryVo>();
		if (isRoot) {
			TypePo type = typeRepository.get(typeId);
			if (type != null) {
				DictionaryVo root = new DictionaryVo();
				root.setId(type.getId());
				root.setTypeId(type.getId());
				root.setKey(type.getTypeKey());
				root.setName(type.getName());
				// Parent "0" matches no node in the list, so in loadXml this root is the only
				// top-level element. The top-level dictionaries, whose parent is the type id, then
				// nest under it.
				root.setParentId("0");
				vos.add(root);
			}
		}
		List<DictionaryPo> list = queryList("SELECT * FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ = :typeId ORDER BY SN_, ID_",
				Collections.singletonMap("typeId", typeId));
		for (DictionaryPo po : list) {
			vos.add(DictionaryBuilder.buildVoByParam(po, po.getParentId(), null, typeId));
		}
		return vos;
	}

	/**
	 * 父节点名称：父字典或分类的名称，都没有时为 null
	 */
	public String getParentName(String parentId) {
		// A parent id can name a dictionary or, for a top-level dictionary, its type, so both
		// tables are searched and the first name returned is used.
		List<String> names = jdbcTemplate.queryForList("SELECT NAME_ FROM IBPS_CAT_DICTIONARY WHERE ID_ = :id "
				+ "UNION ALL SELECT NAME_ FROM IBPS_CAT_TYPE WHERE ID_ = :id", Collections.singletonMap("id", parentId), String.class);
		return names.isEmpty() ? null : names.get(0);
	}

	/**
	 * 按数据字典分类键与字典值代码查询，没有时为 null
	 */
	public DictionaryPo getByTypeKey(String typeKey, String key) {
		Map<String, Object> args = typeKeyArgs(typeKey);
		args.put("key", key);
		List<DictionaryPo> list = queryList(BY_TYPE_KEY + " AND d.KEY_ = :key", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按分类 id 与字典值代码查询，没有时为 null
	 */
	public DictionaryPo getByTypeIdAndKey(String typeId, String key) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("typeId", typeId);
		args.put("key", key);
		List<DictionaryPo> list = queryList("SELECT * FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ = :typeId AND KEY_ = :key", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 完整路径名称：自顶层字典到该字典的名称，以 split 连接；没有该字典时为 null
	 */
	public String getFullName(String id, String split) {
		DictionaryPo po = get(id);
		if (po == null) {
			return null;
		}
		// If the path ends with a dot, String.split drops the trailing empty piece, so "t1.d1.d2."
		// yields t1, d1 and d2.
		List<String> ids = Arrays.asList(po.getPath().split("\\."));
		Map<String, String> names = new HashMap<String, String>();
		for (DictionaryPo node : findByIds(ids)) {
			names.put(node.getId(), node.getName());
		}
		List<String> path = new ArrayList<String>();
		// Names are joined in path order, not in the order findByIds returns them, and ids with no
		// dictionary row are skipped. Example: path t1.d1.d2 where only d1 and d2 are
		// dictionaries, named A and B, with split "/" gives "A/B".
		for (String nodeId : ids) {
			if (names.containsKey(nodeId)) {
				path.add(names.get(nodeId));
			}
		}
		return String.join(split, path);
	}

	/**
	 * 字典值代码在分类下是否已被其他字典（id 不是 dictionaryId 的）使用
	 */
	public boolean isKeyExist(String dictionaryId, String typeId, String key) {
		Map<String, Object> args = new HashMap<String, Object>();
		// A null id becomes an empty string because ID_ <> NULL would match no rows and would
		// report every key as free.
		args.put("id", dictionaryId == null ? "" : dictionaryId);
		args.put("typeId", typeId);
		args.put("key", key);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ = :typeId AND KEY_ = :key AND ID_ <> :id",
				args, Integer.class);
		return count > 0;
	}

	/**
	 * 父节点下当前最大排序号，没有子节点时为 0
	 */
	public int getMaxSn(String parentId) {
		// COALESCE yields 0 when the parent has no children. The value is the current maximum, not
		// the next number.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_), 0) FROM IBPS_CAT_DICTIONARY WHERE PARENT_ID_ = :parentId",
				Collections.singletonMap("parentId", parentId), Integer.class);
	}

	/**
	 * 排序号在父节点下是否已被其他字典（id 不是 dictionaryId 的）使用
	 */
	public Boolean isSnExist(String dictionaryId, String parentId, Integer sn) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", dictionaryId == null ? "" : dictionaryId);
		args.put("parentId", parentId);
		args.put("sn", sn);
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE PARENT_ID_ = :parentId AND SN_ = :sn AND ID_ <> :id",
				args, Integer.class);
		return count > 0;
	}

	/**
	 * 删除字典及其全部子孙；给分类 id 时删除该分类的全部字典
	 */
	public void deleteCascade(String id) {
		// Prefixing the path with a dot lets the pattern match the id in any segment, the first
		// included. For path t1.d1.d2., the text ".t1.d1.d2." matches "%.d1.%", so d1 and its
		// descendants are removed, and an id of t1 removes every dictionary under that type.
		jdbcTemplate.update("DELETE FROM IBPS_CAT_DICTIONARY WHERE CONCAT('.', PATH_) LIKE CONCAT('%.', :id, '.%')", Collections.singletonMap("id", id));
	}

	/**
	 * 导出 XML：分类下的字典树（isRoot 时外层为分类本身），格式为 &lt;dictionarys&gt; 下嵌套的 &lt;dictionary key name sn&gt;
	 */
	public String loadXml(String typeId, boolean isRoot) {
		List<DictionaryVo> list = getByTypeId(typeId, isRoot);
		Set<String> ids = new HashSet<String>();
		for (DictionaryVo vo : list) {
			ids.add(vo.getId());
		}
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("dictionarys");
		for (DictionaryVo vo : list) {
			// A node is top-level when its parent is not in the list. Without the root, these are
			// the dictionaries directly under the type; with it, only the root qualifies.
			if (!ids.contains(vo.getParentId())) {
				addDictionary(root, vo, list);
			}
		}
		return document.asXML();
	}

	private void addDictionary(Element element, DictionaryVo vo, List<DictionaryVo> list) {
		Element child = element.addElement("dictionary").addAttribute("key", vo.getKey()).addAttribute("name", vo.getName())
				.addAttribute("sn", vo.getSn() == null ? null : vo.getSn().toString());
		// Each node scans the whole list for its children, so children appear in list order, which
		// is SN_ then ID_.
		for (DictionaryVo node : list) {
			if (vo.getId().equals(node.getParentId())) {
				addDictionary(child, node, list);
			}
		}
	}

	private Map<String, Object> typeKeyArgs(String typeKey) {
		Map<String, Object> args = new HashMap<String, Object>();
		// The category key is fixed to the dictionary category, so a type key only matches types
		// under it.
		args.put("categoryKey", CategoryConstants.CAT_DIC.key());
		args.put("typeKey", typeKey);
		return args;
	}
}
