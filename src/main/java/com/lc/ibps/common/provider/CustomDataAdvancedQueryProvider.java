/*
 * Exposes saved advanced-query records as a Spring service with Swagger-described operations:
 * paged query, lookup by id, create and update (both through one private save), removal by ids,
 * and a per-user list by template key. Reads go straight to the injected repository, while writes
 * go through the injected domain object, so both setters must have been called by Spring before
 * any operation runs. Every operation builds its own APIResult and catches any exception,
 * reporting it through setExceptionResult with the ERROR_CUSTOM_DATA_ADVANCE code and text, so
 * callers see failures inside the result rather than as thrown exceptions.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICustomDataAdvancedQueryService;
import com.lc.ibps.common.system.domain.CustomDataAdvancedQuery;
import com.lc.ibps.common.system.persistence.entity.CustomDataAdvancedQueryPo;
import com.lc.ibps.common.system.repository.CustomDataAdvancedQueryRepository;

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

@Api(tags = { "高级查询" }, value = "高级查询")
@Service
public class CustomDataAdvancedQueryProvider extends GenericProvider implements ICustomDataAdvancedQueryService {

	// Serves all reads here (query, get, findByUserIdTemplateKey); it is filled by setter
	// injection and stays null until Spring calls the setter.
	private CustomDataAdvancedQueryRepository customDataAdvancedQueryRepository;
	@Autowired
	public void setCustomDataAdvancedQueryRepository(CustomDataAdvancedQueryRepository customDataAdvancedQueryRepository) {
		this.customDataAdvancedQueryRepository = customDataAdvancedQueryRepository;
	}
	
	// Performs the writes (save and deleteByIds); the repository above is not used for writing in
	// this class.
	private CustomDataAdvancedQuery customDataAdvancedQuery;

	@Autowired
	public void setCustomDataAdvancedQuery(CustomDataAdvancedQuery customDataAdvancedQuery) {
		this.customDataAdvancedQuery = customDataAdvancedQuery;
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.common.api.ICustomDataAdvancedQueryService#query(com.lc.ibps.cloud.entity.APIRequest)
	 */
	@Override
	@ApiOperation(value = "高级查询(分页条件查询)数据", notes = "高级查询(分页条件查询)数据")
    public APIResult<APIPageList<CustomDataAdvancedQueryPo>> query(
        @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
        @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<CustomDataAdvancedQueryPo>> result = new APIResult<APIPageList<CustomDataAdvancedQueryPo>>();
		try {
			// The inherited helper turns the request into a QueryFilter; the repository list is
			// then wrapped by the inherited getAPIPageList into the page structure returned as
			// data.
			QueryFilter queryFilter = getQueryFilter(request);
			List<CustomDataAdvancedQueryPo> data = customDataAdvancedQueryRepository.query(queryFilter);
			APIPageList<CustomDataAdvancedQueryPo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
		}catch (Exception e) {
			// On failure the data stays unset, and the result carries the advanced-query error
			// code and text together with the exception.
			setExceptionResult(result, StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode(), StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getText(), e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.common.api.ICustomDataAdvancedQueryService#get(java.lang.String)
	 */
	@Override
	@ApiOperation(value = "根据id查询", notes = "高级查询根据id查询")
    public APIResult<CustomDataAdvancedQueryPo> get(
        @ApiParam(name = "id", value = "查询id", required = true)
        @RequestParam(name = "id", required = true) String id) {
		APIResult<CustomDataAdvancedQueryPo> result = new APIResult<CustomDataAdvancedQueryPo>();
		try {
			// No not-found check is made, so whatever the repository returns for the id is set as
			// data unchanged.
			CustomDataAdvancedQueryPo customDataAdvancedQueryPo = customDataAdvancedQueryRepository.get(id);
			result.setData(customDataAdvancedQueryPo);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode(), StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getText(), e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.common.api.ICustomDataAdvancedQueryService#create(com.lc.ibps.common.system.persistence.entity.CustomDataAdvancedQueryPo)
	 */
	@Override
	@ApiOperation(value = "保存", notes = "高级查询保存", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    public APIResult<Void> create(
			@ApiParam(name = "customDataAdvancedQueryPo", value = "高级查询对象", required = true) @RequestBody(required = true) CustomDataAdvancedQueryPo customDataAdvancedQueryPo) {
		// Create and update share save, so whether a record is inserted or changed is decided by
		// the domain object's save, not by which endpoint was called.
		return save(customDataAdvancedQueryPo);
	}
	
	/* (non-Javadoc)
	 * @see com.lc.ibps.common.api.ICustomDataAdvancedQueryService#update(com.lc.ibps.common.system.persistence.entity.CustomDataAdvancedQueryPo)
	 */
	@Override
	@ApiOperation(value = "修改", notes = "高级查询修改", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    public APIResult<Void> update(
			@ApiParam(name = "customDataAdvancedQueryPo", value = "高级查询对象", required = true) @RequestBody(required = true) CustomDataAdvancedQueryPo customDataAdvancedQueryPo) {
		return save(customDataAdvancedQueryPo);
	}
	
	/**
	 * 保存，新增或修改
	 * @param customDataAdvancedQueryPo
	* @return 
	* 返回类型 APIResult<Void>
	 */
	private APIResult<Void> save(CustomDataAdvancedQueryPo customDataAdvancedQueryPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The body is logged before saving, and toString is called on it directly, so a null
			// argument would fail here and be reported through the catch below.
			logger.info(" com.lc.ibps.common.provider.CustomDataAdvancedQueryProvider.save()--->customDataAdvancedQueryPo: {}", customDataAdvancedQueryPo.toString());
			customDataAdvancedQuery.save(customDataAdvancedQueryPo);
			// The success message is set only after save returns without throwing, and its text is
			// looked up by key through I18nUtil.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CustomDataAdvancedQueryProvider.save"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode(), StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getText(), e);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.common.api.ICustomDataAdvancedQueryService#remove(java.lang.String[])
	 */
	@Override
	@ApiOperation(value = "删除", notes = "删除高级查询记录", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    public APIResult<Void> remove(
        @ApiParam(name = "ids", value = "高级查询ID数组", required = true)
        @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to the domain object in one call, and the success message is set only if
			// that call does not throw.
			customDataAdvancedQuery.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CustomDataAdvancedQueryProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode(), StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getText(), e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.common.api.ICustomDataAdvancedQueryService#findByTemplateKey(java.lang.String)
	 */
	@Override
	@ApiOperation(value = "根据数据模板标识查询高级查询列表", notes = "根据数据模板标识查询高级查询列表")
    public APIResult<List<CustomDataAdvancedQueryPo>> findByTemplateKey(
			@ApiParam(name = "templateKey", value = "数据模板标识", required = true) @RequestParam(name = "templateKey", required = true) String templateKey) {
		APIResult<List<CustomDataAdvancedQueryPo>> result = new APIResult<List<CustomDataAdvancedQueryPo>>();
		try {
			// Records are scoped to the user taken from the request context, so the same
			// templateKey can give different lists for different users; if getCurrentUser yields
			// null, the getUserId call throws and the catch reports it as an error.
			User user = ContextUtil.getCurrentUser();
			List<CustomDataAdvancedQueryPo> pos = customDataAdvancedQueryRepository.findByUserIdTemplateKey(
					user.getUserId(), templateKey);
			result.setData(pos);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode(), StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getText(), e);
		}
		return result;
	}
}
