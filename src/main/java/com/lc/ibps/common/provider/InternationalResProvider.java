/*
 * Serves the resource tree that groups internationalized content: tree listing, lookup by id with
 * or without its content, save, cascading removal and a grouped fetch of all locales. Reads use
 * InternationalResRepository and writes use the InternationalRes domain object. findTreeData is
 * the one method that reshapes data: it appends a synthetic root node and sets each node's isLast
 * flag from the repository. Errors from every method are caught and reported through
 * setExceptionResult with the generic StateEnum.ERROR code rather than the international code the
 * other two providers use.
 */
package com.lc.ibps.common.provider;

import cn.hutool.json.JSONObject;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IInternationalResService;
import com.lc.ibps.common.international.domain.InternationalRes;
import com.lc.ibps.common.international.persistence.entity.InternationalResPo;
import com.lc.ibps.common.international.repository.InternationalResRepository;
import com.lc.ibps.common.vo.GetInternationalResWithContentVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 国际化资源树
 */
@Api(tags = "国际化资源树管理", value = "国际化资源树数据")
@Service
public class InternationalResProvider extends GenericProvider implements IInternationalResService {

	/**
	 * Read side, used by findTreeData, get, getWithContent and getLocales; it also supplies
	 * ROOT_ID and answers isLastNode.
	 */
	private InternationalResRepository internationalResRepository;

	/**
	 * Write side, used only by save and remove.
	 */
	private InternationalRes internationalRes;

	@Autowired
	public void setInternationalResRepository(InternationalResRepository internationalResRepository) {
		this.internationalResRepository = internationalResRepository;
	}

	@Autowired
	public void setInternationalRes(InternationalRes internationalRes) {
		this.internationalRes = internationalRes;
	}

	@ApiOperation(value = "国际化资源树树数据", notes = "国际化资源树树数据")
	@Override
	public APIResult<List<InternationalResPo>> findTreeData(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<InternationalResPo>> result = new APIResult<List<InternationalResPo>>();
		try {
			QueryFilter queryFilter = this.getQueryFilter(request);
			List<InternationalResPo> internationalResList = internationalResRepository.query(queryFilter);
			// When BeanUtils.isEmpty reports the query result empty, a new ArrayList replaces it
			// so the root node can still be appended below; an empty tree thus comes back as just
			// the root.
			if (BeanUtils.isEmpty(internationalResList)) {
				internationalResList = new ArrayList<InternationalResPo>();
			}
			// 根节点
			InternationalResPo root = new InternationalResPo();
			// The root is built fresh on each call from ROOT_ID and the fixed name I18nTree and is
			// not saved through the repository.
			root.setId(InternationalResRepository.ROOT_ID);
			root.setName("I18nTree");

			// Appended after the queried nodes, so the list keeps the query's order and ends with
			// the root.
			internationalResList.add(root);

			// isLastNode is asked once per node, root included, so a query returning 2 nodes leads
			// to 3 repository calls; the flag is stored as the string Y or N.
			for (InternationalResPo res : internationalResList) {
				res.setIsLast(internationalResRepository.isLastNode(res.getId()) ? "Y" : "N");
			}

			result.setData(internationalResList);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据id查询国际化资源树", notes = "根据id查询国际化资源树")
	@Override
	public APIResult<InternationalResPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<InternationalResPo> result = new APIResult<InternationalResPo>();
		try {
			InternationalResPo internationalResPo = internationalResRepository.get(id);
			result.setData(internationalResPo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据id查询国际化资源树与对应的国际化内容", notes = "根据id查询国际化资源树与对应的国际化内容")
	public APIResult<GetInternationalResWithContentVo> getWithContent(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<GetInternationalResWithContentVo> result = new APIResult<GetInternationalResWithContentVo>();
		try {
			// The repository builds the combined node-and-content object itself; this method only
			// wraps it, without the isLast logic of findTreeData.
			GetInternationalResWithContentVo vo = internationalResRepository.getWithContent(id);
			result.setData(vo);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存", notes = "保存国际化资源树信息", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> save(@ApiParam(name = "internationalResPo", value = "国际化资源树对象", required = true) @RequestBody(required = true) InternationalResPo internationalResPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// A null body fails at toString inside the try, so the save is skipped and an ERROR
			// result is returned.
			logger.info(" com.lc.ibps.common.provider.InternationalResProvider.save()--->internationalResPo: {}", internationalResPo.toString());
			internationalRes.save(internationalResPo);
			result.setMessage("保存国际化资源树成功");
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除", notes = "删除国际化资源树", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "国际化资源树ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Removal goes through deleteByCascade rather than a plain delete by ids; the message
			// is set only if that call returns normally.
			internationalRes.deleteByCascade(ids);
			result.setMessage("删除国际化资源树成功");
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "分组获取国际化资源树+内容", notes = "分组获取国际化资源树+内容", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<JSONObject> getLocales() {
		APIResult<JSONObject> result = new APIResult<JSONObject>();
		try {
			// Takes no input; the JSONObject built by the repository is returned as it is.
			result.setData(internationalResRepository.getLocales());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

}
