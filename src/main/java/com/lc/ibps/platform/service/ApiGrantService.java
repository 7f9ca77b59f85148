/*
 * Decides whether a request may call an API and writes the verdict into the caller's APIResult
 * instead of returning it. An anonymous check looks up the API by app key, method, prefix and URI
 * and admits it when its scope is anonymous. The full check gathers grants for a user account
 * (direct, through roles, and through PC and app UI resources) and for a client id, then picks or
 * merges them by the configured permission mode. hasGrant then matches URL, method and prefix,
 * applying duplicate-submit and per-apiKey rate limits. Rate limiters live in a static map shared
 * by all instances, and URL-match and mobile-check results are held in local Caffeine caches.
 */
package com.lc.ibps.platform.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.google.common.util.concurrent.RateLimiter;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.cache.LocalCaffeineCacheEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.helper.RegDataToUser;
import com.lc.ibps.cloud.oauth.server.provider.IRegService;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.platform.config.AuthConfigure;
import com.lc.ibps.platform.config.MobileLoginConfig;
import com.lc.ibps.platform.config.PermissionConfig;
import com.lc.ibps.register.persistence.entity.RegDataPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 授权服务。
 */
@Component
public class ApiGrantService {
    
	private final static Logger logger = LoggerFactory.getLogger(ApiGrantService.class);
	
	/**
	 * One Guava RateLimiter per apiKey, shared by every instance and kept for the life of the JVM;
	 * getRateLimiter fills it.
	 */
	private final static Map<String, RateLimiter> rateLimiterCache = new ConcurrentHashMap<String, RateLimiter>() ;
	
	private AuthConfigure authConfigure;
	
	private MobileLoginConfig mobileLoginConfig;
	
	private PermissionConfig permissionConfig;
	
    private AuthClientRepository authClientRepository;
    
    private AuthAppApiRepository authApiRepository;
    
    private AuthApiGrantRepository authApiGrantRepository;
    
    private ResourcesRepository resourcesRepository;
    
	private AppresRepository appresRepository;
    
    private PartyRoleRepository partyRoleRepository;
    
	private RoleResourceRepository roleResourceRepository;
    
	private PartyUserRepository partyUserRepository;
    
	private IRegService regService;

	/**
	 * All dependencies come through setters, so each field stays null until Spring has called its
	 * setter.
	 */
	@Autowired
	public void setAuthConfigure(AuthConfigure authConfigure) {
		this.authConfigure = authConfigure;
	}
	
	@Autowired
	public void setMobileLoginConfig(MobileLoginConfig mobileLoginConfig) {
		this.mobileLoginConfig = mobileLoginConfig;
	}
	
	@Autowired
	public void setPermissionConfig(PermissionConfig permissionConfig) {
		this.permissionConfig = permissionConfig;
	}

	@Autowired
	public void setAuthClientRepository(AuthClientRepository authClientRepository) {
		this.authClientRepository = authClientRepository;
	}

	@Autowired
	public void setAuthApiRepository(AuthAppApiRepository authApiRepository) {
		this.authApiRepository = authApiRepository;
	}

	@Autowired
	public void setAuthApiGrantRepository(AuthApiGrantRepository authApiGrantRepository) {
		this.authApiGrantRepository = authApiGrantRepository;
	}

	@Autowired
	public void setResourcesRepository(ResourcesRepository resourcesRepository) {
		this.resourcesRepository = resourcesRepository;
	}

	@Autowired
	public void setAppresRepository(AppresRepository appresRepository) {
		this.appresRepository = appresRepository;
	}

	@Autowired
	public void setPartyRoleRepository(PartyRoleRepository partyRoleRepository) {
		this.partyRoleRepository = partyRoleRepository;
	}

	@Autowired
	public void setRoleResourceRepository(RoleResourceRepository roleResourceRepository) {
		this.roleResourceRepository = roleResourceRepository;
	}

	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}
	
	@Autowired
	public void setRegService(IRegService regService) {
		this.regService = regService;
	}

	/**
	 * 接口限流，超过每秒允许的请求数时抛出异常。
	 * @param env
	 * @param apiKey
	 * @param limit
	 * @param testLimit
	 * @param uri
	 */
	public void limiting(String env, String apiKey, Long limit, Long testLimit, String uri) {
		// The permits-per-second rate comes from the production or test limit, chosen by getLimit
		// from the active profile string.
		double limitReal = getLimit(env, limit, testLimit);
		if(logger.isDebugEnabled()) {
			logger.debug("Interface[{}] allowed {} requests for 1 second.", uri, limitReal);
		}
		RateLimiter limiter = getRateLimiter(limitReal, apiKey);
		// tryAcquire does not wait: it takes a permit at once or returns false, so a caller over
		// the rate fails immediately.
		boolean ok = limiter.tryAcquire();
		if(logger.isDebugEnabled()) {
			logger.debug("Current limiting is {}.", ok);
		}
		if(!ok) {
			// The exception text is formatted with the URI and also carries it, so callers can
			// tell which interface was throttled.
			throw new BaseException(StateEnum.ILLEGAL_INTERFACE_LIMITING.getCode(), String.format(StateEnum.ILLEGAL_INTERFACE_LIMITING.getText(), uri), uri);
		}
	}

	/**
     * 判断有无匿名的API授权权限。
     * <pre> 
     * </pre>
     * @param uri
     * @param result
     */
	public void hasAnonymousApiGrant(String appKey, String uri, String httpMethod, String apiPrefix, APIResult<Boolean> result) {
		// The API entry is looked up through a cache keyed by app key, HTTP method, prefix and
		// URI; with no entry or a blank scope the result is left as the caller set it.
		AuthAppApiPo po = authApiRepository.getByApiMethodPrefixUri4Cache(appKey, httpMethod, apiPrefix, uri);
		if(BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(po.getScope())) {
			// The scope is tested with a substring check, so a scope string holding several values
			// still counts if any part contains the anonymous value.
			if (po.getScope().contains(ApiScope.ANONYMOUS.getValue())) {
				// Data is set to true before limiting runs, so a throttled anonymous call keeps
				// data true and is marked only by the "limit" variable set to 0.
				result.setData(true);
				String env = AppUtil.getProperty("spring.profiles.active");	
				// Boolean.valueOf is true only for "true" in any case, so any other value of
				// app.limit turns limiting off.
				boolean isLimit = Boolean.valueOf(AppUtil.getProperty("app.limit", "true"));
				if(isLimit) {
					try {
						limiting(env, po.getApiKey(), po.getLimit(), po.getTestLimit(), uri);
					} catch (Exception e) {
						result.addVariable("limit", 0);
						return;
					}
				}
			} 
		}
		return;
    }
	
	/**
     * 判断有无接口授权权限。
     * <pre> 
     * </pre>
     * @param appKey
     * @param uri
     * @param clientId
     * @param account
     * @param result
     */
	public void hasApiGrant(String appKey, String uri, String clientId, String account, String httpMethod, String apiPrefix, APIResult<Boolean> result, List<AuthApiGrantPo> userAuthApiGrants, List<AuthApiGrantPo> clientAuthApiGrants) {
		
		if(logger.isDebugEnabled()){
    		logger.debug("Request grant parameter clientId={}, account={}.", clientId, account);
    	}
		
		// 传入的clientId，account都未具体值，则直接认为授权失败。
		if(StringUtil.isBlank(clientId) && StringUtil.isBlank(account)) {
			// At least one identity, user account or client id, is required; with neither the
			// request is rejected outright.
			throw new BaseException(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode(), StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getText());
		}
		
		// The permission mode picks how user and client grants combine below; only "exclusion" and
		// "un-exclusion" are accepted, in any case.
		final String permissionMode = AppUtil.getProperty("app.permission-mode", "exclusion");
		
		// 用户具有的API权限
		if(StringUtil.isNotBlank(account)) {
        	// The skip-internal flag is set just for this lookup and removed straight after, the
        	// same pairing used around every grant query here.
        	authApiGrantRepository.setSkipInternal();
        	// When an account is given, this replaces the caller-supplied user list; when it is
        	// blank the passed list is used as it stands in the mode checks below.
        	userAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.USER.getValue(), account, appKey, httpMethod, apiPrefix);
        	authApiGrantRepository.removeSkipInternal();
        	if(BeanUtils.isEmpty(userAuthApiGrants)) {
        		userAuthApiGrants = new ArrayList<AuthApiGrantPo>();
        	}
        	PartyUserPo user = null;
        	// An account that looks like a mobile number is first resolved through the
        	// registration service; if that fails or yields nothing, lookup falls back to the
        	// party user by account.
        	if(isMobile(account)){
    			APIResult<RegDataPo> regResult = regService.get(account);
    			if(regResult.isSuccess() && BeanUtils.isNotEmpty(regResult.getData())){
    				RegDataPo regDataPo =  regResult.getData();
    				user = RegDataToUser.toUser(regDataPo);
    			}
        	}
        	if(BeanUtils.isEmpty(user)){
        		user = partyUserRepository.getByAccount(account);
			}
        	if (BeanUtils.isNotEmpty(user)) {
        		// Role, PC-resource and app-resource grants are merged into the same list, so the
        		// user's effective grants are the union of all four sources.
        		loadByRoles(userAuthApiGrants, user, appKey, httpMethod, apiPrefix);
        		
        		// 用户具有授权的UI资源的接口权限
        		List<ResourcesPo> resources = resourcesRepository.findByUserId(user.getUserId(), false);
        		List<String> resAliases = new ArrayList<String>();
        		if(BeanUtils.isNotEmpty(resources)) {
        			for(ResourcesPo resource : resources) {
            			resAliases.add(resource.getAlias());
            		}
        		}
        		loadResGrants(userAuthApiGrants, resAliases, appKey, httpMethod, apiPrefix);
        		
        		// 用户具有授权的APP资源的接口权限
        		List<AppresPo> appResources = appresRepository.findByUserId(user.getUserId(), false);
        		List<String> appresAliases = new ArrayList<String>();
        		if(BeanUtils.isNotEmpty(appResources)) {
        			for (AppresPo resource : appResources) {
        				appresAliases.add(resource.getAlias());
        			}
        		}
        		loadResGrants(userAuthApiGrants, appresAliases, appKey, httpMethod, apiPrefix);
        	}
        }
        
		// 应用具有的API权限
		if(StringUtil.isNotBlank(clientId)) {
			// A client without the API scope is rejected before any of its grants are read.
			if(!authClientRepository.isValidScope4Cache(clientId, Scope.API.getValue())) {
				throw new BaseException(StateEnum.ILLEGAL_AUTH_CLIENT_API.getCode(), StateEnum.ILLEGAL_AUTH_CLIENT_API.getText());
			}
			
			authApiGrantRepository.setSkipInternal();
        	// As with the account, a given client id replaces the caller-supplied client list.
        	clientAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.CLIENT.getValue(), clientId, appKey, httpMethod, apiPrefix);
        	authApiGrantRepository.removeSkipInternal();
			if(BeanUtils.isEmpty(clientAuthApiGrants)) {
				clientAuthApiGrants = new ArrayList<AuthApiGrantPo>();
			}
			
		}
		
		// Exclusion mode does not merge: if the user has any grants only they are checked, and
		// client grants count only when the user list is empty, so a user whose grants miss the
		// URI stays unauthorised even if a client grant would match.
		if("exclusion".equalsIgnoreCase(permissionMode)) {
			if(BeanUtils.isNotEmpty(userAuthApiGrants)) {
	            hasGrant(account, httpMethod, apiPrefix, uri, result, userAuthApiGrants);
			} else if(BeanUtils.isNotEmpty(clientAuthApiGrants)) {
				hasGrant(clientId, httpMethod, apiPrefix, uri, result, clientAuthApiGrants);
			}
		} else if("un-exclusion".equalsIgnoreCase(permissionMode)) {
			// Removing then adding leaves one copy of each client grant at the end of the user
			// list; matching still uses the account as the cache identity, even when it is blank.
			userAuthApiGrants.removeAll(clientAuthApiGrants);
			userAuthApiGrants.addAll(clientAuthApiGrants);
			if(BeanUtils.isNotEmpty(userAuthApiGrants)) {
	            hasGrant(account, httpMethod, apiPrefix, uri, result, userAuthApiGrants);
			}
		} else {
			// Any other mode value is a configuration error and is reported with the offending
			// value.
			throw new BaseException(StateEnum.ERROR_SYSTEM_PERMISSION_MODULE.getCode(), String.format(StateEnum.ERROR_SYSTEM_PERMISSION_MODULE.getText(), permissionMode), permissionMode);
		}
    }
	
	/**
	 * 获取用户关联的角色下的接口权限。用户-->角色-->权限-->接口
	 * @param userAuthApiGrants
	 * @param user
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	protected void loadByRoles(List<AuthApiGrantPo> userAuthApiGrants, PartyUserPo user, String appKey, String httpMethod, String apiPrefix) {
		// Role aliases key the direct ROLE grants, while role ids key the role-to-resource links,
		// so both lists are built from the same roles.
		List<PartyRolePo> roles = partyRoleRepository.findRoleByUID(user.getUserId());
		List<String> roleAliases = new ArrayList<String>();
		for (PartyRolePo role : roles) {
			roleAliases.add(role.getRoleAlias());
		}
		
		List<String> roleIds = new ArrayList<String>();
		for (PartyRolePo role : roles) {
			roleIds.add(role.getId());
		}
		
		loadGrantByRoles(userAuthApiGrants, roleAliases, roleIds, appKey, httpMethod, apiPrefix);
	}
	
	/**
	 * 获取当前上下文角色下的接口权限。角色-->权限-->接口
	 * @param userAuthApiGrants
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	protected void loadByContextRoles(List<AuthApiGrantPo> userAuthApiGrants, String appKey, String httpMethod, String apiPrefix) {
		// Same as loadByRoles, but the roles come from the current request context instead of
		// being read for a stored user.
		List<DefaultPartyRolePo> roles = ContextUtil.getCurrentRole();
		List<String> roleAliases = new ArrayList<String>();
		for (DefaultPartyRolePo role : roles) {
			roleAliases.add(role.getRoleAlias());
		}
		
		List<String> roleIds = new ArrayList<String>();
		for (DefaultPartyRolePo role : roles) {
			roleIds.add(role.getId());
		}
		
		loadGrantByRoles(userAuthApiGrants, roleAliases, roleIds, appKey, httpMethod, apiPrefix);
	}

	/**
	 * 通过角色及角色下的资源加载接口权限
	 * @param userAuthApiGrants
	 * @param roleAliases
	 * @param roleIds
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	private void loadGrantByRoles(List<AuthApiGrantPo> userAuthApiGrants, List<String> roleAliases, List<String> roleIds, String appKey, String httpMethod, String apiPrefix) {
		// With no roles nothing is added, and none of the role or resource queries run.
		if(BeanUtils.isNotEmpty(roleIds)) { 
			// 角色是否具有授权的接口权限
			List<AuthApiGrantPo> roleAuthApiGrants = null;
			authApiGrantRepository.setSkipInternal();
			roleAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKeys(ApiGrantType.ROLE.getValue(), roleAliases, appKey, httpMethod, apiPrefix);
			authApiGrantRepository.removeSkipInternal();
			if(BeanUtils.isNotEmpty(roleAuthApiGrants)) {
				// removeAll drops every entry equal to a fetched grant before addAll appends the
				// fetched ones, so merging the same grants twice leaves a single copy of each.
				userAuthApiGrants.removeAll(roleAuthApiGrants);
				userAuthApiGrants.addAll(roleAuthApiGrants);
			}
			
			// 角色具有授权的PC的UI资源的接口权限
			List<RoleResourcePo> rolePcResources = roleResourceRepository.findByPcResRoleIds(roleIds);
			List<String> pcIds = new ArrayList<String>();
			for(RoleResourcePo roleResource : rolePcResources) {
				pcIds.add(roleResource.getResId());
			}
			
			List<ResourcesPo> resources = resourcesRepository.findByIds(pcIds);
			List<String> resAliases = new ArrayList<String>();
			if(BeanUtils.isNotEmpty(resources)) {
				for(ResourcesPo resource : resources) {
	    			resAliases.add(resource.getAlias());
	    		}
			}
			
			loadResGrants(userAuthApiGrants, resAliases, appKey, httpMethod, apiPrefix);
			
			// 角色具有授权的APP的UI资源的接口权限
			List<RoleResourcePo> roleAppResources = roleResourceRepository.findByAppResRoleIds(roleIds);
			List<String> appIds = new ArrayList<String>();
			for(RoleResourcePo roleResource : roleAppResources) {
				appIds.add(roleResource.getResId());
			}
			
			List<AppresPo> appResources =  appresRepository.findByIds(appIds);
			List<String> appresAliases = new ArrayList<String>();
			if(BeanUtils.isNotEmpty(appResources)) {
				for (AppresPo resource : appResources) {
					appresAliases.add(resource.getAlias());
				}
			}
			
			loadResGrants(userAuthApiGrants, appresAliases, appKey, httpMethod, apiPrefix);
		}
	}

	/**
	 * 通过UI资源下的授权接口
	 * @param userAuthApiGrants
	 * @param resAliases
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	private void loadResGrants(List<AuthApiGrantPo> userAuthApiGrants, List<String> resAliases, String appKey, String httpMethod, String apiPrefix) {
		// An empty alias list skips the query, so users or roles without resources add nothing.
		if(BeanUtils.isNotEmpty(resAliases)) {
			// 资源是否具有授权的接口权限
			List<AuthApiGrantPo> resAuthApiGrants = null;
			authApiGrantRepository.setSkipInternal();
			// Resource grants are keyed by resource alias, not by id.
			resAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKeys(ApiGrantType.RES.getValue(), resAliases, appKey, httpMethod, apiPrefix);
			authApiGrantRepository.removeSkipInternal();
			if(BeanUtils.isNotEmpty(resAuthApiGrants)) {
				userAuthApiGrants.removeAll(resAuthApiGrants);
				userAuthApiGrants.addAll(resAuthApiGrants);
			}
		}
	}
	
	/**
     * 判断API授权。条件：访问方式、URI前缀、URL。 
     * @param identify
     * @param httpMethod
     * @param apiPrefix
     * @param uri
     * @param result
     * @param authApiGrants
     */
    private void hasGrant(String identify, String httpMethod, String apiPrefix, String uri, APIResult<Boolean> result, List<AuthApiGrantPo> authApiGrants) {
    	// Read once per check and handed to limiting, where it chooses between production and test
    	// limits.
    	String env = AppUtil.getProperty("spring.profiles.active");		// 环境设置
	
		boolean isMatch = false;
        boolean isMatchMethodPrefix = false;
        // Duplicate-submit blocking needs both switches on, plus the grant's own flag set to "Y".
        boolean isLimitSubmitEnabled = authConfigure.isSubmitLimitEnabled();		// 是否启用防止重复提交
        boolean isLimitSubmit = authConfigure.isSubmitLimit();		// 是否防止重复提交
        boolean isLimit = Boolean.valueOf(AppUtil.getProperty("app.limit", "true"));	// 验证限流
        // True selects regex matching of the URI against the grant URL; false selects whole-URL
        // matching.
        boolean isRiskIgnore = Boolean.valueOf(AppUtil.getProperty("app.permission.risk.ignore", "true"));	// 是否按正则匹配URL，否则完整匹配

		if(StringUtil.isBlank(apiPrefix)) {
			// A blank request prefix is treated as "/", the same default a grant with no prefix
			// gets below.
			apiPrefix = "/";
		}
		
		final String cacheName = "app.permission";
		
        // Grants are tried in list order and the first one matching both URL and method/prefix
        // decides; if none match, the result is left untouched.
        for (AuthApiGrantPo authApiGrant : authApiGrants) {
        	isMatchMethodPrefix = false;
        	if(StringUtil.isNotBlank(authApiGrant.getSubmitContrl()) && logger.isDebugEnabled()) {
        		logger.debug("SubmitContrl => {}", authApiGrant.getSubmitContrl());
        	}
        	
        	// 判断URL的匹配权限
			if(isRiskIgnore) {
				isMatch = isMatchUrl(cacheName, identify, uri, authApiGrant);
        	} else {
        		isMatch = isMatchWholeUrl(cacheName, identify, uri, authApiGrant);
        	}
        	
        	// 判断访问方式以及URI前缀的权限
        	String method = Optional.ofNullable(authApiGrant.getHttpMethod()).orElse("");
    		String prefix = Optional.ofNullable(authApiGrant.getApiPrefix()).orElse("/");
        	// A request with no method and root prefix matches any grant's method and prefix;
        	// otherwise both must be equal ignoring case, e.g. request GET "/api" matches a grant
        	// "get" "/API", while a grant with no prefix matches only a "/" request.
        	if(StringUtil.isBlank(httpMethod) && "/".equals(apiPrefix)) {
        		isMatchMethodPrefix = true;
        	} else if(method.equalsIgnoreCase(httpMethod) && prefix.equalsIgnoreCase(apiPrefix)) {
        		isMatchMethodPrefix = true;
        	}
        	
        	if(isMatch && isMatchMethodPrefix) {
        		// 需要判断是否支持防重复提交验证
        		if(isLimitSubmitEnabled && isLimitSubmit && "Y".equalsIgnoreCase(authApiGrant.getSubmitContrl())) {
        			// A submit-controlled grant denies the call without taking a rate-limit
        			// permit.
        			result.setData(false);
        			result.addVariable("submit.limit", 0);
        		} else {
        			if(isLimit) {
        				try {
        					// A permit is taken only for the matching grant, using that grant's
        					// apiKey and its limits.
        					limiting(env, authApiGrant.getApiKey(), authApiGrant.getLimit(), authApiGrant.getTestLimit(), uri);
        				} catch (Exception e) {
        					result.setData(false);
        					result.addVariable("limit", 0);
        					return;
        				}
        			}
        			result.setData(true);
        		}
        		// The loop stops at the first match even when that match was denied, so later
        		// grants cannot overrule it.
        		break;
        	}
        }
    }
    
    /**
     * 判断URL的匹配权限（正则匹配），结果按URI、授权URL和标识缓存
     * @param cacheName
     * @param identify
     * @param uri
     * @param authApiGrant
     * @return
     */
    private boolean isMatchUrl(String cacheName, String identify, String uri, AuthApiGrantPo authApiGrant) {
    	boolean isMatch = false;
    	// The cache comes from the permission config, named there and sized with a duration in
    	// minutes.
    	Cache<String, Object> cache = getOrCreateCaffeineCache(permissionConfig.getCacheName(), permissionConfig.getMaximumSize(), permissionConfig.getDuration());
    	// For uri "/a/b", grant URL "/a/.*" and identity "alice" the key is
    	// "permission-url:/a/b:/a/.*:alice", so each identity gets its own cached result for the
    	// same pair.
    	String key = StringUtil.build("permission-url:", uri, ":", authApiGrant.getApiUrl() + ":",  identify);
    	Boolean cacheRtn = (Boolean)LocalCaffeineCacheEngine.get(cache, key);
		// A null lookup means a cache miss; a stored false is still a hit and is returned without
		// running the regex again.
		if(cacheRtn != null) {
			isMatch = cacheRtn;
		} else {
			isMatch = StringValidator.isMatchUrlReg(uri, authApiGrant.getApiUrl());
    		cache.put(key, isMatch);
    	}
		return isMatch;
    }
    
    /**
     * 判断URL的匹配权限，传进来的地址完全参与验证
     * @param cacheName
     * @param identify
     * @param uri
     * @param authApiGrant
     * @return
     */
    private boolean isMatchWholeUrl(String cacheName, String identify, String uri, AuthApiGrantPo authApiGrant) {
    	boolean isMatch = false;
    	Cache<String, Object> cache = getOrCreateCaffeineCache(permissionConfig.getCacheName(), permissionConfig.getMaximumSize(), permissionConfig.getDuration());
    	// The ":whole" suffix keeps whole-URL results apart from regex results in the same cache,
    	// so switching the matching mode never reuses the other matcher's answers.
    	String key = StringUtil.build("permission-url:", uri, ":", authApiGrant.getApiUrl() + ":",  identify + ":whole");
    	Boolean cacheRtn = (Boolean)LocalCaffeineCacheEngine.get(cache, key);
		if(cacheRtn != null) {
			isMatch = cacheRtn;
		} else {
			isMatch = StringValidator.isMatchWholeUrl(uri, authApiGrant.getApiUrl());
    		cache.put(key, isMatch);
    	}
		return isMatch;
    }
    
    /**
     * 判断是否是手机正则
     * @param identify
     * @return
     */
    private boolean isMobile(String identify) {
    	boolean isMatch = false;
    	// Results are cached per account string in the mobile-login cache, so the pattern check
    	// runs once per account until its entry expires.
    	Cache<String, Object> cache = getOrCreateCaffeineCache(mobileLoginConfig.getCacheName(), mobileLoginConfig.getMaximumSize(), mobileLoginConfig.getDuration());
    	Boolean cacheRtn = (Boolean)LocalCaffeineCacheEngine.get(cache, identify);
		if(cacheRtn != null) {
			isMatch = cacheRtn;
		} else {
			isMatch = StringValidator.isMobile(identify);
    		cache.put(identify, isMatch);
    	}
		return isMatch;
    }
    
    /**
     * 获取或者创建LocalCaffeineCacheEngine的Local Cache（Caffeine）。
     * <pre> 
     * </pre>
     * @param cacheName 缓存名
     * @param maximumSize 最大容量
     * @param duration 过期时长
     * @return
     */
    private Cache<String, Object> getOrCreateCaffeineCache(String cacheName, long maximumSize, long duration){
    	// Duration is always read as minutes; name, size and duration go straight to the cache
    	// engine.
    	return LocalCaffeineCacheEngine.getOrCreateCache(cacheName, maximumSize, duration, TimeUnit.MINUTES);
    }

	private RateLimiter getRateLimiter(double limit, String apiKey) {
		RateLimiter limiter = null;
		// Once an apiKey has a limiter it is reused as is, so a later change to that API's limit
		// has no effect on the existing limiter.
		if(rateLimiterCache.containsKey(apiKey)) {
			limiter = rateLimiterCache.get(apiKey);
			if(logger.isDebugEnabled()) {
				logger.debug("limiter ==> {}, {}, is old.", limiter, apiKey);
			}
		} else {
			// RateLimiter.create takes permits per second, e.g. a limit of 5 admits about five
			// tryAcquire calls each second.
			limiter = RateLimiter.create(limit);
			rateLimiterCache.put(apiKey, limiter);
			if(logger.isDebugEnabled()) {
				logger.debug("limiter ==> {}, {} is new, max requests is {} for 1 second.", limiter, apiKey, limit);
			}
		}
		return limiter;
	}
    
    /**
     * 获取限流请求量
     * @param env
     * @param limit
     * @param testLimit
     * @return
     */
	private double getLimit(String env, Long limit, Long testLimit) {
		// A substring test, so profiles such as "prod" or "preprod" use the production limit while
		// "dev" or "test" use testLimit.
		if(env.contains("prod")) {
			return limit.doubleValue();
		}
		return testLimit.doubleValue();
	}

}
