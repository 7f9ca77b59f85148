/*
 * Domain service for the type tree under a category marker. saveType either updates a few fields
 * of an existing type or creates a new one under a parent that must exist. A new type inherits the
 * parent's category key and extends its dot-separated path. importXml parses an XML document, and
 * importTypes walks it recursively: a type whose key already exists in the category is reused, and
 * the rest are created under the current parent. getParent is the shared check and throws when a
 * parent id resolves to nothing.
 */
package com.lc.ibps.common.cat.domain;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.TypeVo;
import com.lc.ibps.common.cat.repository.TypeRepository;

/**
 * 分类领域对象
 */
@Service
public class Type extends AbstractDomain<TypePo> {

	private TypeRepository typeRepository;

	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}

	@Override
	protected AbstractRepository<TypePo> getRepository() {
		return typeRepository;
	}

	/**
	 * 保存分类，返回提示信息：新分类挂到父节点下（私有分类属于当前用户）；已有分类只改名称、键、排序号与结构类型
	 */
	public String saveType(TypeVo typeVo) {
		// An id that matches no stored row is kept and used for the insert.
		TypePo stored = StringUtil.isEmpty(typeVo.getId()) ? null : typeRepository.get(typeVo.getId());
		if (stored != null) {
			stored.setName(typeVo.getName());
			stored.setTypeKey(typeVo.getTypeKey());
			stored.setSn(typeVo.getSn());
			stored.setStruType(typeVo.getStruType());
			update(stored);
			return I18nUtil.getMessage("com.lc.ibps.common.cat.domain.Type.saveType.update");
		}
		// Looked up before any id is generated, so a missing parent aborts creation with no side
		// effects.
		TypePo parent = getParent(typeVo.getParentId());
		if (StringUtil.isEmpty(typeVo.getId())) {
			typeVo.setId(UniqueIdUtil.getId());
		}
		// The new type always takes the parent's category key, whatever the input held.
		typeVo.setCategoryKey(parent.getCategoryKey());
		typeVo.setPath(StringUtil.build(parent.getPath(), typeVo.getId(), "."));
		// The type is private only when isPrivate is exactly TRUE; null or FALSE makes it public.
		typeVo.setOwnerId(Boolean.TRUE.equals(typeVo.getIsPrivate()) ? ContextUtil.getCurrentUserId() : TypeRepository.PUBLIC_OWNER);
		create(typeVo);
		return I18nUtil.getMessage("com.lc.ibps.common.cat.domain.Type.saveType.add");
	}

	/**
	 * 删除分类及其全部子孙
	 */
	public void delCascadeById(String typeId) {
		typeRepository.deleteCascade(typeId);
	}

	/**
	 * 按数组顺序重排排序号（从 1 起）
	 */
	public void sortSave(String[] typeIds) {
		// Array position becomes sn: for [a, b, c], a gets 1, b 2 and c 3. Types not listed keep
		// their sn.
		for (int i = 0; i < typeIds.length; i++) {
			typeRepository.updateSn(typeIds[i], i + 1);
		}
	}

	/**
	 * 导入分类 XML（格式见 TypeRepository.exportXml）到父节点下；分类标识下已有的分类键不再新增，其子节点导入到已有分类下
	 */
	public void importXml(InputStream inputStream, String typeId, String currUserId) throws DocumentException {
		TypePo parent = getParent(typeId);
		Document document = new SAXReader().read(inputStream);
		importTypes(document.getRootElement(), parent, currUserId);
	}

	private void importTypes(Element element, TypePo parent, String currUserId) {
		for (Element child : element.elements("type")) {
			// Matches by typeKey across the whole category, not just under the current parent, and
			// never modifies a matched type.
			TypePo typePo = typeRepository.getByCategoryKeyAndTypeKey(parent.getCategoryKey(), child.attributeValue("typeKey"));
			if (typePo == null) {
				typePo = new TypePo();
				typePo.setId(UniqueIdUtil.getId());
				typePo.setName(child.attributeValue("name"));
				typePo.setTypeKey(child.attributeValue("typeKey"));
				typePo.setStruType(child.attributeValue("struType"));
				String sn = child.attributeValue("sn");
				// A missing sn falls back to the repository's max sn for the parent; a non-numeric
				// sn throws NumberFormatException.
				typePo.setSn(StringUtil.isEmpty(sn) ? typeRepository.getMaxSn(parent.getId()) : Integer.valueOf(sn));
				typePo.setCategoryKey(parent.getCategoryKey());
				typePo.setParentId(parent.getId());
				typePo.setPath(StringUtil.build(parent.getPath(), typePo.getId(), "."));
				// Imported types are always public, and currUserId is recorded only as the
				// creator.
				typePo.setOwnerId(TypeRepository.PUBLIC_OWNER);
				typePo.setCreateBy(currUserId);
				create(typePo);
			}
			// Recursion continues under the matched or newly created type, so nested elements
			// attach below it.
			importTypes(child, typePo, currUserId);
		}
	}

	/**
	 * Resolves through TypeRepository.getParent and throws a BaseException carrying the id when
	 * nothing is found.
	 */
	private TypePo getParent(String parentId) {
		TypePo parent = typeRepository.getParent(parentId);
		if (parent == null) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.cat.domain.Type.parent", parentId));
		}
		return parent;
	}
}
