/*
 * Exposes management of third-party client authorizations as a service: listing, fetching, saving,
 * secret reset, deletion, and approval or rejection. Reads go through AuthClientRepository, while
 * writes and audits go through the injected AuthClient domain object. Non-super users are limited
 * to clients they created: query adds a creator filter, and the single-record paths call
 * isOwnClient or checkOwnClients first. Saving mails the configured admins, and each audit mails
 * the ids returned by the domain object, both through send2JMS. Every public method catches any
 * exception and reports it in the APIResult as an auth system error instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.auth.builder.AuthClientBuilder;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.domain.AuthClient;
import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IAuthClientMgrService;
import com.lc.ibps.common.api.IAuthClientService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags={"第三方授权管理"},value="第三方授权管理 ")
@Service
public class AuthClientProvider extends GenericProvider implements IAuthClientService, IAuthClientMgrService {
	// Used only by getAdmins, to turn admin account names into user ids.
	private IPartyUserService userService;
	private AuthClientRepository authClientRepository;
	// Domain object that performs the state changes (audit, reject, save, reset, delete), while
	// the repository field serves reads and checks.
	private AuthClient authClient;


	@ApiOperation(value = "【第三方授权】列表(分页条件查询)数据", notes = "【第三方授权】列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<AuthClientPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true)  @RequestBody(required=true)APIRequest request) {
		APIResult<APIPageList<AuthClientPo>> result = new APIResult<APIPageList<AuthClientPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// For non-super users the creator column must equal the current user id, so the page
			// holds only clients they created. Super users see every row the request matches.
			if(!ContextUtil.isSuper()){
				// 设置默认权限过滤
				queryFilter.addFilterWithRealValue("CREATE_BY_", ContextUtil.getCurrentUserId(), ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
			}
			List<AuthClientPo> authClientList=authClientRepository.query(queryFilter);
			// Post-processes the loaded list before paging. The same build step runs on the single
			// record in get.
			AuthClientBuilder.build(authClientList);
			APIPageList<AuthClientPo> pageList = getAPIPageList(authClientList);
			result.setData(pageList);
		} catch (Exception e) {
			// Any failure, including one from building the filter, yields an error result with the
			// auth error code rather than an exception to the caller.
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(),StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "【第三方授权】选择器列表(分页条件查询)数据", notes = "【第三方授权】选择器列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<AuthClientPo>> queryForSelector(@ApiParam(name="request",value="传入查询请求json字符串",required=true)  @RequestBody(required=true)APIRequest request) {
		// 仅显示审核通过的授权id
		request.addParameters(new APIRequestParameter("Q^STATUS_^S", ClientStatus.EFFECT.getValue()));
		// Adds the effective-status filter to the caller's own request object, then reuses query.
		// The creator filter for non-super users therefore still applies on top of the status
		// filter.
		return query(request);
	}

	@ApiOperation(value = "查询第三方授权", notes = "根据传入id查询，并返回第三方授权信息")
	@Override
	public APIResult<AuthClientPo> get(@ApiParam(name="authClientId", value="第三方授权id", required=true)  @RequestParam(name="authClientId", required=true)String authClientId) {
		APIResult<AuthClientPo> result = new APIResult<AuthClientPo>();
		try {
			AuthClientPo authClient= authClientRepository.get(authClientId);
			// A record created by someone else, or a missing one, is blanked to null. A non-owner
			// thus gets the same empty data as for an unknown id.
			if(!isOwnClient(authClient)){
				authClient = null;
			}
			AuthClientBuilder.build(authClient);
			result.setData(authClient);
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "审核第三方授权", notes = "审核第三方授权", extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> doAudit(@ApiParam(name="authClientPo", value="第三方授权对象",required=true)  @RequestBody(required=true) AuthClientPo authClientPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			String currentUserId = ContextUtil.getCurrentUserId();
			// 通过处理cause为空
			if(StringUtil.isEmpty(authClientPo.getCause())) {
				String uid =authClient.audit(currentUserId, authClientPo);
				// The single id returned by audit is the only receiver of the approval mail.
				send2JMS(Arrays.asList(uid), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.contentPass"));
			} else {
				// 不通过时cause必填，并且为原因
				String cause = authClientPo.getCause();
				String uid =authClient.reject(currentUserId, cause,authClientPo.getExpireTime(), authClientPo);
				// The rejection mail body is the localized not-passed template built with the
				// cause.
				send2JMS(Arrays.asList(uid), StringUtil.build(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.contentNoPass"),cause));
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.doAudit"));
			// The request's id is echoed back so the caller can refer to the audited client.
			result.addVariable("id", authClientPo.getId());
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "批量审核第三方授权", notes = "批量审核第三方授权",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> doAuditBatch(@ApiParam(name="authClientIds", value="第三方授权id数组",required=true)  @RequestParam(name="authClientIds",required=true) String[] authClientIds,
										@ApiParam(name="nopass", value="不通过标识",required=false)  @RequestParam(name="nopass",required=false) String nopass,
										@ApiParam(name="cause", value="不通过原因",required=false)  @RequestParam(name="cause",required=false,defaultValue="审核不通过") String cause,
										@ApiParam(name="expireTime", value="过期日期,例如2019-11-11",required=false)  @RequestParam(name="expireTime",required=false) String expireTime) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			String currentUserId = ContextUtil.getCurrentUserId();
			Date expire = null;
			// expireTime is optional. When given it must match yyyy-MM-dd, so "2019-11-11" parses
			// to the start of that day. A value that fails to parse throws and ends in the error
			// result before any audit runs.
			if(BeanUtils.isNotEmpty(expireTime)){
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				expire = simpleDateFormat.parse(expireTime);
			}
			// 通过处理nopass为空
			if(StringUtil.isEmpty(nopass)) {
				// All ids are approved in one call, and the returned list of ids receives the
				// approval mail.
				List<String> uids = authClient.audit(currentUserId, authClientIds,expire, null);
				send2JMS(uids, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.contentPass"));
			} else {
				// 不通过时cause必填，并且为原因
				List<String> uids = authClient.reject(currentUserId, authClientIds,cause,expire, null);
				send2JMS(uids, StringUtil.build(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.contentNoPass"),cause));
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.doAuditBatch"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "保存第三方授权", notes = "保存第三方授权信息",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name="authClientPo", value="第三方授权对象",required=true)  @RequestBody(required=true) AuthClientPo authClientPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// An id marks an update, so only then must the current user own the existing record. A
			// new record has no id yet to check.
			if(StringUtil.isNotEmpty(authClientPo.getId())){
				checkOwnClients(authClientPo.getId());
			}
			// Runs before the status change and the save, so an exception here ends in the error
			// result with nothing saved.
			authClientRepository.exist(authClientPo.getId(), authClientPo.getClientKey());
			// Every save, including an edit of an existing client, puts the client back into
			// pending status to await audit.
			authClientPo.setStatus(ClientStatus.PEDDING.getValue());
			authClient.save(authClientPo);
			// Notifies the configured admins that a client was submitted for audit.
			send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.contentJoin"));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.save"));
			// The id is read after save, so for a new client it carries whatever id the save step
			// left on the object.
			result.addVariable("id", authClientPo.getId());
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "密钥重置", notes = "密钥重置",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> reset(@ApiParam(name="authClientId", value="第三方授权id", required=true)  @RequestParam(name="authClientId",required=true)String authClientId,
								 @ApiParam(name="clientSecret", value="授权密钥", required=true)  @RequestParam(name="clientSecret",required=true)String clientSecret) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Ownership is checked before the secret is replaced. A non-owner gets the
			// object-does-not-exist error and the secret is untouched.
			checkOwnClients(authClientId);
			authClient.reset(authClientId,clientSecret);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.reset"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@ApiOperation(value = "删除(批量)", notes = "删除【第三方授权】记录",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl", value="Y")})})
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name="authClientIds", value="第三方授权id数组",required=true)  @RequestParam(name="authClientIds",required=true)String[] authClientIds ) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// For a non-super user, every id is checked before deletion. One id they did not
			// create aborts the whole batch, and nothing is removed.
			checkOwnClients(authClientIds);
			authClient.deleteByIds(authClientIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(),e);
		}
		return result;
	}

	@Autowired
	public void setUserService(IPartyUserService userService) {
		this.userService = userService;
	}

	@Autowired
	public void setAuthClientRepository(AuthClientRepository authClientRepository) {
		this.authClientRepository = authClientRepository;
	}

	@Autowired
	public void setAuthClient(AuthClient authClient) {
		this.authClient = authClient;
	}

	// Reads the comma-separated admin.account property, defaulting to admin, and looks up each
	// account. For "admin,ops" it makes two lookups, replaces each entry that resolves to a user
	// with that user's id in place, and returns the array as mail receivers.
	private List<String> getAdmins() {
		String accounts = AppUtil.getProperty("admin.account", "admin");
		String[] accountsArr = accounts.split(",");
		User u = null;
		for (int i = 0, len = accountsArr.length; i < len; i++) {
			u = userService.getByAccount(accountsArr[i]);
			if (!BeanUtils.isEmpty(u)) {
				accountsArr[i] = u.getUserId();
			}
		}
		return Arrays.asList(accountsArr);
	}

	/**
	 * 非超级管理员只能查看、改动自己申请的第三方授权，同列表的权限过滤
	 */
	private boolean isOwnClient(AuthClientPo authClientPo) {
		String currentUserId = ContextUtil.getCurrentUserId();
		// Super users pass for any record, even null. Otherwise the record must exist, a current
		// user id must be present, and it must equal the record's creator.
		return ContextUtil.isSuper() || (BeanUtils.isNotEmpty(authClientPo) && StringUtil.isNotEmpty(currentUserId) && currentUserId.equals(authClientPo.getCreateBy()));
	}

	// Varargs, so one id (save, reset) or an array (remove) can be checked. A failure is reported
	// as object-does-not-exist with the id formatted into the text, which does not reveal whether
	// the client exists.
	private void checkOwnClients(String... authClientIds) {
		for (String authClientId : authClientIds) {
			if (!isOwnClient(authClientRepository.get(authClientId))) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode(), String.format(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getText(), authClientId), authClientId);
			}
		}
	}

	// Sends through the message queue as an HTML mail with the localized subject. The sender
	// values and null arguments are passed as they stand.
	private void send2JMS(List<String> receivers, String content) {
		MessageQueueProductorUtil.send("-1", "System", MessageType.MAIL.value(), receivers, null, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthClientProvider.subject"), content, ContentType.HTML.name(), null, null);
	}

}
