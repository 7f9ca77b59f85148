package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.international.persistence.entity.InternationalResPo;
import com.lc.ibps.common.vo.GetInternationalResWithContentVo;

import cn.hutool.json.JSONObject;
import io.swagger.annotations.ApiParam;

/**
 * 国际化资源树服务
 */
@RequestMapping("/international/res")
public interface IInternationalResService {

	/**
	 * 资源树（平铺列表，末尾为虚拟根节点 0）
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.POST)
	APIResult<List<InternationalResPo>> findTreeData(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询资源节点
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<InternationalResPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 按 id 查询资源节点及其内容
	 */
	@RequestMapping(value = "/getWithContent", method = RequestMethod.GET)
	APIResult<GetInternationalResWithContentVo> getWithContent(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 保存资源节点
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "internationalResPo", value = "国际化资源树对象", required = true) @RequestBody(required = true) InternationalResPo internationalResPo);

	/**
	 * 删除资源节点及其下级与内容
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "国际化资源树ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 按语言分组的全部文本
	 */
	@RequestMapping(value = "/getLocales", method = RequestMethod.GET)
	APIResult<JSONObject> getLocales();
}
