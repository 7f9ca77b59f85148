/*
 * Exposes query, lookup and write operations on internationalized content entries as a Spring
 * service with Swagger metadata. Reads (paged query, get by id, leaf query) go straight to
 * InternationalContentRepository, while writes (save, remove, saveMultiple) go through the
 * InternationalContent domain object; both are set by the autowired setters before any call. Every
 * method builds a fresh APIResult and fills in data or a success message inside a try block. On
 * any Exception it hands the result to the inherited setExceptionResult with the
 * ERROR_INTERNATIONAL code and text, so failures come back inside the result instead of being
 * thrown.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IInternationalContentService;
import com.lc.ibps.common.international.domain.InternationalContent;
import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;
import com.lc.ibps.common.international.repository.InternationalContentRepository;
import com.lc.ibps.common.vo.AddInternationalContentVo;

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

/**
 * 国际化内容
 */
@Api(tags = "国际化内容管理", value = "国际化内容数据")
@Service
public class InternationalContentProvider extends GenericProvider implements IInternationalContentService {

	/**
	 * Read side, used only by query, get and queryLeafs.
	 */
	private InternationalContentRepository internationalContentRepository;

	/**
	 * Write side, used only by save, remove and saveMultiple; apart from these two injected
	 * collaborators the provider keeps no state between calls.
	 */
	private InternationalContent internationalContent;

	@Autowired
	public void setInternationalContentRepository(InternationalContentRepository internationalContentRepository) {
		this.internationalContentRepository = internationalContentRepository;
	}

	@Autowired
	public void setInternationalContent(InternationalContent internationalContent) {
		this.internationalContent = internationalContent;
	}

	@ApiOperation(value="国际化内容列表(分页条件查询)数据", notes = "国际化内容列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<InternationalContentPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required=true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<InternationalContentPo>> result = new APIResult<APIPageList<InternationalContentPo>>();
		try {
			// The request body is turned into a QueryFilter by the inherited getQueryFilter, and
			// the plain list from the repository is wrapped into an APIPageList by the inherited
			// getAPIPageList before being set as data.
			QueryFilter queryFilter = this.getQueryFilter(request);
			List<InternationalContentPo> data = internationalContentRepository.query(queryFilter);
			APIPageList<InternationalContentPo> apiPageData = this.getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="根据id查询国际化内容", notes = "根据id查询国际化内容")
	@Override
	public APIResult<InternationalContentPo> get(@ApiParam(name="id", value="查询id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<InternationalContentPo> result = new APIResult<InternationalContentPo>();
		try {
			// Whatever the repository returns is set as data unchanged; this method raises no
			// not-found error of its own.
			InternationalContentPo internationalContentPo = internationalContentRepository.get(id);
			result.setData(internationalContentPo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存", notes = "保存国际化内容信息", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> save(@ApiParam(name="internationalContentPo", value="国际化内容对象", required=true) @RequestBody(required = true) InternationalContentPo internationalContentPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Logging runs before the save; a null body throws at toString inside the try, so the
			// caller gets the ERROR_INTERNATIONAL result and the save is never reached.
			logger.info(" com.lc.ibps.common.provider.InternationalContentProvider.save()--->internationalContentPo: {}", internationalContentPo.toString());

			internationalContent.save(internationalContentPo);

			// The success message is looked up by key through I18nUtil and is set only after save
			// returned without throwing.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.InternationalContentProvider.saveSuccess"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="删除", notes = "删除国际化内容", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> remove(@ApiParam(name="ids", value="国际化内容ID数组", required=true) @RequestParam(name="ids", required=true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole ids array goes to the domain object in one call; the success message is
			// set only if that call does not throw.
			internationalContent.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.InternationalContentProvider.removeSuccess"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存", notes = "通过组装请求报文的方式一并保存同一个code的多条国际化内容数据", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> saveMultiple(@ApiParam(name="contentVo", value="添加国际化内容请求对象", required=true)@RequestBody(required = true) AddInternationalContentVo contentVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Saves the several content rows that share one code, as assembled in the request
			// object, through a single domain call, and reuses the saveSuccess message key of
			// save.
			internationalContent.saveMultiple(contentVo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.InternationalContentProvider.saveSuccess"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="只查询最底层的叶节点内容", notes = "只查询最底层的叶节点内容")
	@Override
	public APIResult<APIPageList<InternationalContentPo>> queryLeafs(@ApiParam(name="keyword", value = "查询关键词", required = false)@RequestParam(name="keyword", required = false)String keyword) {
		APIResult<APIPageList<InternationalContentPo>> result = new APIResult<APIPageList<InternationalContentPo>>();
		try {
			// keyword is optional and arrives as null when the parameter is absent; it is passed
			// unchanged to the repository, and the list is wrapped as in query but without any
			// QueryFilter.
			List<InternationalContentPo> data = internationalContentRepository.queryLeafs(keyword);
			result.setData(getAPIPageList(data));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

}
