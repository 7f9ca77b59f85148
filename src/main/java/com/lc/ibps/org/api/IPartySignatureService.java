package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.persistence.entity.PartySignaturePo;

import io.swagger.annotations.ApiParam;

/**
 * 签章服务
 */
@RequestMapping("/party/signature")
public interface IPartySignatureService {

	/**
	 * 签名表列表(分页条件查询)数据
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartySignaturePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 根据id查询签名表
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartySignaturePo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 保存
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "partySignaturePo", value = "签名表对象", required = true) @RequestBody(required = true) PartySignaturePo partySignaturePo);

	/**
	 * 删除
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "签名表ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 查询当前用户签名
	 */
	@RequestMapping(value = "/getDefault", method = RequestMethod.GET)
	APIResult<PartySignaturePo> getDefault(@ApiParam(name = "type", value = "签名类型", required = true) @RequestParam(name = "type", required = true) String type, @ApiParam(name = "last", value = "是否获取上一次的值", required = false) @RequestParam(name = "last", required = false, defaultValue="false") Boolean last);

	/**
	 * 查询用户签名
	 */
	@RequestMapping(value = "/getByUserId", method = RequestMethod.GET)
	APIResult<PartySignaturePo> getByUserId(@ApiParam(name = "type", value = "签名类型", required = false) @RequestParam(name = "type", required = false, defaultValue="picture") String type, @ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId);
}
