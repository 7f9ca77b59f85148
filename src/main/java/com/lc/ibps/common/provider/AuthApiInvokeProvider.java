/*
 * Serves a paged list of API invocation records. The request becomes a query filter, the
 * repository returns the matching records, the builder fills them in place, and the list is
 * wrapped as a page in the result. Any exception becomes an error result with the auth system
 * error code instead of propagating to the caller.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.builder.AuthAppApiBuilder;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.repository.AuthApiInvokeRepository;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IAuthApiInvokeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 
 * <pre>
 * 描述：接口调用记录服务对象实现
 * </pre>
 */
@Api(tags = "接口调用记录", value = "接口调用记录")
@Service
public class AuthApiInvokeProvider extends GenericProvider implements IAuthApiInvokeService {

    /**
     * Injected through the setter below, not on the field, so it stays null until Spring calls
     * that setter.
     */
    private AuthApiInvokeRepository authApiInvokeRepository;

    @Autowired
    public void setAuthApiInvokeRepository(AuthApiInvokeRepository authApiInvokeRepository) {
        this.authApiInvokeRepository = authApiInvokeRepository;
    }

	@ApiOperation(value = "获取应用接口列表", notes = "获取应用接口列表")
	public APIResult<APIPageList<AuthApiInvokePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<AuthApiInvokePo>> result = new APIResult<APIPageList<AuthApiInvokePo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			List<AuthApiInvokePo> authApiInvokeList = authApiInvokeRepository.query(queryFilter);
			// Called only for its effect on the list; any return value is ignored, so the same
			// list goes on to paging.
			AuthAppApiBuilder.buildInvoke(authApiInvokeList);
			APIPageList<AuthApiInvokePo> pageList = getAPIPageList(authApiInvokeList);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
}
