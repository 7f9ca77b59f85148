package com.lc.ibps.org.auth.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

/**
 * 用户密码安全设置仓库
 */
@Repository
public class UserSecurityRepository extends AbstractRepository<UserSecurityPo> {

	public UserSecurityRepository() {
		super(UserSecurityPo.class, "IBPS_USER_SECURITY");
	}

	/**
	 * 默认的安全设置，没有时为 null
	 */
	public UserSecurityPo getDefaultUserSecurity() {
		List<UserSecurityPo> list = queryList(selectSql() + " WHERE IS_DEFAULT_ = :isDefault", Collections.singletonMap("isDefault", "Y"));
		return list.isEmpty() ? null : list.get(0);
	}
}
