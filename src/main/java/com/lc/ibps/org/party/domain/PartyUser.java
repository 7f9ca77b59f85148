/*
 * Gives users generic persistence, with two changes to it: password updates store a hash instead
 * of the given value, and deletion marks users as deleted rather than removing rows.
 */
package com.lc.ibps.org.party.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

/**
 * 用户领域对象
 */
@Service
public class PartyUser extends AbstractDomain<PartyUserPo> {

	private PartyUserRepository partyUserRepository;
	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}

	@Override
	protected AbstractRepository<PartyUserPo> getRepository() {
		return partyUserRepository;
	}

	/**
	 * 修改密码：po 的密码为明文，存为其 SHA-256 摘要
	 */
	public void updatePassword(PartyUserPo po) {
		// Hashes whatever `po` carries, so passing an already-hashed value hashes it a second
		// time.
		po.setPassword(EncryptUtil.encryptSha256(po.getPassword()));
		update(po);
	}

	/**
	 * 逻辑删除：用户状态置为已删除，记录保留
	 */
	@Override
	public void deleteByIds(String... ids) {
		// Ids with no stored user are skipped silently. Found users keep their record with the
		// deleted status, and the base class's row deletion never runs here.
		for (String id : ids) {
			PartyUserPo po = partyUserRepository.get(id);
			if (po != null) {
				po.setStatus(UserStatus.DELETED.getValue());
				update(po);
			}
		}
	}
}
