/*
 * Loads a password-security setting by id, failing with a localized BaseException when it is
 * missing. It then either marks the setting default through the repository or saves a changed
 * enabled flag.
 */
package com.lc.ibps.org.auth.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;

/**
 * 用户密码安全设置领域对象：每个租户（或不属于租户的）至多一个默认设置
 */
@Service
public class UserSecurity extends AbstractDomain<UserSecurityPo> {

	private UserSecurityRepository userSecurityRepository;

	@Autowired
	public void setUserSecurityRepository(UserSecurityRepository userSecurityRepository) {
		this.userSecurityRepository = userSecurityRepository;
	}

	@Override
	protected AbstractRepository<UserSecurityPo> getRepository() {
		return userSecurityRepository;
	}

	/**
	 * 设为默认，同租户的其他设置不再默认
	 */
	public void setDefault(String id) {
		// The result is ignored; the call only makes an unknown id fail before any update runs.
		getExisting(id);
		userSecurityRepository.updateDefault(id);
	}

	/**
	 * 启用（Y）或禁用（N，只认此值，其他值为启用）
	 */
	public void setUse(String id, String use) {
		UserSecurityPo po = getExisting(id);
		// For example, null or lowercase n both end up as Y, and the whole record is saved through
		// update.
		po.setIsUse("N".equals(use) ? "N" : "Y");
		update(po);
	}

	private UserSecurityPo getExisting(String id) {
		UserSecurityPo po = userSecurityRepository.get(id);
		if (po == null) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.org.auth.domain.UserSecurity.notExist", id));
		}
		return po;
	}
}
