package com.lc.ibps.register.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.register.persistence.entity.RegDataPo;

/**
 * 注册数据仓库
 */
@Repository
public class RegDataRepository extends AbstractRepository<RegDataPo> {

	public RegDataRepository() {
		super(RegDataPo.class, "IBPS_REG_DATA");
	}
}
