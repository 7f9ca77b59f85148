/*
 * Sets the creator's name on third-party authorization records, resolving creator ids against
 * party users in one batch lookup through AppUtil.getBean.
 */
package com.lc.ibps.auth.builder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

/**
 * 第三方授权构建：填入申请人（创建人）姓名
 */
public final class AuthClientBuilder {

	private AuthClientBuilder() {
	}

	/**
	 * A single record is wrapped and handled like a list; null input does nothing.
	 */
	public static void build(AuthClientPo authClientPo) {
		if (authClientPo != null) {
			build(Collections.singletonList(authClientPo));
		}
	}

	public static void build(List<AuthClientPo> authClientPos) {
		if (BeanUtils.isEmpty(authClientPos)) {
			return;
		}
		Set<String> userIds = new HashSet<String>();
		for (AuthClientPo po : authClientPos) {
			// Null creator ids are left out of the lookup. Those records get a null name later, as
			// do ids that match no user.
			if (po.getCreateBy() != null) {
				userIds.add(po.getCreateBy());
			}
		}
		Map<String, String> names = new HashMap<String, String>();
		for (PartyUserPo user : AppUtil.getBean(PartyUserRepository.class).findByIds(userIds)) {
			// Maps user id to name, so the write-back below is a simple map lookup per record.
			names.put(user.getId(), user.getName());
		}
		for (AuthClientPo po : authClientPos) {
			po.setCreateName(names.get(po.getCreateBy()));
		}
	}
}
