/*
 * Exposes desktop columns through API operations that split work between two injected
 * collaborators. Reads go to DesktopColumnRepository: paged queries, lookup by id or alias,
 * user-filtered lists, design-HTML parsing, grouping of columns into a map, and rendering a
 * column's HTML, data or option data. Writes go to the DesktopColumn domain object: save, batch
 * delete, template initialisation and the enable toggle. Every operation wraps its call in
 * try/catch and reports failures through setExceptionResult with the ERROR_SYSTEM_DESKTOP code and
 * text, so callers always get an APIResult back. Success messages are looked up through I18nUtil
 * by key.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.form.sql.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.api.IDesktopColumnMgrService;
import com.lc.ibps.common.api.IDesktopColumnService;
import com.lc.ibps.common.desktop.domain.DesktopColumn;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.repository.DesktopColumnRepository;
import com.lc.ibps.common.desktop.util.DesktopUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 桌面栏目 Provider 类
 * 
 */
@Api(tags = "桌面栏目管理", value = "桌面栏目管理")
@Service
public class DesktopColumnProvider extends GenericProvider implements IDesktopColumnService, IDesktopColumnMgrService {

	/**
	 * Read side: every query, lookup and rendering call goes through this repository.
	 */
	private DesktopColumnRepository desktopColumnRepository;
	/**
	 * Write side: save, deleteByIds, initDesktopColumn and setEnable go through this domain object
	 * rather than the repository.
	 */
	private DesktopColumn desktopColumn;

	@Autowired
	public void setDesktopColumnRepository(DesktopColumnRepository desktopColumnRepository) {
		this.desktopColumnRepository = desktopColumnRepository;
	}

	@Autowired
	public void setDesktopColumn(DesktopColumn desktopColumn) {
		this.desktopColumn = desktopColumn;
	}

	@ApiOperation(value = "桌面栏目列表(分页条件查询)数据", notes = "桌面栏目列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<DesktopColumnPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) 
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<DesktopColumnPo>> result = new APIResult<APIPageList<DesktopColumnPo>>();
		try {
			// No default sort is added here, so the order is whatever the filter built from the
			// request specifies.
			QueryFilter queryFilter = getQueryFilter(request);
			List<DesktopColumnPo> list = desktopColumnRepository.query(queryFilter);
			APIPageList<DesktopColumnPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取桌面栏目信息", notes = "根据是否管理员，当前用户id获取相关授权的桌面栏目信息")
	@Override
	public APIResult<List<DesktopColumnPo>> findDesktopColumnData(
			@ApiParam(name = "request", value = "传入请求json字符串", required = true) 
			@RequestBody(required = true) APIRequest request) {
		APIResult<List<DesktopColumnPo>> result = new APIResult<List<DesktopColumnPo>>();
		try {
			// A missing userId defaults to the empty string, which is turned into null on the
			// repository call below. A blank id is therefore passed on as "no user", while a
			// non-empty id is passed through unchanged.
			String userId = RequestUtil.getString(request, "userId", "");
			boolean isAdmin = RequestUtil.getBoolean(request, "isAdmin");
			// The parameter map comes from the base class's getRequest() rather than from the
			// APIRequest body. preview, getData and getOptionData, by contrast, build their maps
			// from the APIRequest.
			Map<String, Object> params = DesktopUtil.getParameterValueMap(super.getRequest());
			List<DesktopColumnPo> columnList = desktopColumnRepository.getDesktopColumnData(params, isAdmin, StringUtil.isNotEmpty(userId) ? userId : null);
			result.setData(columnList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询桌面栏目信息", notes = "根据传入id查询，并返回桌面栏目信息")
	@Override
	public APIResult<DesktopColumnPo> get(
			@ApiParam(name = "desktopColumnId", value = "桌面栏目id", required = true) 
			@RequestParam(name = "desktopColumnId", required = true) String desktopColumnId) {
		APIResult<DesktopColumnPo> result = new APIResult<DesktopColumnPo>();
		try {
			DesktopColumnPo desktopColumnPo = desktopColumnRepository.get(desktopColumnId);
			result.setData(desktopColumnPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取页面布局的html信息", notes = "根据页面设计html和栏目信息列表获取页面布局的html信息")
	@Override
	public APIResult<String> parserDesignHtml(
			@ApiParam(name = "designHtml", value = "页面设计html", required = true) @RequestParam(name = "designHtml", required = true) String designHtml, 
			@ApiParam(name = "columnList", value = "栏目信息列表", required = true) @RequestParam(name = "columnList", required = true) List<DesktopColumnPo> columnList) {
		APIResult<String> result = new APIResult<String>();
		try {
			// The design HTML and the column list are both handed to the repository, which returns
			// the resulting layout HTML as a single string.
			String parserDesignHtml = desktopColumnRepository.parserDesignHtml(designHtml, columnList);
			result.setData(parserDesignHtml);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取栏目分类对象列表", notes = "通过栏目列表获取栏目分类Map对象列表")
	@Override
	public APIResult<Map<String, List<DesktopColumnPo>>> getColumnMap(
			@ApiParam(name = "columnList", value = "栏目信息列表", required = true)
			@RequestParam(name = "columnList", required = true) List<DesktopColumnPo> columnList) {
		APIResult<Map<String, List<DesktopColumnPo>>> result = new APIResult<Map<String, List<DesktopColumnPo>>>();
		try {
			// The repository groups the given columns into a map of lists keyed by string; the
			// provider only wraps the map.
			Map<String, List<DesktopColumnPo>> columnMap = desktopColumnRepository.getColumnMap(columnList);
			result.setData(columnMap);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Signature
	@ApiOperation(value = "保存桌面栏目信息", notes = "保存桌面栏目信息", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Override
	public APIResult<Void> save(
			@ApiParam(name = "desktopColumnPo", value = "桌面栏目对象", required = true)
			@RequestBody(required = true) DesktopColumnPo desktopColumnPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The id is read from the object after save returns. The "id" variable therefore
			// reports whatever id the object holds once saving is done, and the message and
			// variable are set only if save does not throw.
			desktopColumn.save(desktopColumnPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.save"));
			result.addVariable("id", desktopColumnPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@Signature
	@ApiOperation(value = "批量删除桌面栏目信息", notes = "批量删除桌面栏目信息", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "desktopColumnIds", value = "桌面栏目id数组", required = true)
			@RequestParam(name = "desktopColumnIds", required = true) String[] desktopColumnIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids in the array go to the domain object in a single call, and the success
			// message is set only if that call completes.
			desktopColumn.deleteByIds(desktopColumnIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Signature
	@ApiOperation(value = "初始化桌面栏目", notes = "初始化桌面栏目", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Override
	public APIResult<Void> initTemplate() {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The fixed argument true is passed on every call; the endpoint takes no parameters of
			// its own.
			desktopColumn.initDesktopColumn(true);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.initTemplate"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "首页栏目明细页面", notes = "首页栏目明细页面")
	@Override
	public APIResult<String> preview(
			@ApiParam(name = "request", value = "传入请求json字符串", required = true) 
			@RequestBody(required = true) APIRequest request) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Unlike findDesktopColumnData, a missing desktopColumnId stays as the empty string
			// and is passed to the repository as-is.
			String desktopColumnId = RequestUtil.getString(request, "desktopColumnId", "");
			Map<String, Object> parameterValueMap = DesktopUtil.getParameterValueMap(request);
			String html = desktopColumnRepository.getHtmlById(desktopColumnId, parameterValueMap);
			result.setData(html);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "首页栏目明细页面", notes = "首页栏目明细页面")
	@Override
	public APIResult<String> getData(
			@ApiParam(name = "request", value = "传入请求json字符串", required = true) 
			@RequestBody(required = true) APIRequest request) {
		APIResult<String> result = new APIResult<String>();
		try {
			// The column is addressed by alias here, not by id as in preview.
			String alias = RequestUtil.getString(request, "alias", "");
			Map<String, Object> parameterValueMap = DesktopUtil.getParameterValueMap(request);
			String data = desktopColumnRepository.getColumnDataByAlias(alias, parameterValueMap);
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取首页栏目选项的值", notes = "获取首页栏目选项的值")
	@Override
	public APIResult<String> getOptionData(
			@ApiParam(name = "request", value = "传入请求json字符串", required = true) 
			@RequestBody(required = true) APIRequest request) {
		APIResult<String> result = new APIResult<String>();
		try {
			String alias = RequestUtil.getString(request, "alias", "");
			Map<String, Object> parameterValueMap = DesktopUtil.getParameterValueMap(request);
			Object o = desktopColumnRepository.getOptionDataByAlias(alias, parameterValueMap);
			// A String result is returned unchanged, and any other object is serialised to JSON
			// text. For example, a list of two maps becomes a two-element JSON array string, so
			// the response data is always a String.
			String data = o instanceof String ? (String)o : JacksonUtil.toJsonString(o);
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Signature
	@ApiOperation(value = "设置 流程代理 启用/禁用", notes = "设置 流程代理 启用/禁用", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Override
	public APIResult<Void> setEnable(
			@ApiParam(name = "desktopColumnId", value = "桌面栏目id", required = true)	
			@RequestParam(name = "desktopColumnId", required = true) String desktopColumnId,
			@ApiParam(name = "isEnabled", value = "是否启用", required = true)
			@RequestParam(name = "isEnabled", required = true) String isEnabled) {
		APIResult<Void> result = new APIResult<Void>();
		// Only the exact value "Y" picks the enable prefix; "N", "y" or anything else picks the
		// disable prefix. The prefix is looked up before the try block, so a failure in this
		// lookup is not turned into an error result.
		final String prefix = "Y".equals(isEnabled) ? I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.enable") : I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.disable");
		try {
			desktopColumn.setEnable(desktopColumnId, isEnabled);
			// The final message is the chosen prefix joined with the common setEnable message.
			result.setMessage(StringUtil.build(prefix, I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.setEnable")));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取有权限的栏目", notes = "获取有权限的栏目")
	@Override
	public APIResult<List<DesktopColumnPo>> findHashRightsColumn() {
		APIResult<List<DesktopColumnPo>> result = new APIResult<List<DesktopColumnPo>>();
		try {
			// The user comes from the current context rather than from a request parameter, so
			// each caller sees only the columns filtered for themselves.
			List<DesktopColumnPo> list = desktopColumnRepository.findByUserIdFilter(ContextUtil.getCurrentUserId());
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "检查是否重复标识", notes = "检查是否重复标识")
	@Override
	public APIResult<Boolean> checkCode(
			@ApiParam(name = "alias", value = "桌面栏目别名", required = true) 
			@RequestParam(name = "alias", required = true) String alias) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			DesktopColumnPo po = desktopColumnRepository.getByAlias(alias);
			// The result is inverted relative to "exists": false means the alias is already taken,
			// and the message names that alias. True means no column was found, so the alias can
			// be used.
			if (BeanUtils.isNotEmpty(po)) {
				result.setData(false);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.checkCode.exist", alias));
			} else {
				result.setData(true);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
}
