/*
 * Logs in to an external service for the current user and returns its token data. getDifyToken
 * reads a URL-typed system variable by the configured alias, checks its JSON against a schema, and
 * takes the base URL, login path, language and shared credentials from it. If the user owns a
 * private variable under a derived alias, that password is tried first with the user's email; a
 * rejected attempt falls back to the shared credentials. Any failure becomes an ERROR_SYSTEM_VARS
 * result.
 */
package com.lc.ibps.common.provider;

import com.google.common.collect.Maps;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.constants.VarsEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IOpenapiService;
import com.lc.ibps.common.system.persistence.entity.VarsPo;
import com.lc.ibps.common.system.repository.VarsRepository;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <pre> 
 * 描述：开放接口服务实现
 * </pre>
 */
@Api(tags = { "开放接口" }, value = "开放接口")
@Service
public class OpenapiProvider extends GenericProvider implements IOpenapiService {

	// Alias of the shared system variable, read from openapi.dify.default.alias, or "dify" when
	// that property is unset.
	@Value("${openapi.dify.default.alias:dify}")
	private String difyAlias;
	
	private VarsRepository varsRepository;

	@Autowired
	public void setVarsRepository(VarsRepository varsRepository) {
		this.varsRepository = varsRepository;
	}

	@SuppressWarnings("unchecked")
	@ApiOperation(value = "获取dify token", notes = "获取dify token")
	@Override
	public APIResult<Map<String, Object>> getDifyToken() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		try {
			
			//查询获取登录地址
			VarsPo varsPo = varsRepository.getByAlias(difyAlias);
			// A missing variable stops here, with the alias formatted into the message text and
			// also passed as an argument.
			if(BeanUtils.isEmpty(varsPo)){
				throw new BaseException(StateEnum.ERROR_SYSTEM_VARS_NULL.getCode(), String.format(StateEnum.ERROR_SYSTEM_VARS_NULL.getText(), difyAlias), difyAlias);
			}
			//只能为 URL类型
			String type = varsPo.getType();
			// The type is compared without regard to case, so "url" and "URL" both pass.
			if(!VarsEnum.URL.getCode().equalsIgnoreCase(type)){
				throw new BaseException(StateEnum.ERROR_SYSTEM_VARS_NOT_URL.getCode(), StateEnum.ERROR_SYSTEM_VARS_NOT_URL.getText());
			}
			String valueJson = varsPo.getValue();
			// Validation runs before parsing, so the keys read below follow the url-schema.json
			// layout; an invalid value throws and ends in the error result.
			JacksonUtil.validateJsonByFilePath("com/lc/ibps/system/persistence/entity/url-schema.json", valueJson);
			Map<String, Object> valueMap = JacksonUtil.toMap(valueJson);
			String baseUrl = MapUtil.getString(valueMap, "baseUrl");
			String loginUri = MapUtil.getString(valueMap, "loginUri");
			String language = MapUtil.getString(valueMap, "language");
			
			// Per-user alias built from the shared alias and the caller's account; the lookup
			// below asks for the private variable under that alias owned by the current user id.
			String alias = StringUtil.build(difyAlias, 4, ContextUtil.getCurrentUserAccount());
			
			VarsPo userVarsPo = varsRepository.getByAlias(alias, "private", ContextUtil.getCurrentUserId());
			String email = null;
			String password = null;
			boolean hasUserVars = false;
			// With no user variable, both email and password come from the shared value. With one,
			// the email is taken from the logged-in user's profile and only the password comes
			// from the user's variable.
			if(BeanUtils.isEmpty(userVarsPo)){
				email = MapUtil.getString(valueMap, "email");
				password = MapUtil.getString(valueMap, "password");
			}else{
				hasUserVars = true;
				String userValueJson = userVarsPo.getValue();
				Map<String, Object> userValueMap = JacksonUtil.toMap(userValueJson);
				email = ContextUtil.getCurrentUser().getEmail();
				password = MapUtil.getString(userValueMap, "password");
			}
			Map<String, Object> requestMap = Maps.newHashMap();
	        requestMap.put("email", email);
	        requestMap.put("password", password);
	        requestMap.put("language", language);
	        Map<String, Object> data = Maps.newHashMap();
	        Map<String, Object> cookies = Maps.newHashMap();
            // Posts the credentials map to baseUrl + loginUri, passing along the cookies map
            // created just above.
            String tokenStr = ApacheHttpClient.doPostReturnWithCookies(baseUrl + loginUri, null, requestMap, cookies);
            if(JacksonUtil.isJson(tokenStr)){
            	Map<String, Object> tokenMap = JacksonUtil.toMap(tokenStr);
	            String tokenResult = MapUtil.getString(tokenMap, "result");
	            if("success".equals(tokenResult)){
	            	data.put("baseUrl", baseUrl);
	            	// The token payload is the "data" entry of the response, looked up with the
	            	// cookies map as the third argument; its entries are merged next to baseUrl.
	            	Map<String, Object> dataMap = (Map<String, Object>)MapUtil.get(tokenMap, "data", cookies);
	            	data.putAll(dataMap);
	            }else{
	            	// A rejected login with the shared credentials is final; only a rejected
	            	// per-user login gets one retry.
	            	if(!hasUserVars){
	            		throw new BaseException(tokenStr);
	            	}
	            	// The retry swaps in only the shared email and password; the language already
	            	// in requestMap stays the same.
	            	email = MapUtil.getString(valueMap, "email");
					password = MapUtil.getString(valueMap, "password");
					requestMap.put("email", email);
			        requestMap.put("password", password);
			        // Fresh maps are created so that nothing from the failed attempt reaches the
			        // retry's result.
			        data = Maps.newHashMap();
			        cookies = Maps.newHashMap();
		            tokenStr = ApacheHttpClient.doPostReturnWithCookies(baseUrl + loginUri, null, requestMap, cookies);
		            if(!JacksonUtil.isJson(tokenStr)){
		            	throw new BaseException(tokenStr);
		            }
		            tokenMap = JacksonUtil.toMap(tokenStr);
		            tokenResult = MapUtil.getString(tokenMap, "result");
		            if("success".equals(tokenResult)){
		            	data.put("baseUrl", baseUrl);
		            	Map<String, Object> dataMap = (Map<String, Object>)MapUtil.get(tokenMap, "data", cookies);
		            	data.putAll(dataMap);
		            }else{
		            	throw new BaseException(tokenStr);
		            }
	            }
            }else{
            	// A non-JSON response body is thrown as the exception message and so surfaces in
            	// the error result.
            	throw new BaseException(tokenStr);
            }
			result.setData(data);
		} catch (Exception e) {
			// Every failure above, including schema validation and the login responses, becomes an
			// ERROR_SYSTEM_VARS result.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_VARS.getCode(), StateEnum.ERROR_SYSTEM_VARS.getText(), e);
		}
		return result;
	}

}
