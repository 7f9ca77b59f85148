/*
 * Imports one chunk of split transfer data as a Callable on a worker thread, with the caller's
 * context installed. Success returns null. Failures come back as return values and are never
 * thrown. A NotRequiredI18nException is returned unchanged, and any other exception is converted
 * into a BaseException. The web and tenant contexts are cleared in the finally block on every
 * path.
 */
package com.lc.ibps.org.runner;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.util.PartyTransferUtil;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.concurrent.Callable;

import org.springframework.data.util.Pair;

/**
 * @description 异步运行 根据拆分数据进行导入
 */
public class TaskTransferRunner implements Callable<Exception> {

    private ContextBaseModelVo contextVo;
    private int index;
    private PartyEntityTransResultVo resultVo;
    private PartyEntityTransVo.TransVo vo;
    private Boolean attributeState;

    public TaskTransferRunner(ContextBaseModelVo contextVo, int index, PartyEntityTransResultVo resultVo, PartyEntityTransVo.TransVo vo,Boolean attributeState) {
        this.contextVo = contextVo;
        this.index = index;
        this.resultVo = resultVo;
        this.vo = vo;
        this.attributeState=attributeState;
    }

    @Override
    public Exception call() throws Exception {
        try {
			ContextUtil.setContextVo(contextVo);
			PartyTransferUtil.transferInner(contextVo,index, resultVo, vo,attributeState);
			// Returning inside the try still runs the finally block, so cleanup is not skipped on
			// success.
			return null;
		} catch (NotRequiredI18nException e) {
			return e;
		} catch (Exception e) {
			// Reduces the exception to a state code and a message; the caller then sees one
			// BaseException type for every failure that is not a NotRequiredI18nException.
			Pair<Integer, String> pair = ExceptionUtil.analysisCauseWithState(e);
        	return new BaseException(pair.getFirst(), pair.getSecond());
        } finally {
        	ContextUtil.cleanAll();
            TenantContext.clear();
        }
    }

}
