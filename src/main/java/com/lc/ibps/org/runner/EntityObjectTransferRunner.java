/*
 * Runs the transfer of one indexed result entry as a Callable, using the caller's context on the
 * worker thread. It passes the index, result entry, remove ids, entry and attribute flag unchanged
 * to PartyTransferUtil.transferInner. A null return means success, and a returned exception means
 * failure. The web and tenant contexts are cleared in the finally block whatever the outcome.
 */
package com.lc.ibps.org.runner;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.util.PartyTransferUtil;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * @description 异步运行 根据选择的人员，角色，分组，岗位进行导入
 */
public class EntityObjectTransferRunner implements Callable<Exception> {

    private ContextBaseModelVo contextVo;
    private int index;
    private PartyEntityTransResultVo.TransResultVo transResultVo;
	private List<String> removeIds;
	private Map.Entry<String, String> entry;
	private Boolean attributeState;

    public EntityObjectTransferRunner(ContextBaseModelVo contextVo, int index, PartyEntityTransResultVo.TransResultVo transResultVo,List<String> removeIds,Map.Entry<String, String> entry,Boolean attributeState) {
        this.contextVo = contextVo;
        this.index = index;
        this.transResultVo = transResultVo;
        this.removeIds=removeIds;
        this.entry=entry;
        this.attributeState=attributeState;
    }

    @Override
    public Exception call() throws Exception {
        try {
			ContextUtil.setContextVo(contextVo);
			// Nothing here checks the index against the result; the runner only carries the values
			// through to the transfer.
			PartyTransferUtil.transferInner(index, transResultVo,removeIds,entry,attributeState);
		} catch (Exception e) {
			// Every exception is returned as is, with no state analysis, unlike TaskTransferRunner.
			return e;
        } finally {
        	// Cleanup follows the same order as the other runners: web context first, then tenant
        	// context.
        	ContextUtil.cleanAll();
            TenantContext.clear();
        }
		return null;
    }

}
