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
public class TransferRunner1 implements Callable<Exception> {

    private ContextBaseModelVo contextVo;
    private int findex;
    private PartyEntityTransResultVo resultVo;
    private PartyEntityTransVo.TransVo vo;
    private Boolean fattributeState;

    public TransferRunner1(ContextBaseModelVo contextVo, int findex, PartyEntityTransResultVo resultVo, PartyEntityTransVo.TransVo vo,Boolean fattributeState) {
        this.contextVo = contextVo;
        this.findex = findex;
        this.resultVo = resultVo;
        this.vo = vo;
        this.fattributeState=fattributeState;
    }

    @Override
    public Exception call() throws Exception {
        try {
			// The worker thread has no request context of its own, so the caller's context is
			// installed before the import runs.
			ContextUtil.setContextVo(contextVo);
			PartyTransferUtil.transferInner(contextVo,findex, resultVo, vo,fattributeState);
			return null;
		} catch (NotRequiredI18nException e) {
			// This exception type is handed back unchanged, not rebuilt through the state analysis
			// below.
			return e;
		} catch (Exception e) {
			// Any other failure is turned into a BaseException that carries the state code and
			// message worked out from its cause.
			Pair<Integer, String> pair = ExceptionUtil.analysisCauseWithState(e);
        	return new BaseException(pair.getFirst(), pair.getSecond());
        } finally {
        	ContextUtil.cleanAll();
            TenantContext.clear();
        }
    }

}
