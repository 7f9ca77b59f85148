/*
 * Stores interface call records and lists them newest first unless the caller asks for another
 * order.
 */
package com.lc.ibps.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 接口调用记录仓库
 */
@Repository
public class AuthApiInvokeRepository extends AbstractRepository<AuthApiInvokePo> {

	public AuthApiInvokeRepository() {
		super(AuthApiInvokePo.class, "IBPS_AUTH_API_INVOKE");
	}

	/**
	 * 按条件查询；未给排序时按调用时间倒序
	 */
	@Override
	public List<AuthApiInvokePo> query(QueryFilter queryFilter) {
		// The default sort is added to the caller's own filter, so a filter reused later already
		// carries it.
		if (queryFilter.getFieldSortList().isEmpty()) {
			queryFilter.getFieldSortList().add(new DefaultFieldSort("CREATE_TIME_", Direction.DESC));
		}
		return super.query(queryFilter);
	}
}
