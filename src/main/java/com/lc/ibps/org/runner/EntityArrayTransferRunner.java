/*
 * Runs one party transfer off the calling thread as a Callable: it installs the captured caller
 * context, passes every stored list and setting to PartyTransferUtil.transferInner, and reports
 * failure by returning the exception rather than throwing it. A null result means success. The
 * finally block clears both the web context and the tenant context on success and on failure, so a
 * reused worker thread keeps nothing from this task.
 */
package com.lc.ibps.org.runner;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.util.PartyTransferUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * @description 异步运行 根据选择的人员，角色，分组，岗位进行导入
 */
public class EntityArrayTransferRunner implements Callable<Exception> {

    /**
     * Context captured by whoever builds the runner; it is installed on the worker thread before
     * the transfer runs.
     */
    private ContextBaseModelVo contextVo;
    private List<String> ids;
    private List<String> names;
    private List<String> partyTypeNames;
    private List<String> mobiles;
    private List<String> emails;
    private List<String> wechats;
    private List<String> dingTalks;
    private List<String> removeIds;
	private Map.Entry<String, String> entry;
	private Boolean attributeState;
    public EntityArrayTransferRunner(ContextBaseModelVo contextVo, List<String> ids, List<String> names, List<String> partyTypeNames,
			List<String> mobiles, List<String> emails, List<String> wechats, List<String> dingTalks,List<String> removeIds,Map.Entry<String, String> entry,Boolean attributeState) {
        this.contextVo = contextVo;
        this.ids = ids;
        this.names = names;
        this.partyTypeNames = partyTypeNames;
        this.mobiles = mobiles;
        this.emails = emails;
        this.wechats = wechats;
        this.dingTalks = dingTalks;
        this.removeIds=removeIds;
        this.entry = entry;
        this.attributeState=attributeState;
    }

    @Override
    public Exception call() throws Exception {
        try {
			// Must come before the transfer call so that the transfer runs with the submitter's
			// context.
			ContextUtil.setContextVo(contextVo);
			PartyTransferUtil.transferInner(ids, names, partyTypeNames, mobiles, emails, wechats,
					dingTalks,removeIds,entry,attributeState);
		} catch (Exception e) {
			return e;
        } finally {
        	// Runs after both the return of null and the return of a caught exception, so cleanup
        	// happens on every path out of call.
        	ContextUtil.cleanAll();
            TenantContext.clear();
        }
		return null;
    }

}
