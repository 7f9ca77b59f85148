/*
 * Serves operation-log records. Paged query and lookup by id read from LogRepository, while single
 * and batch saves hand each record to LogUtils.saveLog. The query path fixes an ordering by adding
 * a newest-first sort on CREATE_TIME_ whenever the request brings none. Each method catches every
 * exception and reports it through setExceptionResult with the ERROR_SYSTEM_LOG code, returning
 * the result instead of throwing. One bean implements both ILogMgrService and ILogService.
 */
package com.lc.ibps.common.provider;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ILogMgrService;
import com.lc.ibps.common.api.ILogService;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lc.ibps.common.log.utils.LogUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "操作日志管理" }, value = "操作日志管理")
@Service
public class LogProvider extends GenericProvider implements ILogMgrService, ILogService {

    // Only the read endpoints use it, because saves go through LogUtils instead.
    private LogRepository logRepository;
    @Autowired
    public void setLogRepository(LogRepository logRepository) {
        this.logRepository = logRepository;
    }

    @ApiOperation(value = "操作日志分页查询数据", notes = "操作日志分页查询数据")
    @Override
    public APIResult<APIPageList<LogPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<LogPo>> result = new APIResult();
        try{

            QueryFilter queryFilter = getQueryFilter(request);

            // default to newest first when no sort is given
            if (BeanUtils.isEmpty(queryFilter.getFieldSortList())) {
                List<FieldSort> sortFields = null;
                FieldSort fieldSort = new DefaultFieldSort("CREATE_TIME_", Direction.DESC);
                sortFields = Lists.newArrayList();
                sortFields.add(fieldSort);
                // The default is set only when the filter had no sort. A request that sorts by any
                // field keeps just its own list, with no CREATE_TIME_ ordering added after it.
                queryFilter.setFieldSortList(sortFields);
            }

            List<LogPo> list = logRepository.query(queryFilter);

            APIPageList<LogPo> pageList = getAPIPageList(list);

            result.setData(pageList);
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), StateEnum.ERROR_SYSTEM_LOG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="查询", notes="根据传入id查询")
    @Override
    public APIResult<LogPo> get(@ApiParam(name = "id", value = "数据id", required = true) @RequestParam(name = "id", required = true) String id) {
        APIResult<LogPo> result = new APIResult();
        try{
            // A missing id yields whatever the repository returns as data, with no error of its
            // own.
            LogPo logPo = logRepository.get(id);
            result.setData(logPo);
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), StateEnum.ERROR_SYSTEM_LOG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="保存操作日志", notes="保存操作日志", extensions = {
            @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") })
    })
    @Signature
    @Override
    public APIResult<Void> save(@ApiParam(name = "logPo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) LogPo logPo) {
        APIResult<Void> result = new APIResult();
        try{
            // Unlike the read endpoints, saving goes through the static LogUtils.saveLog rather
            // than logRepository.
            LogUtils.saveLog(logPo);
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), StateEnum.ERROR_SYSTEM_LOG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="保存操作日志", notes="保存操作日志", extensions = {
            @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") })
    })
    @Signature
    @Override
    public APIResult<Void> saveLogs(@ApiParam(name = "logPos", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) List<LogPo> logPos) {
        APIResult<Void> result = new APIResult();
        try{
            // All records share one try block. If the third of five fails, the first two have
            // already gone to saveLog, the last two are never attempted, and the result reports
            // the error. An empty list saves nothing and returns a plain result with no error set.
            for (LogPo logPo : logPos) {
                LogUtils.saveLog(logPo);
            }
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), StateEnum.ERROR_SYSTEM_LOG.getText(), e);
        }
        return result;
    }
}
