package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.constant.StruType;

/**
 * 常量信息与系统参数服务
 */
@RequestMapping("/common/info")
public interface ICommonInfoService {

	/** 分类的结构类型 */
	@RequestMapping(value = "/findCategoryType", method = RequestMethod.GET)
	APIResult<StruType[]> findCategoryType();

	/** 第三方状态类型 */
	@RequestMapping(value = "/findClientStatus", method = RequestMethod.GET)
	APIResult<List<ClientStatus>> findClientStatus();

	/** 第三方授权作用域 */
	@RequestMapping(value = "/findScopes", method = RequestMethod.GET)
	APIResult<List<Scope>> findScopes();

	/** 第三方授权类型 */
	@RequestMapping(value = "/findGrantTypes", method = RequestMethod.GET)
	APIResult<List<GrantType>> findGrantTypes();

	/** 接口授权类型 */
	@RequestMapping(value = "/findApiGrantTypes", method = RequestMethod.GET)
	APIResult<List<ApiGrantType>> findApiGrantTypes();

	/** 接口访问范围 */
	@RequestMapping(value = "/findApiScope", method = RequestMethod.GET)
	APIResult<List<ApiScope>> findApiScope();

	/** 公告状态 */
	@RequestMapping(value = "/findNewsStatus", method = RequestMethod.GET)
	APIResult<List<NewsStatus>> findNewsStatus();

	/** 系统参数：本服务与流程、表单、注册、消息推送服务的参数合并 */
	@RequestMapping(value = "/systemInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> systemInfo();
}
