package com.lc.ibps.identifier.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;
import com.lc.ibps.identifier.vo.BusinessIdentifierVo;

import io.swagger.annotations.ApiParam;

/**
 * 流水号查询与取号服务
 */
@RequestMapping("/identifier")
public interface IIdentifierService {

	/**
	 * 分页查询流水号
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<IdentityPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询流水号
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<IdentityPo> get(@ApiParam(name = "id", value = "流水号ID", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 按别名查询流水号
	 */
	@RequestMapping(value = "/getByAlias", method = RequestMethod.GET)
	APIResult<IdentityPo> getByAlias(@ApiParam(name = "alias", value = "流水号别名", required = true) @RequestParam(name = "alias", required = true) String alias);

	/**
	 * 按传入的规则预览编号
	 */
	@RequestMapping(value = "/test", method = RequestMethod.POST)
	APIResult<String> test(@ApiParam(name = "identityPo", value = "测试的数据", required = true) @RequestBody(required = true) IdentityPo identityPo);

	/**
	 * 流水号选择器数据（参数 queryName 按名称模糊查询）
	 */
	@RequestMapping(value = "/querySelectorData", method = RequestMethod.POST)
	APIResult<APIPageList<IdentityPo>> querySelectorData(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 全部流水号
	 */
	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<IdentityPo>> findAll();

	/**
	 * 取该别名的下一个编号
	 */
	@RequestMapping(value = "/getNextIdByAlias", method = RequestMethod.POST)
	APIResult<String> getNextIdByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias);

	/**
	 * 取该别名的下一个编号（可传自定义参数）
	 */
	@RequestMapping(value = "/nextIdByAlias", method = RequestMethod.POST)
	APIResult<String> nextIdByAlias(@ApiParam(name = "dynamicIdentifierVo", value = "参数", required = true) @RequestBody(required = true) BusinessIdentifierVo businessIdentifierVo);

	/**
	 * 预览该别名的下一个编号，不取号（表单预览用）
	 */
	@RequestMapping(value = "/testGetNextIdByAlias", method = RequestMethod.GET)
	APIResult<String> testGetNextIdByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias);

	/**
	 * 回滚该别名最近取的编号
	 */
	@RequestMapping(value = "/recoverByAlias", method = RequestMethod.POST)
	APIResult<Void> recoverByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias);

	/**
	 * 回滚带自定义参数取的编号
	 */
	@RequestMapping(value = "/recoverByAliasParams", method = RequestMethod.POST)
	APIResult<Void> recoverByAliasParams(@ApiParam(name = "dynamicIdentifierVo", value = "参数", required = true) @RequestBody(required = true) BusinessIdentifierVo businessIdentifierVo);
}
