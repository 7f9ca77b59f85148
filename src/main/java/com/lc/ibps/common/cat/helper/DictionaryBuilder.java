/*
 * Static helpers that turn dictionary rows into display objects and translate dictionary value
 * codes into names. The list variant of setPathName builds path names in memory from parent links
 * inside the list. The other variants look each code up in DictionaryRepository, fetched through
 * AppUtil on every call. They return the plain name, or the repository's full path name when a
 * separator is given. An unmatched code is echoed back in a comma-joined label or left out of a
 * label map.
 */
package com.lc.ibps.common.cat.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.vo.DictionaryTransfer2LabelVo;
import com.lc.ibps.common.vo.DictionaryTransferVo;

/**
 * 数据字典的展示对象与名称转换
 */
public final class DictionaryBuilder {

	/** 未给分隔符时完整路径名称的分隔符 */
	private static final String DEFAULT_SPLIT = "/";

	private DictionaryBuilder() {
	}

	/**
	 * 由字典生成展示对象，并设父节点、父节点名称与分类 id
	 */
	public static DictionaryVo buildVoByParam(DictionaryPo po, String parentId, String parentName, String typeId) {
		DictionaryVo vo = new DictionaryVo();
		// Copies properties first, so the three setters below override any copied parent id or
		// type id.
		BeanUtils.copyProperties(po, vo);
		vo.setParentId(parentId);
		vo.setParentName(parentName);
		vo.setTypeId(typeId);
		return vo;
	}

	/**
	 * 按列表中的父子关系设路径名称：自顶层到本节点的名称以 split 连接
	 */
	public static void setPathName(List<DictionaryVo> list, String split) {
		// Indexes the list by id so parent links resolve only among the given entries.
		Map<String, DictionaryVo> byId = new HashMap<String, DictionaryVo>();
		for (DictionaryVo vo : list) {
			byId.put(vo.getId(), vo);
		}
		for (DictionaryVo vo : list) {
			List<String> names = new ArrayList<String>();
			DictionaryVo node = vo;
			// The size cap ends the walk on a parent cycle. With two entries A→B→A, the loop stops
			// after three names instead of spinning forever.
			while (node != null && names.size() <= list.size()) {
				names.add(0, node.getName());
				// A parent outside the list returns null and ends the walk. Example: C under B, B
				// under A, A not in the list, split "/": C gets "B/C".
				node = byId.get(node.getParentId());
			}
			// split must not be null, because String.join throws NullPointerException on a null
			// delimiter.
			vo.setPathName(String.join(split, names));
		}
	}

	/**
	 * 把每个转换对象的字典值代码（逗号分隔）转为名称，给分隔符时为完整路径名称；找不到的代码不转
	 */
	public static void setPathName(List<DictionaryTransferVo> dictionaryTransferVos) {
		for (DictionaryTransferVo vo : dictionaryTransferVos) {
			// An empty key leaves label unset.
			if (StringUtil.isEmpty(vo.getKey())) {
				continue;
			}
			List<String> labels = new ArrayList<String>();
			for (String key : vo.getKey().split(",")) {
				// The code itself is the fallback. For key "a,x" where only a exists, the label is
				// a's name followed by ",x".
				labels.add(getLabel(vo.getTypeKey(), key, vo.getSplit(), key));
			}
			vo.setLabel(String.join(",", labels));
		}
	}

	/**
	 * 把分类下的各字典值代码转为名称
	 */
	public static void setPathName(DictionaryTransfer2LabelVo vo) {
		setLabels(vo, null);
	}

	/**
	 * 把分类下的各字典值代码转为完整路径名称（未给分隔符时为“/”）
	 */
	public static void setPathName2(DictionaryTransfer2LabelVo vo) {
		// A blank separator becomes "/", so this variant always yields full path names.
		setLabels(vo, StringUtil.isBlank(vo.getSplit()) ? DEFAULT_SPLIT : vo.getSplit());
	}

	/**
	 * 把分类下 keyField（id、name 或 key，未给时为 key）等于 key 的字典加入列表，给分隔符时带完整路径名称
	 */
	public static void setPathName3(String typeKey, String key, String split, String keyField, List<DictionaryPo> list) {
		DictionaryRepository repository = AppUtil.getBean(DictionaryRepository.class);
		for (DictionaryPo po : repository.findByTypeKey(typeKey)) {
			// Any keyField other than "id" or "name", including null, compares by key.
			String value = "id".equals(keyField) ? po.getId() : "name".equals(keyField) ? po.getName() : po.getKey();
			// key must not be null, since it is the receiver of equals.
			if (key.equals(value)) {
				if (StringUtil.isNotBlank(split)) {
					po.setFullName(repository.getFullName(po.getId(), split));
				}
				list.add(po);
			}
		}
	}

	private static void setLabels(DictionaryTransfer2LabelVo vo, String split) {
		Map<String, String> labels = new LinkedHashMap<String, String>();
		// Null keys yield an empty map, and the map keeps input order.
		if (vo.getKeys() != null) {
			for (String key : vo.getKeys()) {
				String label = getLabel(vo.getTypeKey(), key, split, null);
				// Codes not found are left out rather than mapped to null.
				if (label != null) {
					labels.put(key, label);
				}
			}
		}
		vo.setLabels(labels);
	}

	/**
	 * 字典值代码的名称，给分隔符时为完整路径名称；找不到时为 notFound
	 */
	private static String getLabel(String typeKey, String key, String split, String notFound) {
		DictionaryRepository repository = AppUtil.getBean(DictionaryRepository.class);
		DictionaryPo po = repository.getByTypeKey(typeKey, key);
		if (po == null) {
			return notFound;
		}
		// A blank split returns the plain name.
		return StringUtil.isBlank(split) ? po.getName() : repository.getFullName(po.getId(), split);
	}
}
