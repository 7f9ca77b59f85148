/*
 * Serves the interface-authorization endpoints: listing and fetching grants, looking up effective
 * grants, recording API calls, approving or rejecting grants, saving and applying for grants,
 * deleting them, and queueing a task that adds all APIs to a grant holder. Reads go straight to
 * AuthApiGrantRepository, while state changes go through the AuthApiGrant domain object. After an
 * audit or an application, a mail message is queued through MessageQueueProductorUtil, either to
 * the applicant ids returned by the domain call or to the admins resolved in getAdmins. Every
 * public method builds an APIResult and catches any exception, turning it into an
 * ERROR_SYSTEM_AUTH result instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.persistence.vo.AuthApiGrantVo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.api.IAuthApiGrantMgrService;
import com.lc.ibps.common.api.IAuthApiGrantService;
import com.lc.ibps.common.log.utils.LogUtils;
import com.lc.ibps.common.runner.GrantApiRunner;
import com.lc.ibps.org.util.PartyTransferUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：IAuthApiGrant Provider 接口对外提供实现
 * </pre>
 */
@Api(tags = "接口授权管理", value = "接口授权管理 ")
@Service
public class AuthApiGrantProvider extends GenericProvider implements IAuthApiGrantService, IAuthApiGrantMgrService {

    /**
     * Setter injection; the three collaborators must be set before any endpoint is called.
     */
    @Autowired
    public void setAuthApiGrantRepository(AuthApiGrantRepository authApiGrantRepository) {
        this.authApiGrantRepository = authApiGrantRepository;
    }

    @Autowired
    public void setUserService(IPartyUserService userService) {
        this.userService = userService;
    }

    @Autowired
    public void setAuthApiGrant(AuthApiGrant authApiGrant) {
        this.authApiGrant = authApiGrant;
    }

    /**
     * Reads use the repository and state changes use authApiGrant, while userService is used only
     * by getAdmins to turn admin accounts into user ids.
     */
    private AuthApiGrantRepository authApiGrantRepository;
    private IPartyUserService userService;
    private AuthApiGrant authApiGrant;


    /**
     * 接口授权列表数据
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "接口授权列表数据", notes = "接口授权列表数据")
    @Override
    public APIResult<APIPageList<AuthApiGrantPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<AuthApiGrantPo>> result = new APIResult<APIPageList<AuthApiGrantPo>>();
        try {
            // getQueryFilter turns the request JSON into a filter, and getAPIPageList wraps the
            // returned rows as a page; on failure the result keeps no data and carries the error
            // instead.
            QueryFilter queryFilter = getQueryFilter(request);
            List<AuthApiGrantPo> authApiGrantList = authApiGrantRepository.query(queryFilter);
            APIPageList<AuthApiGrantPo> pageList = getAPIPageList(authApiGrantList);
            result.setData(pageList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 查询
     *
     * @param authApiGrantId
     * @return
     */
    @ApiOperation(value = "查询", notes = "根据传入id查询，并返回接口授权信息")
    @Override
    public APIResult<AuthApiGrantPo> get(@ApiParam(name = "authApiGrantId", value = "接口授权id", required = true) @RequestParam(name = "authApiGrantId", required = true) String authApiGrantId) {
        APIResult<AuthApiGrantPo> result = new APIResult<AuthApiGrantPo>();
        try {
            // This local shadows the authApiGrant field, so inside this method the name refers to
            // the fetched record and not to the domain object.
            AuthApiGrantPo authApiGrant = authApiGrantRepository.get(authApiGrantId);
            result.setData(authApiGrant);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 查询生效的接口授权
     *
     * @param grantType
     * @param grantKey
     * @return
     */
    @ApiOperation(value = "查询生效的接口授权", notes = "根据传入授权类型及授权标识查询，并返回生效的接口授权信息")
    @Override
    public APIResult<List<AuthApiGrantPo>> findByGrantTypeGrantKey(@ApiParam(name = "grantType", value = "接口授权类型", required = true) @RequestParam(name = "grantType", required = true) String grantType, @ApiParam(name = "grantKey", value = "接口授权标识", required = true) @RequestParam(name = "grantKey", required = true) String grantKey) {
        APIResult<List<AuthApiGrantPo>> result = new APIResult<List<AuthApiGrantPo>>();
        try {
            // Only grants whose status equals ClientStatus.EFFECT are returned, so pending or
            // rejected grants for the same type and key are left out.
            List<AuthApiGrantPo> authApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(grantType, grantKey, ClientStatus.EFFECT.getValue());
            result.setData(authApiGrants);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 记录接口调用
     * 根据传入接口地址，记录接口调用情况
     * 应用接入标识、用户账号至少必填一个参数
     *
     * @param authApiInvokePo
     * @return
     */
    @ApiOperation(value = "记录接口调用", notes = "根据传入接口地址，记录接口调用情况。应用接入标识、用户账号至少必填一个参数.", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> logApiInvoke(@ApiParam(name = "authApiInvokePo", value = "接口记录对象", required = true) @RequestBody(required = true) AuthApiInvokePo authApiInvokePo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // At least one of clientKey and account must be non-blank, otherwise a BaseException
            // is thrown; the catch below reports it through setExceptionResult like any other
            // failure.
            if (StringUtil.isBlank(authApiInvokePo.getClientKey()) && StringUtil.isBlank(authApiInvokePo.getAccount()))
                throw new BaseException(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode(), StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getText());

            // 排除自身
            if (authApiInvokePo.getUri().endsWith("log/apiInvoke"))
                return result;

            LogUtils.saveLog(authApiInvokePo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 审核接口授权
     *
     * @param authApiGrantPo
     * @return
     */
    @ApiOperation(value = "审核接口授权", notes = "审核接口授权", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> doAudit(@ApiParam(name = "authApiGrantPo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantPo authApiGrantPo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // The reviewer is the current user from the request context and is passed to both the
            // audit and the reject call.
            String currentUserId = ContextUtil.getCurrentUserId();

            // An empty cause means approve, and any non-empty cause means reject with that text;
            // for example, cause "scope too wide" goes to reject, and the mail body is the
            // contentNoPass message built together with that cause.
            if (StringUtil.isEmpty(authApiGrantPo.getCause())) {
                // The domain call returns the single user id to notify, which becomes a
                // one-element receiver list for the mail.
                String uid = authApiGrant.audit(currentUserId, authApiGrantPo);
                this.send2JMS(Arrays.asList(new String[]{uid}), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentPass"));
            } else {
                String cause = authApiGrantPo.getCause();
                String uid = authApiGrant.reject(currentUserId, cause, authApiGrantPo);
                this.send2JMS(Arrays.asList(new String[]{uid}), StringUtil.build(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentNoPass"), cause));
            }

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.doAudit"));
            // The id of the submitted record is echoed back as the "id" variable.
            result.addVariable("id", authApiGrantPo.getId());
        } catch (Exception e) {
            // Unlike most methods here, this one fills state, message and cause directly and logs
            // the stack trace under the endpoint path.
            result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
            result.setMessage(StateEnum.ERROR_SYSTEM_AUTH.getText());
            result.setCause(e.getMessage());
            logger.error("/auth/api/grant/doAudit", e);
        }
        return result;
    }

    /**
     * 审核通过指定授权类型或者授权标识的全部接口
     *
     * @return
     */
    @ApiOperation(value = "审核通过指定授权类型或者授权标识的全部接口", notes = "审核通过指定授权类型或者授权标识的全部接口", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> passAllByRole(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody APIRequest request) {
        APIResult<Void> result = new APIResult<Void>();

        try {
            QueryFilter queryFilter = getQueryFilter(request);
            Map<String, Object> params = queryFilter.getParams();
            // A fallback grant type is read from the GRANT_TYPE_ entry of the filter params;
            // Map.get yields null when the entry is absent.
            String grant_type_ = (String) params.get("GRANT_TYPE_");

            // The request's "grantType" parameter wins over the filter value; if the parameter is
            // absent, the GRANT_TYPE_ value is used, which may be null when both are missing.
            String grantType = RequestUtil.getString(request, "grantType", grant_type_);

            authApiGrant.passAllByRole(grantType);

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.passAllByRole"));
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
            result.setMessage(StateEnum.ERROR_SYSTEM_AUTH.getText());
            result.setCause(e.getMessage());
            // Failures are logged under the endpoint path, in addition to the error set on the
            // result.
            logger.error("/auth/api/grant/passAllByRole", e);
        }
        return result;
    }

    /**
     * 批量审核接口授权
     *
     * @param authApiGrantIds --
     * @return
     */
    @ApiOperation(value = "批量审核接口授权", notes = "批量审核接口授权", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> doAuditBatch(@ApiParam(name = "authApiGrantIds", value = "审核接口授权id数组", required = true) @RequestParam(name = "authApiGrantIds", required = true) String[] authApiGrantIds, @ApiParam(name = "nopass", value = "不通过标识", required = false) @RequestParam(name = "nopass", required = false) String nopass, @ApiParam(name = "cause", value = "不通过原因", required = false) @RequestParam(name = "cause", required = false) String cause) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            String currentUserId = ContextUtil.getCurrentUserId();

            // Approval happens only when both nopass and cause are blank; for example, nopass "Y"
            // with no cause rejects every id, and the cause is then null.
            if (StringUtil.isBlank(nopass) && StringUtil.isBlank(cause)) {
                // The domain call returns the user ids to notify, and the whole list becomes the
                // mail receivers.
                List<String> uids = authApiGrant.audit(currentUserId, authApiGrantIds);
                this.send2JMS(uids, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentPass"));
            } else {
                List<String> uids = authApiGrant.reject(currentUserId, authApiGrantIds, cause);
                this.send2JMS(uids, StringUtil.build(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentNoPass"), cause));
            }
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.doAuditBatch"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 保存
     *
     * @param authApiGrantPo
     * @return
     */
    @ApiOperation(value = "保存", notes = "保存接口授权信息", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> save(@ApiParam(name = "authApiGrantPo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantPo authApiGrantPo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // Status is forced to PEDDING whatever the client sent, so every saved grant has to be
            // audited before it can show up as effective in findByGrantTypeGrantKey.
            authApiGrantPo.setStatus(ClientStatus.PEDDING.getValue());
            authApiGrant.save(authApiGrantPo);

            // Admins are mailed only after the save call returns; if the save throws, no message
            // is sent.
            this.send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentJoin"));

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.save"));
            // id and grantKey are read after the save, so the response carries the values as the
            // save left them on the object; grantKey is returned under the name "clientKey".
            result.addVariable("id", authApiGrantPo.getId());
            result.addVariable("clientKey", authApiGrantPo.getGrantKey());
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 申请接口授权
     *
     * @param apiArrayStr
     * @param grantType
     * @param grantKey
     * @return
     */
    @ApiOperation(value = "申请接口授权", notes = "申请接口授权", hidden = true, extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> grant(@ApiParam(name = "apiArrayStr", value = "接口授权对象列表-Json数组字符串，例子：[{\"appKey\":\"ibps_platform_v3\",\"apiKey\":\"user_query\",\"apiUri\":\"/user/query\",\"limit\":\"120\",\"testLimit\":\"60\"}]", required = true) @RequestParam(name = "apiArrayStr", required = true) String apiArrayStr, @ApiParam(name = "grantType", value = "授权标识", required = true) @RequestParam(name = "grantType", required = true) String grantType, @ApiParam(name = "grantKey", value = "授权标识", required = true) @RequestParam(name = "grantKey", required = true) String grantKey) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // apiArrayStr is the JSON array of API entries described in the parameter docs, and it
            // is handed to the domain object unparsed.
            authApiGrant.grant(grantType, grantKey, apiArrayStr);

            // This variant mails the admins for every grant type, unlike the body-based overload
            // below.
            this.send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentJoin"));

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.grant"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 申请接口授权
     *
     * @param authApiGrantVo
     * @return
     */
    @ApiOperation(value = "申请接口授权", notes = "申请接口授权", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> grant(@ApiParam(name = "authApiGrantVo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantVo authApiGrantVo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            authApiGrant.grant(authApiGrantVo.getGrantType(), authApiGrantVo.getGrantKey(), authApiGrantVo.getApiArrayStr());

            // Role grants do not notify admins; any other grant type, including a null one,
            // triggers the admin mail.
            if (!ApiGrantType.ROLE.getValue().equals(authApiGrantVo.getGrantType()))
                this.send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentJoin"));

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.grant"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 删除(批量)
     *
     * @param authApiGrantIds
     * @return
     */
    @ApiOperation(value = "删除(批量)", notes = "删除接口授权记录", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
    @Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "authApiGrantIds", value = "接口授权id数组", required = true) @RequestParam(name = "authApiGrantIds", required = true) String[] authApiGrantIds) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // All ids are passed to the domain object in one call.
            authApiGrant.deleteByIds(authApiGrantIds);

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
        }
        return result;
    }

    /**
     * 获取管理员列表
     *
     * @return
     */
    private List<String> getAdmins() {
        // admin.account holds a comma-separated account list and defaults to "admin"; split does
        // not trim, so "admin, ops" looks up " ops" with a leading space.
        String accounts = AppUtil.getProperty("admin.account", "admin");
        String[] accountsArr = accounts.split(",");

        User u = null;
        int len = accountsArr.length;
        // Each account that resolves to a user is replaced in place by that user's id, and
        // unresolved accounts stay as the raw account string; for example, "admin,ops" with only
        // admin known gives [adminId, "ops"].
        for (int i = 0; i < len; i++) {
            u = this.userService.getByAccount(accountsArr[i]);
            if (!BeanUtils.isEmpty(u))
                accountsArr[i] = u.getUserId();
        }
        // Arrays.asList returns a fixed-size list backed by accountsArr, so receivers cannot add
        // or remove entries.
        return Arrays.asList(accountsArr);
    }

    private void send2JMS(List<String> receivers, String content) {
        // Queues a MAIL-type message from sender "-1" named "System" with an i18n subject and HTML
        // content; every caller passes a receiver list and a ready-built body.
        MessageQueueProductorUtil.send("-1", "System", MessageType.MAIL.value(), receivers, null, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.subject"), content, ContentType.HTML.name(), null, null);
    }


    /**
     * 异步添加所有接口到角色中
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "异步添加所有接口到角色中", notes = "异步添加所有接口到角色中")
    @Override
    public APIResult<Void> addAllApi(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody APIRequest request) {
        APIResult<Void> result = new APIResult<Void>();
        MultiTaskExecutor executor = null;
        ExecutorService executorService = null;
        try {
            // 获取请求参数
            request.setRequestPage(null);
            QueryFilter queryFilter = getQueryFilter(request);
            String grantType = RequestUtil.getString(request, "grantType");
            String grantKey = RequestUtil.getString(request, "grantKey");
            // grantType and grantKey are added to the filter params and are also passed to the
            // runner separately.
            queryFilter.addParamsFilter("grantType", grantType);
            queryFilter.addParamsFilter("grantKey", grantKey);

            // 获取当前用户上下文
            ContextBaseModelVo contextVo = ContextUtil.getContextVo();

            String name = "AddAllApi";
            // A single-thread pool runs the one GrantApiRunner task, which is registered before
            // start is called.
            executorService = PartyTransferUtil.getDefaultExcutorService(1);
            executor = new MultiTaskExecutor(name, executorService);
            executor.addTask(StringUtil.build(name, ".", "com.lc.ibps.common.provider.AuthApiGrantProvider.addAllApi"), new GrantApiRunner(authApiGrant, contextVo, queryFilter, grantType, grantKey), null);
            executor.start();

            // The success message is set as soon as the task has been started, so the result
            // reports only that the work was queued; errors raised inside the runner never reach
            // this result.
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.addAllApi"));
            executorService = null;
            executor = null;
        } catch (Exception e) {
            // Only failures while building the filter or starting the executor land here.
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
            executorService = null;
            executor = null;
        } finally {
            executorService = null;
            executor = null;
        }
        return result;
    }
}
