/*
 * Exposes query, get, save and remove for the language definitions the system supports, as a
 * Spring service with Swagger metadata. Reads go to InternationalLangRepository and writes to the
 * InternationalLang domain object, both injected through setters. Each method wraps its work in
 * try/catch and reports any Exception through the inherited setExceptionResult with the
 * ERROR_INTERNATIONAL code, returning the result object instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IInternationalLangService;
import com.lc.ibps.common.international.domain.InternationalLang;
import com.lc.ibps.common.international.persistence.entity.InternationalLangPo;
import com.lc.ibps.common.international.repository.InternationalLangRepository;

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
 * 国际化语言
 */
@Api(tags = "国际化语言", value = "国际化语言")
@Service
public class InternationalLangProvider extends GenericProvider implements IInternationalLangService {

	/**
	 * Read side, used by query and get.
	 */
	private InternationalLangRepository internationalLangRepository;

	/**
	 * Write side, used by save and remove.
	 */
	private InternationalLang internationalLang;

	@Autowired
	public void setInternationalLangRepository(InternationalLangRepository internationalLangRepository) {
		this.internationalLangRepository = internationalLangRepository;
	}

	@Autowired
	public void setInternationalLang(InternationalLang internationalLang) {
		this.internationalLang = internationalLang;
	}

	@ApiOperation(value="国际化语言，用户自行定义当前系统支持什么语言列表(分页条件查询)数据", notes = "国际化语言，用户自行定义当前系统支持什么语言列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<InternationalLangPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required=true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<InternationalLangPo>> result = new APIResult<APIPageList<InternationalLangPo>>();
		try {
			// The request body becomes a QueryFilter via the inherited getQueryFilter, and the
			// repository list is wrapped into an APIPageList by getAPIPageList.
			QueryFilter queryFilter = this.getQueryFilter(request);
			List<InternationalLangPo> data = internationalLangRepository.query(queryFilter);
			APIPageList<InternationalLangPo> apiPageData = this.getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="根据id查询国际化语言，用户自行定义当前系统支持什么语言", notes = "根据id查询国际化语言，用户自行定义当前系统支持什么语言")
	@Override
	public APIResult<InternationalLangPo> get(@ApiParam(name="id", value="查询id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<InternationalLangPo> result = new APIResult<InternationalLangPo>();
		try {
			// The repository's return value is set as data as it is, with no not-found handling
			// here.
			InternationalLangPo internationalLangPo = internationalLangRepository.get(id);
			result.setData(internationalLangPo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存", notes = "保存国际化语言，用户自行定义当前系统支持什么语言信息", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> save(@ApiParam(name="internationalLangPo", value="国际化语言，用户自行定义当前系统支持什么语言对象", required=true) @RequestBody(required = true) InternationalLangPo internationalLangPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// A null body throws at toString inside the try and ends in the error result, so the
			// save is never reached.
			logger.info(" com.lc.ibps.common.provider.InternationalLangProvider.save()--->internationalLangPo: {}", internationalLangPo.toString());

			internationalLang.save(internationalLangPo);

			// The success text here is a fixed string rather than an I18nUtil lookup as in the
			// content provider, and it is set only when save did not throw.
			result.setMessage("保存国际化语言，用户自行定义当前系统支持什么语言成功");
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="删除", notes = "删除国际化语言，用户自行定义当前系统支持什么语言", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> remove(@ApiParam(name="ids", value="国际化语言，用户自行定义当前系统支持什么语言ID数组", required=true) @RequestParam(name="ids", required=true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to the domain object in one call; the message is set only after that call
			// returns normally.
			internationalLang.deleteByIds(ids);
			result.setMessage("删除国际化语言，用户自行定义当前系统支持什么语言成功");
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_INTERNATIONAL.getCode(), StateEnum.ERROR_INTERNATIONAL.getText(), e);
		}
		return result;
	}

}
