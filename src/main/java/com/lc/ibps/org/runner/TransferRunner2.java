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
public class TransferRunner2 implements Callable<Exception> {

    private ContextBaseModelVo contextVo;
    private int findex;
    private PartyEntityTransResultVo.TransResultVo resulteVo;
	private List<String> removeIds;
	private Map.Entry<String, String> entry0;
	private Boolean attributeState;

    public TransferRunner2(ContextBaseModelVo contextVo, int findex, PartyEntityTransResultVo.TransResultVo resulteVo,List<String> removeIds,Map.Entry<String, String> entry0,Boolean attributeState) {
        this.contextVo = contextVo;
        this.findex = findex;
        this.resulteVo = resulteVo;
        this.removeIds=removeIds;
        this.entry0=entry0;
        this.attributeState=attributeState;
    }

    @Override
    public Exception call() throws Exception {
        try {
			// The caller's context is set on this worker thread before the import runs.
			ContextUtil.setContextVo(contextVo);
			PartyTransferUtil.transferInner(findex, resulteVo,removeIds,entry0,attributeState);
		} catch (Exception e) {
			// Every exception is returned as is, with no state analysis, unlike TransferRunner1.
			return e;
        } finally {
        	// Clearing in finally keeps the next task on this pooled thread from seeing this
        	// context or tenant.
        	ContextUtil.cleanAll();
            TenantContext.clear();
        }
		return null;
    }

}
