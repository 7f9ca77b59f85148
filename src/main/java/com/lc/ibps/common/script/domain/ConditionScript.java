/*
 * Spring service for condition scripts. It takes its generic domain operations from AbstractDomain
 * and hands that base the injected ConditionScriptRepository; getRepository returns null until
 * Spring has called the setter.
 */
package com.lc.ibps.common.script.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;
import com.lc.ibps.common.script.repository.ConditionScriptRepository;

/**
 * 条件脚本领域对象
 */
@Service
public class ConditionScript extends AbstractDomain<ConditionScriptPo> {

	private ConditionScriptRepository conditionScriptRepository;
	@Autowired
	public void setConditionScriptRepository(ConditionScriptRepository conditionScriptRepository) {
		this.conditionScriptRepository = conditionScriptRepository;
	}

	@Override
	protected AbstractRepository<ConditionScriptPo> getRepository() {
		return conditionScriptRepository;
	}
}
