/*
 * Writes a user group into three stores: the shared participant entity record, the group record
 * and the group's membership rows, with Spring transactions around each public call. `create`
 * gives the group a fresh id, derives its type, path and depth from the parent, then writes the
 * entity, the group and the members. `update` writes only the entity record and the members.
 * `deleteByIdsCascade` removes membership rows, group rows and entity rows, in that order.
 */
package com.lc.ibps.org.party.domain;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;

/**
 * 用户组领域对象：连同参与者实体与组内成员一起写
 */
@Service
@Transactional
public class PartyGroup extends AbstractDomain<PartyGroupPo> {

	/**
	 * Also handed to the base class through `getRepository`, so inherited operations act on group
	 * rows.
	 */
	private PartyGroupRepository partyGroupRepository;
	private PartyEntityRepository partyEntityRepository;
	private PartyUserGroupRepository partyUserGroupRepository;

	@Autowired
	public void setPartyGroupRepository(PartyGroupRepository partyGroupRepository) {
		this.partyGroupRepository = partyGroupRepository;
	}

	@Autowired
	public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
		this.partyEntityRepository = partyEntityRepository;
	}

	@Autowired
	public void setPartyUserGroupRepository(PartyUserGroupRepository partyUserGroupRepository) {
		this.partyUserGroupRepository = partyUserGroupRepository;
	}

	@Override
	protected AbstractRepository<PartyGroupPo> getRepository() {
		return partyGroupRepository;
	}

	@Override
	public void create(PartyGroupPo po) {
		// The id must exist before `fillEntity`, because the path ends with the group's own id. It
		// must also exist before `saveMembers`, because every membership row is stamped with it.
		po.setId(UniqueIdUtil.getId());
		fillEntity(po);
		// The entity record is written first. The group row is then written through the base
		// class.
		partyEntityRepository.create(po);
		super.create(po);
		saveMembers(po);
	}

	@Override
	public void update(PartyGroupPo po) {
		// Path and depth are recomputed from the current parent, so a changed `parentId` moves the
		// group. The id must already be set on `po`.
		fillEntity(po);
		partyEntityRepository.update(po);
		saveMembers(po);
	}

	/**
	 * 删除用户组连同其成员与参与者实体
	 */
	public void deleteByIdsCascade(String... ids) {
		// Membership rows go first, then group rows, then entity rows, all keyed by the same ids.
		partyUserGroupRepository.deleteByGroupIds(Arrays.asList(ids));
		partyGroupRepository.deleteByIds(ids);
		partyEntityRepository.deleteByIds(ids);
	}

	/** 类型、路径（上级路径加本 id 与点号）与层级 */
	private void fillEntity(PartyGroupPo po) {
		// An empty or null `parentId`, or a parent the lookup does not return, makes the group a
		// root. Example: parent path "r." at depth 1 and id "g" give path "r.g." and depth 2. With
		// no parent they give "g." and depth 1.
		PartyEntityPo parent = StringUtil.isEmpty(po.getParentId()) ? null : partyEntityRepository.get(po.getParentId());
		po.setPartyType(PartyType.GROUP.getValue());
		po.setPath((parent == null ? "" : parent.getPath()) + po.getId() + ".");
		po.setDepth(parent == null ? 1 : parent.getDepth() + 1);
	}

	/** 给了成员列表时以之替换组内成员 */
	private void saveMembers(PartyGroupPo po) {
		List<PartyUserGroupPo> members = po.getPartyUserGroupPoList();
		// A null list leaves existing members untouched. An empty list still reaches the delete
		// below and clears all members.
		if (members == null) {
			return;
		}
		partyUserGroupRepository.deleteByGroupIds(Arrays.asList(po.getId()));
		for (PartyUserGroupPo member : members) {
			// Any id already on an incoming member is replaced, so each save inserts new rows.
			member.setId(UniqueIdUtil.getId());
			member.setGroupId(po.getId());
			partyUserGroupRepository.create(member);
		}
	}
}
