/*
 * Spring service for script information. It takes its generic domain operations from
 * AbstractDomain and hands that base the injected ScriptInfoRepository; getRepository returns null
 * until Spring has called the setter.
 */
package com.lc.ibps.common.script.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;
import com.lc.ibps.common.script.repository.ScriptInfoRepository;

/**
 * 脚本信息领域对象
 */
@Service
public class ScriptInfo extends AbstractDomain<ScriptInfoPo> {

	private ScriptInfoRepository scriptInfoRepository;
	@Autowired
	public void setScriptInfoRepository(ScriptInfoRepository scriptInfoRepository) {
		this.scriptInfoRepository = scriptInfoRepository;
	}

	@Override
	protected AbstractRepository<ScriptInfoPo> getRepository() {
		return scriptInfoRepository;
	}
}
