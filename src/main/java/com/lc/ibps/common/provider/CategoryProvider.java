/*
 * Exposes category listing, lookup, save, delete and key/sequence checks as a Spring service, each
 * method making one call and wrapping the outcome in an APIResult. The read paths (query, get,
 * check, checkSn) go to categoryRepository, while the write paths (save, remove) go through the
 * Category domain object; both are injected by setter. Every method catches any exception and
 * turns it into the ERROR_CAT_CATEGORY error result instead of throwing, so callers must inspect
 * the returned result rather than rely on exceptions.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICategroryMgrService;
import com.lc.ibps.common.api.ICategroryService;
import com.lc.ibps.common.cat.domain.Category;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.repository.CategoryRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 分类标识管理
 */
@Api(tags="分类标识管理",value="分类标识管理")
@Service
public class CategoryProvider extends GenericProvider implements ICategroryService,ICategroryMgrService {
	
	/**
	 * Serves every read in this class: the paged query, single lookup, key check and sequence
	 * checks.
	 */
	private CategoryRepository categoryRepository ;
	/**
	 * Domain object that handles both write operations, save and cascading removal.
	 */
	private Category category;
	
	@Autowired
	public void setCategoryRepository(CategoryRepository categoryRepository) {
		this.categoryRepository = categoryRepository;
	}
	
	@Autowired
	public void setCategory(Category category) {
		this.category = category;
	}

	@ApiOperation(value = "获取分类标识列表(分页)", notes = "获取分类标识列表(分页)")
	@Override
	public APIResult<APIPageList<CategoryPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request)  {
		APIResult<APIPageList<CategoryPo>> result = new APIResult<APIPageList<CategoryPo>>();
		List<APIRequestParameter> parameters = request.getParameters();
		if(logger.isDebugEnabled()){
			logger.debug("com.lc.ibps.common.provider.CategoryProvider.query()--->params={}", BeanUtils.isNotEmpty(parameters)?parameters.toString():"");
		}
		try {
			// The filter is derived from the incoming request; only its sort list is overridden
			// below, so the other request parameters still apply.
			QueryFilter queryFilter = getQueryFilter(request);
			List<FieldSort> fieldSortList = new ArrayList<FieldSort>();
			//默认排序字段 SortOrder升序
			fieldSortList.add(new DefaultFieldSort("SN_"));
			// Second sort key, so rows sharing the same SN_ value come back ordered by creation
			// time rather than in arbitrary order.
			fieldSortList.add(new DefaultFieldSort("CREATE_TIME_"));
			queryFilter.setFieldSortList(fieldSortList);
			List<CategoryPo> categoryList = categoryRepository.query(queryFilter);
			// Wraps the list returned by the repository into the paged response type handed back
			// as data.
			APIPageList<CategoryPo> apiPageList = getAPIPageList(categoryList);
			result.setData(apiPageList);
		} catch (Exception e) {
			// Any failure in building the filter or querying leaves data unset and reports the
			// category error code instead.
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询分类标识", notes = "根据传入id查询，并返回分类标识表信息")
	@Override
	public APIResult<CategoryPo> get(
			@ApiParam(name = "categoryId", value = "分类标识id", required = true) @RequestParam(name = "categoryId", required = true) String categoryId) {
		APIResult<CategoryPo> result = new APIResult<CategoryPo>();
		try {
			// The local variable shadows the injected category field; only the repository is used
			// here.
			CategoryPo category = categoryRepository.get(categoryId);
			result.setData(category);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	/**
	 * 保存分类标识
	 */
	@ApiOperation(value = "保存分类标识", notes = "保存分类标识表", extensions = {
			@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> save(
			@ApiParam(name = "categoryPo", value = "分类标识对象", required = true) @RequestBody(required = true) CategoryPo categoryPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Persists through the domain object rather than the repository, which is only used
			// for reads.
			category.save(categoryPo);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CategoryProvider.save"));
			// The id is read from the same object after save, so whatever id save left on it is
			// returned to the caller as variable "id".
			result.addVariable("id", categoryPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "批量删除分类标识", notes = "批量删除分类标识", extensions = {
			@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "categoryIds", value = "分类标识id数组", required = true) @RequestParam(name = "categoryIds", required = true) String[] categoryIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to the domain object in one call; the success message is set only if that
			// call returns without throwing.
			category.delCascadeByIds(categoryIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CategoryProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	@Override
	public APIResult<Boolean> check(
			@ApiParam(name = "categoryId", value = "分类标识id", required = false) @RequestParam(name = "categoryId", required = false) String categoryId,
			@ApiParam(name = "categoryKey", value = "分类组key", required = true) @RequestParam(name = "categoryKey", required = true) String categoryKey) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// categoryId is optional and is passed through as null when absent; data carries the
			// repository's answer unchanged.
			Boolean keyExist = categoryRepository.isKeyExist(categoryId, categoryKey);
			result.setData(keyExist);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}
	
	
	@ApiOperation(value = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值")
	@Override
	public APIResult<Boolean> checkSn(
			@ApiParam(name = "categoryId", value = "分类标识id", required = false) @RequestParam(name = "categoryId", required = false) String categoryId,
			@ApiParam(name = "sn", value = "序号", required = false) @RequestParam(name = "sn", required = false) Integer sn) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// Two modes: with no sn, data stays unset and the value of getMaxSn is returned in
			// variables under key "sn"; with an sn, data holds whether it already exists.
			if(BeanUtils.isEmpty(sn)){//未传入sn 获取当前最大顺序号
				Map<String, Object> resultMap = new HashMap<String, Object>();
				Integer maxSn = categoryRepository.getMaxSn();
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{// 传入sn，校验sn是否存在
				// categoryId is optional here too and reaches the repository as null when not
				// supplied.
				Boolean snExist = categoryRepository.isSnExist(categoryId, sn);
				result.setData(snExist);
			}
			
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

}
