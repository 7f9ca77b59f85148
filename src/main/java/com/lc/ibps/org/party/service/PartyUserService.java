/*
 * Looks up a user record by account through PartyUserRepository and, when one is found, wraps it
 * in a read-only User view. The private PartyUser class forwards each getter to the held record
 * and turns the Y/N super flag into a boolean.
 */
package com.lc.ibps.org.party.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

/**
 * 用户服务：按用户表取用户
 */
@Service
public class PartyUserService implements IPartyUserService {

	/**
	 * Set by Spring through the setter below; getByAccount needs it injected before the first
	 * call.
	 */
	private PartyUserRepository partyUserRepository;
	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}

	@Override
	public User getByAccount(String account) {
		PartyUserPo po = partyUserRepository.getByAccount(account);
		return po == null ? null : new PartyUser(po);
	}

	/**
	 * 用户记录作为当前用户模型
	 */
	private static class PartyUser implements User {

		private final PartyUserPo po;

		PartyUser(PartyUserPo po) {
			this.po = po;
		}

		@Override
		public String getUserId() {
			return po.getUserId();
		}

		@Override
		public String getAccount() {
			return po.getAccount();
		}

		@Override
		public boolean isSuper() {
			// Only the exact string "Y" counts as super; "y", "N" or null all give false.
			return "Y".equals(po.getIsSuper());
		}

		@Override
		public String getEmail() {
			return po.getEmail();
		}
	}
}
