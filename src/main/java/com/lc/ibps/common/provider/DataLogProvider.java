/*
 * Serves data-log records through three API operations. query applies a newest-first default sort
 * when the caller gives none, then pages the repository's results. get returns a single record by
 * id, and saveLog stores a DataLogModel. Each operation builds its own APIResult and catches every
 * exception. On a failure it passes the ERROR_SYSTEM_LOG code and text, along with the exception,
 * to setExceptionResult and still returns the result. The repository arrives through a setter;
 * only query and get depend on it, because saveLog goes through LogUtils instead.
 */
package com.lc.ibps.common.provider;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.data.logger.event.DataLogModel;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDataLogService;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.common.log.repository.DataLogRepository;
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

@Api(tags = "数据日志管理", value = "数据日志管理")
@Service
public class DataLogProvider extends GenericProvider implements IDataLogService {

	/**
	 * Injected by the setter below and used only by query and get, so it must be set before either
	 * of them runs.
	 */
	private DataLogRepository dataLogRepository;
	
	@Autowired
	public void setDataLogRepository(DataLogRepository dataLogRepository) {
		this.dataLogRepository = dataLogRepository;
	}
	

	/**
	 * Builds the filter from the request, fills in a default sort if needed, runs the repository
	 * query and wraps the list as a page.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@ApiOperation(value = "数据日志分页查询数据", notes = "数据日志分页查询数据")
	@Override
	public APIResult<APIPageList<DataLogPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)	
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<DataLogPo>> result = new APIResult<APIPageList<DataLogPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// The default applies only when the caller sent no sort fields. For example, an empty
			// sort list becomes a single CREATE_TIME_ descending sort, so the newest logs come
			// first; any caller-supplied sort is kept untouched.
			if (BeanUtils.isEmpty(queryFilter.getFieldSortList())) {
				FieldSort sort = new DefaultFieldSort("CREATE_TIME_", Direction.DESC);
				List<FieldSort> sortFields = Lists.newArrayList();
				sortFields.add(sort);
				queryFilter.setFieldSortList(sortFields);
			}
			List<DataLogPo> list = dataLogRepository.query(queryFilter);
			APIPageList<DataLogPo> pageList = getAPIPageList(list);
			result.setData(pageList);
			// The flag is read only after the query succeeds. If the query throws, the response
			// carries neither the page nor the "elasticsearchEnabled" variable.
			boolean elasticsearchEnabled = dataLogRepository.isElasticsearchOpenning("query");
			result.addVariable("elasticsearchEnabled", elasticsearchEnabled);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(),StateEnum.ERROR_SYSTEM_LOG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询", notes = "根据传入id查询")
	@Override
	public APIResult<DataLogPo> get(
			@ApiParam(name = "id", value = "数据id", required = true)
			@RequestParam(name = "id", required = true) String id) {
		APIResult<DataLogPo> result = new APIResult<DataLogPo>();
		try {
			DataLogPo po = dataLogRepository.get(id);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(),StateEnum.ERROR_SYSTEM_LOG.getText(), e);
		}
		return result;
	}

	@Signature
	@ApiOperation(value = "保存数据日志", notes = "保存数据日志", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Override
	public APIResult<Void> saveLog(
			@ApiParam(name = "dataLogModel", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) DataLogModel dataLogModel) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The save goes through the static LogUtils rather than the injected repository.
			LogUtils.saveLog(dataLogModel);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(),StateEnum.ERROR_SYSTEM_LOG.getText(), e);
		}
		return result;
	}
	
}
