/*
 * Repository binding ScriptInfoPo to the IBPS_SCRIPT_INFO table through the shared
 * AbstractRepository base.
 */
package com.lc.ibps.common.script.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;

/**
 * 脚本信息仓库
 */
@Repository
public class ScriptInfoRepository extends AbstractRepository<ScriptInfoPo> {

	public ScriptInfoRepository() {
		super(ScriptInfoPo.class, "IBPS_SCRIPT_INFO");
	}
}
