/*
 * Data access for resource tree nodes: child lookups by parent, a node together with its contents,
 * and getLocales. getLocales loads every node into memory, climbs from each leaf content to the
 * top to build its key path, and writes the text into a nested JSON object per language. Content
 * queries go through the setter-injected InternationalContentRepository.
 */
package com.lc.ibps.common.international.repository;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;
import com.lc.ibps.common.international.persistence.entity.InternationalResPo;
import com.lc.ibps.common.vo.GetInternationalResWithContentVo;

import cn.hutool.json.JSONObject;

/**
 * 国际化资源树仓库
 */
@Repository
public class InternationalResRepository extends AbstractRepository<InternationalResPo> {

	/** 顶层节点的上级 */
	public static final String ROOT_ID = "0";

	private InternationalContentRepository internationalContentRepository;

	public InternationalResRepository() {
		super(InternationalResPo.class, "IBPS_INTERNATIONAL_RES");
	}

	@Autowired
	public void setInternationalContentRepository(InternationalContentRepository internationalContentRepository) {
		this.internationalContentRepository = internationalContentRepository;
	}

	/**
	 * 没有下级节点时为叶节点
	 */
	public boolean isLastNode(String id) {
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_INTERNATIONAL_RES WHERE PARENT_ID_ = :id",
				Collections.singletonMap("id", id), Integer.class);
		// A null count is treated like zero, so the node counts as a leaf.
		return count == null || count == 0;
	}

	/**
	 * 这些节点的直接下级的 id
	 */
	public List<String> findIdsByParentIds(Collection<String> parentIds) {
		// Returns only direct children. InternationalRes.deleteByCascade calls this repeatedly to
		// reach deeper levels.
		return jdbcTemplate.queryForList("SELECT ID_ FROM IBPS_INTERNATIONAL_RES WHERE PARENT_ID_ IN (:parentIds)",
				Collections.singletonMap("parentIds", parentIds), String.class);
	}

	/**
	 * 资源节点与其各语言内容；没有该节点时为 null
	 */
	public GetInternationalResWithContentVo getWithContent(String id) {
		InternationalResPo res = get(id);
		if (res == null) {
			return null;
		}
		GetInternationalResWithContentVo vo = new GetInternationalResWithContentVo();
		vo.setRes(res);
		// Contents come from a second query and are ordered by language.
		vo.setContents(internationalContentRepository.findByResId(id));
		return vo;
	}

	/**
	 * 按语言分组的叶节点文本：{语言: {上级键: {键: 文本}}}，键路径取资源树自顶向下的各级键
	 */
	public JSONObject getLocales() {
		// Indexing all nodes by id lets the parent chain be followed without further queries.
		Map<String, InternationalResPo> resMap = new HashMap<String, InternationalResPo>();
		for (InternationalResPo res : findAll()) {
			resMap.put(res.getId(), res);
		}
		JSONObject locales = new JSONObject();
		for (InternationalContentPo content : internationalContentRepository.queryLeafs(null)) {
			InternationalResPo res = resMap.get(content.getResId());
			// Contents whose resource row is not loaded are skipped.
			if (res == null) {
				continue;
			}
			// push adds at the head, so after climbing, the deque reads from the topmost key down
			// to the leaf key.
			Deque<String> path = new ArrayDeque<String>();
			path.push(res.getKey());
			// 向上拼接各级键，层数以节点总数为限以防环
			for (int i = 0; i < resMap.size() && resMap.containsKey(res.getParentId()); i++) {
				// The climb stops at the first parent id that is not a loaded node, such as
				// ROOT_ID.
				res = resMap.get(res.getParentId());
				path.push(res.getKey());
			}
			// Example: leaf "save" under "button" under the root, in zh_CN, gives the path zh_CN,
			// button, save, and so {zh_CN: {button: {save: text}}}.
			path.push(content.getLang());
			// 逐级取或建下级对象，各级键（数字键也一样）都作为对象的键
			JSONObject node = locales;
			while (path.size() > 1) {
				String key = path.pop();
				// Any existing non-object value at this key is replaced by a new object before
				// descending.
				if (!(node.get(key) instanceof JSONObject)) {
					node.set(key, new JSONObject());
				}
				node = node.getJSONObject(key);
			}
			// The last element is the leaf's own key. A later content with the same full path
			// overwrites the earlier text.
			node.set(path.pop(), content.getContent());
		}
		return locales;
	}
}
