/*
 * Domain service for data dictionary entries, which form a tree under a type. save keeps the
 * stored type, parent and path of an existing row, and builds a dot-separated path for a new row
 * from its parent. importDict checks that the type exists, then parses the XML with dom4j and
 * walks it recursively; each new or covered node goes through save, and its id becomes the parent
 * of nested elements. findByKey resolves a type by key under the dictionary category and queries
 * that type's entries ordered by SN_.
 */
package com.lc.ibps.common.cat.domain;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;

/**
 * 数据字典领域对象
 */
@Service
public class Dictionary extends AbstractDomain<DictionaryPo> {

	private DictionaryRepository dictionaryRepository;
	private TypeRepository typeRepository;

	@Autowired
	public void setDictionaryRepository(DictionaryRepository dictionaryRepository) {
		this.dictionaryRepository = dictionaryRepository;
	}

	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}

	@Override
	protected AbstractRepository<DictionaryPo> getRepository() {
		return dictionaryRepository;
	}

	/**
	 * 保存字典：新字典挂到父节点（未给时为其分类）下；已有字典保持其分类、父节点与路径
	 */
	@Override
	public void save(DictionaryPo po) {
		// An id that matches no stored row falls through to the create branch and keeps that id.
		DictionaryPo stored = StringUtil.isEmpty(po.getId()) ? null : dictionaryRepository.get(po.getId());
		if (stored != null) {
			// Type, parent and path come from the stored row, so an update can never move the
			// entry in the tree.
			po.setTypeId(stored.getTypeId());
			po.setParentId(stored.getParentId());
			po.setPath(stored.getPath());
			update(po);
			return;
		}
		// Top-level entries hang directly under their type, so the type id serves as the parent
		// id.
		if (StringUtil.isEmpty(po.getParentId())) {
			po.setParentId(po.getTypeId());
		}
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		DictionaryPo parent = dictionaryRepository.get(po.getParentId());
		// When no dictionary row has the parent id, the parent id plus "." stands in for a parent
		// path. Example: type T, new id A, no parent given: the parent becomes T, and per the path
		// format the path is T.A.
		po.setPath(StringUtil.build(parent == null ? StringUtil.build(po.getParentId(), ".") : parent.getPath(), po.getId(), "."));
		create(po);
	}

	/**
	 * 删除字典及其全部子孙
	 */
	public void delCascadeById(String id) {
		dictionaryRepository.deleteCascade(id);
	}

	/**
	 * 导入字典 XML（格式见 DictionaryRepository.loadXml）到分类下；分类下已有的字典值代码在 cover 时更新名称与排序号，否则保留，
	 * 其子节点导入到已有字典下
	 */
	public void importDict(InputStream inputStream, String typeId, boolean cover) throws DocumentException {
		// Fails before the stream is read when the type id is unknown.
		TypePo type = typeRepository.get(typeId);
		if (type == null) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.cat.domain.Dictionary.type", typeId));
		}
		Document document = new SAXReader().read(inputStream);
		importDictionarys(document.getRootElement(), typeId, typeId, cover);
	}

	private void importDictionarys(Element element, String typeId, String parentId, boolean cover) {
		// Matches each child by its key attribute across the whole type, not only under parentId,
		// so an existing key anywhere in the type is reused.
		for (Element child : element.elements("dictionary")) {
			DictionaryPo po = dictionaryRepository.getByTypeIdAndKey(typeId, child.attributeValue("key"));
			// Without cover an existing entry is left unchanged, but recursion still continues
			// beneath it.
			if (po == null || cover) {
				if (po == null) {
					po = new DictionaryPo();
					po.setTypeId(typeId);
					po.setParentId(parentId);
					po.setKey(child.attributeValue("key"));
				}
				String sn = child.attributeValue("sn");
				po.setName(child.attributeValue("name"));
				// An empty sn stores null, and a non-numeric sn throws NumberFormatException,
				// which stops the import partway.
				po.setSn(StringUtil.isEmpty(sn) ? null : Integer.valueOf(sn));
				// Through save a new node gets an id and a path from parentId, while an existing
				// node keeps its position and changes only name and sn.
				save(po);
			}
			// po.getId() is set either by the stored row or by save. So for the nesting a > b, a
			// is saved under the type and b under a's id.
			importDictionarys(child, typeId, po.getId(), cover);
		}
	}

	/**
	 * 按请求的分类键（参数 typeKey）与条件（Q^字段^编码）查询数据字典分类下的字典，按排序号排列
	 */
	public List<DictionaryPo> findByKey(APIRequest request) {
		// Only types under the dictionary category key are considered, and an unknown typeKey
		// yields an empty list.
		TypePo type = typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_DIC.key(), RequestUtil.getString(request, "typeKey"));
		if (type == null) {
			return new ArrayList<DictionaryPo>();
		}
		QueryFilter queryFilter = new DefaultQueryFilter();
		QueryFilterUtil.getFieldLogicFull(queryFilter, request.getParameters());
		// Added after the request's conditions, so results stay within the resolved type.
		queryFilter.addFilterWithRealValue("TYPE_ID_", type.getId(), type.getId(), QueryOP.EQUAL);
		queryFilter.getFieldSortList().add(new DefaultFieldSort("SN_"));
		return dictionaryRepository.query(queryFilter);
	}
}
