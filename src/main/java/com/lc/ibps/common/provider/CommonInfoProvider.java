/*
 * Serves read-only lookup endpoints returning constant lists for structure types, client statuses,
 * scopes, grant types, API grant types, API scopes and news statuses, plus a systemInfo endpoint
 * that assembles one map of runtime settings. systemInfo fills the map first from local properties
 * and the current request, then merges maps from the bpm, form and registration services and the
 * socket service, and finally an AI chat flag. Because putAll is used, a key returned by a later
 * source replaces the same key from an earlier one. Each lookup maps a failure to a StateEnum
 * error code instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.ai.config.AiChatConfigure;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.web.util.RequestUtil;
import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.server.provider.IRegService;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICommonInfoService;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.constant.StruType;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.components.upload.UploadStrategySelector;
import com.lc.ibps.components.upload.util.FileUploadUtil;
import com.lc.ibps.form.api.IFormInfoService;
import com.lc.ibps.socket.api.ISocketService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Api(tags = "常量信息", value = "常量信息")
@Service
public class CommonInfoProvider extends GenericProvider implements ICommonInfoService {

	private IBpmInfoService bpmInfoService;

	private IFormInfoService formInfoService;

	private IRegService regService;

	private ISocketService socketService;
	
	private UploadStrategySelector<AttachmentPo> uploadStrategySelector;
	
	/**
	 * When true, systemInfo leaves out the caller's ip and the app version; the property defaults
	 * to false, so both are included unless configured otherwise.
	 */
	@Value("${com.lc.ibps.common.ip-version.hidden:false}")
	private boolean hiddenIpVersion;
	
	/**
	 * Checked for emptiness before use in systemInfo; the isDify flag is only added when it is
	 * present.
	 */
	private AiChatConfigure aiChatConfigure;
	
	@Autowired
	public void setBpmInfoService(IBpmInfoService bpmInfoService) {
		this.bpmInfoService = bpmInfoService;
	}

	@Autowired
	public void setFormInfoService(IFormInfoService formInfoService) {
		this.formInfoService = formInfoService;
	}

	@Autowired
	public void setRegService(IRegService regService) {
		this.regService = regService;
	}

	@Autowired
	public void setSocketService(ISocketService socketService) {
		this.socketService = socketService;
	}

	@Autowired
	public void setUploadStrategySelector(UploadStrategySelector<AttachmentPo> uploadStrategySelector) {
		this.uploadStrategySelector = uploadStrategySelector;
	}
	
	@Autowired
	public void setAiChatConfigure(AiChatConfigure aiChatConfigure) {
		this.aiChatConfigure = aiChatConfigure;
	}

	@ApiOperation(value = "获取结构类型", notes = "获取结构类型")
	@Override
	public APIResult<StruType[]> findCategoryType() {
		APIResult<StruType[]> result = new APIResult<StruType[]>();
		try {
			// values() yields every StruType constant in declaration order, with no filtering.
			StruType[] types = StruType.values();
			result.setData(types);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取第三方状态类型", notes = "获取第三方状态类型")
	@Override
	public APIResult<List<ClientStatus>> findClientStatus() {
		APIResult<List<ClientStatus>> result = new APIResult<List<ClientStatus>>();
		try {
			List<ClientStatus> clientStatus = ClientStatus.getValidStatuses();
			result.setData(clientStatus);
		} catch (Exception e) {
			// Every auth-related lookup in this class reports failures under the same
			// ERROR_SYSTEM_AUTH code.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取第三方授权作用域枚举值", notes = "获取第三方授权作用域枚举值")
	@Override
	public APIResult<List<Scope>> findScopes() {
		APIResult<List<Scope>> result = new APIResult<List<Scope>>();
		try {
			List<Scope> scopeStatuses = Scope.getValidStatuses();
			result.setData(scopeStatuses);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取第三方授权授权类型", notes = "获取第三方授权授权类型")
	@Override
	public APIResult<List<GrantType>> findGrantTypes() {
		APIResult<List<GrantType>> result = new APIResult<List<GrantType>>();
		try {
			List<GrantType> grantTypes = GrantType.getValidStatuses();
			result.setData(grantTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取API授权类型", notes = "获取API授权类型")
	@Override
	public APIResult<List<ApiGrantType>> findApiGrantTypes() {
		APIResult<List<ApiGrantType>> result = new APIResult<List<ApiGrantType>>();
		try {
			List<ApiGrantType> grantTypes = ApiGrantType.list();
			result.setData(grantTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取Api授权类型", notes = "获取第三方授权授权类型")
	@Override
	public APIResult<List<ApiScope>> findApiScope() {
		APIResult<List<ApiScope>> result = new APIResult<List<ApiScope>>();
		try {
			List<ApiScope> apiScopes = ApiScope.list();
			result.setData(apiScopes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取公告状态", notes = "获取公告状态")
	@Override
	public APIResult<List<NewsStatus>> findNewsStatus() {
		APIResult<List<NewsStatus>> result = new APIResult<List<NewsStatus>>();
		try {
			List<NewsStatus> newsStatuses = NewsStatus.getValidStatuses();
			result.setData(newsStatuses);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取系统参数", notes = "获取系统参数")
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("maxUploadSize", AppUtil.getProperty("file.maxUploadSize", Long.class));
		// Passes 6 as the fallback value for the tenant key length property.
		info.put("tenantKeyLength", AppUtil.getProperty("db.tenant.key.length", Integer.class, 6));
		if(!hiddenIpVersion) {
			// Address of the client making the current request, resolved through RequestUtil.
			info.put("ip", RequestUtil.getIpAddr(this.getRequest()));
			info.put("version", AppUtil.getProperty("app.version"));
		}
		// 系统参数中指定文件保存类型
		info.put("defaultStoreType", FileUploadUtil.getSaveType());
		// 查找在系统参数中配置文件保存类型列表
		Set<String> uploadStoreTypes = uploadStrategySelector.getUploadStoreTypes();
		//上传文件支持类型
		info.put("uploadStoreTypes", uploadStoreTypes);
		// The bpm and form lookups each sit in their own try block: a thrown exception is
		// swallowed and an unsuccessful result is skipped, so systemInfo still returns a map
		// without their keys. Form keys are merged after bpm keys and override any duplicates.
		try {
			APIResult<Map<String, Object>> binfoResult = bpmInfoService.systemInfo();
			if (binfoResult.isSuccess()) {
				info.putAll(binfoResult.getData());
			}
		} catch (Exception e) {
			// 流程服务信息获取失败时忽略
		}
		try {
			APIResult<Map<String, Object>> finfoResult = formInfoService.systemInfo();
			if (finfoResult.isSuccess()) {
				info.putAll(finfoResult.getData());
			}
		} catch (Exception e) {
			// 表单服务信息获取失败时忽略
		}

		try {
			APIResult<Map<String, Object>> rinfoResult = regService.systemInfo();
			if (rinfoResult.isSuccess()) {
				info.putAll(rinfoResult.getData());
			}
			APIResult<Boolean> sinfoResult = socketService.enabled();
			if (sinfoResult.isSuccess()) {
				// Unboxes the socket service's data; a null value throws here and is caught below,
				// producing the error result.
				boolean enabled = sinfoResult.getData().booleanValue();
				info.put("socketEnabled", enabled);
				// Socket variables are merged only when the socket service reports it is enabled;
				// socketEnabled itself is added in both cases.
				if (enabled) {
					info.putAll(sinfoResult.getVariables());
				}
			}
			
			if(BeanUtils.isNotEmpty(aiChatConfigure)) {
				info.put("isDify", aiChatConfigure.isDify());
			}
			
			// Data is set only after every step in this block succeeds, so the caller receives
			// either the complete map or an error result.
			result.setData(info);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}

		return result;
	}


}
