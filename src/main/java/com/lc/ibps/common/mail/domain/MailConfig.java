/*
 * Domain service for a user's external mail settings. save defaults the owner to the logged-in
 * user before the AbstractDomain base persists the row, and the repository comes in by setter
 * injection.
 */
package com.lc.ibps.common.mail.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;

/**
 * 外部邮件用户设置领域对象
 */
@Service
public class MailConfig extends AbstractDomain<MailConfigPo> {

	private MailConfigRepository mailConfigRepository;
	@Autowired
	public void setMailConfigRepository(MailConfigRepository mailConfigRepository) {
		this.mailConfigRepository = mailConfigRepository;
	}

	@Override
	protected AbstractRepository<MailConfigPo> getRepository() {
		return mailConfigRepository;
	}

	/**
	 * 设置属于当前用户（未给用户时）
	 */
	@Override
	public void save(MailConfigPo po) {
		// Only an empty userId is replaced, so settings saved for an explicitly given user keep
		// that id.
		if (StringUtil.isEmpty(po.getUserId())) {
			po.setUserId(ContextUtil.getCurrentUserId());
		}
		super.save(po);
	}
}
