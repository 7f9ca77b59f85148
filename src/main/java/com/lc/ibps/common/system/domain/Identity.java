/*
 * Domain service for serial-number rules that can roll back the last number taken. recover rereads
 * the rule, steps its counter back and saves it through IdentityRepository.updateCurrent. It locks
 * on the IdentityRepository class, the same lock nextNoByParams holds, so within one JVM a
 * rollback and a draw cannot interleave.
 */
package com.lc.ibps.common.system.domain;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;
import com.lc.ibps.common.system.repository.IdentityRepository;

/**
 * 流水号领域对象
 */
@Service
public class Identity extends AbstractDomain<IdentityPo> {

	private IdentityRepository identityRepository;
	@Autowired
	public void setIdentityRepository(IdentityRepository identityRepository) {
		this.identityRepository = identityRepository;
	}

	@Override
	protected AbstractRepository<IdentityPo> getRepository() {
		return identityRepository;
	}

	/**
	 * 回滚最近取的一个编号：当前值减一个步长，退到初始值以下时为本周期未取号
	 */
	public void recover(IdentityPo po) {
		synchronized (IdentityRepository.class) {
			// Rereads the stored row instead of using the passed object's counter, which may be
			// stale; only the passed id is used.
			IdentityPo current = identityRepository.get(po.getId());
			if (current.getCurValue() == null) {
				return;
			}
			int step = current.getStep() == null ? 1 : current.getStep();
			int init = current.getInitValue() == null ? 1 : current.getInitValue();
			// Example: init 1, step 1, current 1 gives 0, which is below init, so curValue becomes
			// null and the next draw restarts at init. Current 5 would give 4. curDate is left as
			// it was.
			int value = current.getCurValue() - step;
			current.setCurValue(value < init ? null : value);
			identityRepository.updateCurrent(current);
		}
	}

	/**
	 * 回滚带自定义参数取的编号：参数只用于拼号，计数与不带参数时相同
	 */
	public void recover(IdentityPo po, Map<String, Object> params) {
		// The params are ignored; the counter is rolled back exactly as without them.
		recover(po);
	}
}
