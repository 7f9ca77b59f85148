/*
 * Writes party entity rows along with the type rows for orgs, positions, roles and groups that
 * share each entity's id. fillPath derives path and depth from the parent before every insert or
 * update. saveOwn then writes the type row by copying the entity's properties, and update moves
 * descendants when the path changes. Deletion clears the entity, every type table and the
 * attribute values for the given ids.
 */
package com.lc.ibps.org.party.domain;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.vo.PartyAttrValueVo;
import com.lc.ibps.org.party.repository.PartyAttrRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;

/**
 * 参与者领域对象：写参与者实体记录（路径、层级由上级算出），新增、更新组织、岗位、角色、用户组时一并写其自有表的记录
 */
@Service
@Transactional
public class PartyEntity extends AbstractDomain<PartyEntityPo> {

	private PartyEntityRepository partyEntityRepository;
	private PartyOrgRepository partyOrgRepository;
	private PartyPositionRepository partyPositionRepository;
	private PartyRoleRepository partyRoleRepository;
	private PartyGroupRepository partyGroupRepository;
	private PartyAttrRepository partyAttrRepository;

	@Autowired
	public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
		this.partyEntityRepository = partyEntityRepository;
	}

	@Autowired
	public void setPartyOrgRepository(PartyOrgRepository partyOrgRepository) {
		this.partyOrgRepository = partyOrgRepository;
	}

	@Autowired
	public void setPartyPositionRepository(PartyPositionRepository partyPositionRepository) {
		this.partyPositionRepository = partyPositionRepository;
	}

	@Autowired
	public void setPartyRoleRepository(PartyRoleRepository partyRoleRepository) {
		this.partyRoleRepository = partyRoleRepository;
	}

	@Autowired
	public void setPartyGroupRepository(PartyGroupRepository partyGroupRepository) {
		this.partyGroupRepository = partyGroupRepository;
	}

	@Autowired
	public void setPartyAttrRepository(PartyAttrRepository partyAttrRepository) {
		this.partyAttrRepository = partyAttrRepository;
	}

	@Override
	protected AbstractRepository<PartyEntityPo> getRepository() {
		return partyEntityRepository;
	}

	/**
	 * 新增：生成 id，按上级算出路径与层级，组织、岗位、角色、用户组另写其自有表的记录
	 */
	@Override
	public void create(PartyEntityPo po) {
		// A caller-supplied id is kept, and only an empty one is replaced.
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		// The path must be filled before the insert so it is stored with the row.
		fillPath(po);
		super.create(po);
		saveOwn(po, true);
	}

	/**
	 * 更新：按上级重算路径与层级，并改其自有表的记录；路径变了时其下级的路径与层级随之改
	 */
	@Override
	public void update(PartyEntityPo po) {
		// The stored row is read before fillPath and super.update, so old carries the previous
		// path and depth.
		PartyEntityPo old = partyEntityRepository.get(po.getId());
		fillPath(po);
		super.update(po);
		saveOwn(po, false);
		// Example: old "1.5." at depth 2, moved under a parent with path "1.7.8." at depth 3,
		// becomes "1.7.8.5." at depth 4, so movePath gets a depth change of 2. An old path that is
		// empty skips the move.
		if (old != null && StringUtil.isNotEmpty(old.getPath()) && !old.getPath().equals(po.getPath())) {
			partyEntityRepository.movePath(po.getId(), old.getPath(), po.getPath(), po.getDepth() - (old.getDepth() == null ? 0 : old.getDepth()));
		}
	}

	/**
	 * 写组织、岗位、角色、用户组自有表的记录：组织的等级，岗位的所属组织与等级，角色的别名与所属子系统；用户组只有主键，更新时无可写
	 */
	private void saveOwn(PartyEntityPo po, boolean isNew) {
		// Types other than these four, such as employees, get no type row here.
		String type = po.getPartyType();
		if (PartyType.ORG.getValue().equals(type)) {
			writeOwn(partyOrgRepository, new PartyOrgPo(), po, isNew);
		} else if (PartyType.POSITION.getValue().equals(type)) {
			writeOwn(partyPositionRepository, new PartyPositionPo(), po, isNew);
		} else if (PartyType.ROLE.getValue().equals(type)) {
			PartyRolePo role = new PartyRolePo();
			// The role alias is taken from the entity alias.
			role.setRoleAlias(po.getAlias());
			writeOwn(partyRoleRepository, role, po, isNew);
		} else if (PartyType.GROUP.getValue().equals(type) && isNew) {
			writeOwn(partyGroupRepository, new PartyGroupPo(), po, true);
		}
	}

	private <T extends PartyEntityPo> void writeOwn(AbstractRepository<T> repository, T own, PartyEntityPo po, boolean isNew) {
		// Spring copies each property that is readable on po and writable on own. Since own is a
		// PartyEntityPo subtype, the id, name, path and the rest carry over, and a value set on
		// own beforehand is replaced if po has the same property.
		org.springframework.beans.BeanUtils.copyProperties(po, own);
		if (isNew) {
			repository.create(own);
		} else {
			repository.update(own);
		}
	}

	/**
	 * 删除参与者及其自有表的记录与属性值
	 */
	@Override
	public void deleteByIds(String... ids) {
		// Every type table is asked to delete all the ids, whatever each party's type.
		partyEntityRepository.deleteByIds(ids);
		partyOrgRepository.deleteByIds(ids);
		partyPositionRepository.deleteByIds(ids);
		partyRoleRepository.deleteByIds(ids);
		partyGroupRepository.deleteByIds(ids);
		partyAttrRepository.deleteValuesByEntityIds(ids);
	}

	/**
	 * 保存参与者的扩展属性值：先删去其原有的值，再写入给定的值
	 */
	public void addAttr(String entityId, List<PartyAttrValueVo> attrValueVoList) {
		// A blank id fails before anything is deleted.
		if (StringUtil.isBlank(entityId)) {
			throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.entityId"));
		}
		// Old values go first, so a null or empty list clears them all; each given value gets a
		// new id.
		partyAttrRepository.deleteValuesByEntityIds(entityId);
		if (BeanUtils.isEmpty(attrValueVoList)) {
			return;
		}
		for (PartyAttrValueVo vo : attrValueVoList) {
			partyAttrRepository.createValue(UniqueIdUtil.getId(), vo.getAttrId(), entityId, vo.getValue());
		}
	}

	/**
	 * 路径为上级的路径加本身 id 与点号，层级为上级层级加 1；上级为 "0" 或不存在时为顶级
	 */
	private void fillPath(PartyEntityPo po) {
		// A parent that exists but has an empty path also makes the entity top-level, with path
		// "id." and depth 1.
		PartyEntityPo parent = "0".equals(po.getParentId()) || StringUtil.isEmpty(po.getParentId()) ? null : partyEntityRepository.get(po.getParentId());
		if (parent == null || StringUtil.isEmpty(parent.getPath())) {
			po.setPath(po.getId() + ".");
			po.setDepth(1);
		} else {
			// Example: a parent with path "1.7." at depth 2 and id 9 give "1.7.9." at depth 3. A
			// null parent depth counts as 0.
			po.setPath(parent.getPath() + po.getId() + ".");
			po.setDepth((parent.getDepth() == null ? 0 : parent.getDepth()) + 1);
		}
	}
}
