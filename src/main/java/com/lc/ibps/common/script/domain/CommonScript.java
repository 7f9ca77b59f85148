/*
 * Spring service for common scripts. It takes its generic domain operations from AbstractDomain
 * and hands that base the injected CommonScriptRepository; getRepository returns null until Spring
 * has called the setter.
 */
package com.lc.ibps.common.script.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.repository.CommonScriptRepository;

/**
 * 常用脚本领域对象
 */
@Service
public class CommonScript extends AbstractDomain<CommonScriptPo> {

	private CommonScriptRepository commonScriptRepository;
	@Autowired
	public void setCommonScriptRepository(CommonScriptRepository commonScriptRepository) {
		this.commonScriptRepository = commonScriptRepository;
	}

	@Override
	protected AbstractRepository<CommonScriptPo> getRepository() {
		return commonScriptRepository;
	}
}
