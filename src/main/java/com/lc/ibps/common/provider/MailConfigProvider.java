/*
 * Manages per-user external mail account settings and limits reads and writes to settings owned by
 * the current user from ContextUtil. Listing adds a user_id_ filter, and get hides another user's
 * record by returning null data. Save with an id and remove look the records up through
 * checkOwnConfigs and abort with an object-does-not-exist error if one belongs to someone else.
 * Reads, ownership lookups and the connection test use MailConfigRepository, while persistence
 * goes through the MailConfig domain bean. Each endpoint catches all exceptions, including the
 * ownership error, and reports them through setExceptionResult with the ERROR_MAIL_CONFIG code
 * rather than throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IMailConfigMgrService;
import com.lc.ibps.common.api.IMailConfigService;
import com.lc.ibps.common.mail.domain.MailConfig;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "外部邮件用户设置" }, value = "外部邮件用户设置")
@Service
public class MailConfigProvider extends GenericProvider implements IMailConfigService, IMailConfigMgrService {

    // Used for reads, ownership lookups and the connection test, never for saving or deleting.
    private MailConfigRepository mailConfigRepository;
    @Autowired
    public void setMailConfigRepository(MailConfigRepository mailConfigRepository) {
        this.mailConfigRepository = mailConfigRepository;
    }

    // Performs save and deleteByIds, after any ownership check has passed.
    private MailConfig mailConfig;
    @Autowired
    public void setMailConfig(MailConfig mailConfig) {
        this.mailConfig = mailConfig;
    }

    @ApiOperation(value="保存外部邮件用户设置", notes="保存外部邮件用户设置", extensions = {
            @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") })
    })
    @Signature
    @Override
    public APIResult<Void> save(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo) {
        APIResult<Void> result = new APIResult();
        try{
            // The guard keeps toString from being built when debug logging is off; the same
            // pattern repeats in every endpoint.
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.common.provider.MailConfigProvider.save()--->mailConfigPo: {}", mailConfigPo.toString());
            }

            // A Po without an id skips the ownership check. A Po with an id must already belong to
            // the current user, otherwise checkOwnConfigs throws and mailConfig.save is never
            // reached.
            if (StringUtil.isNotEmpty(mailConfigPo.getId())) {
                checkOwnConfigs(mailConfigPo.getId());
            }
            mailConfig.save(mailConfigPo);

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.save"));
            // The id is read only after save, so the caller gets back any id present on the object
            // once saving has finished, including for a setting that arrived without one.
            result.addVariable("id", mailConfigPo.getId());
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="测试接收/发送 服务器连接", notes="测试接收/发送 服务器连接")
    @Override
    public APIResult<Void> test(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo) {
        APIResult<Void> result = new APIResult();
        try{
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.common.provider.MailConfigProvider.test()--->mailConfigPo: {}", mailConfigPo.toString());
            }
            // The posted settings are tested as sent, without loading a stored record, so no
            // ownership check is made on this path.
            mailConfigRepository.testConnection(mailConfigPo);

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.test"));
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="查询外部邮件用户设置列表", notes="查询外部邮件用户设置列表")
    @Override
    public APIResult<APIPageList<MailConfigPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<MailConfigPo>> result = new APIResult();
        try{
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.common.provider.MailConfigProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            }

            QueryFilter queryFilter = getQueryFilter(request);
            // only the current user's settings
            queryFilter.addFilterWithRealValue("user_id_", ContextUtil.getCurrentUserId(), ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
            List<MailConfigPo> mailConfigList = mailConfigRepository.query(queryFilter);

            APIPageList<MailConfigPo> pageList = getAPIPageList(mailConfigList);

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.query"));
            result.setData(pageList);
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="查询外部邮件用户设置", notes="查询外部邮件用户设置")
    @Override
    public APIResult<MailConfigPo> get(@ApiParam(name = "mailConfigId", value = "外部邮件用户设置id", required = true) @RequestParam(name = "mailConfigId", required = true) String mailConfigId) {
        APIResult<MailConfigPo> result = new APIResult();
        try{
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.common.provider.MailConfigProvider.get()--->mailConfigId={}", mailConfigId);
            }

            MailConfigPo mailConfigPo = mailConfigRepository.get(mailConfigId);
            // A record owned by another user is reported exactly like a missing one. The data is
            // null and the normal success message is still set, so callers cannot tell the two
            // cases apart.
            if (BeanUtils.isNotEmpty(mailConfigPo) && !isOwnConfig(mailConfigPo)) {
                mailConfigPo = null;
            }

            result.setData(mailConfigPo);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.get"));
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
        }
        return result;
    }

    @ApiOperation(value="删除外部邮件用户设置", notes="删除外部邮件用户设置", extensions = {
            @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") })
    })
    @Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "mailConfigIds", value = "外部邮件用户设置id数组", required = true) @RequestParam(name = "mailConfigIds", required = true) String[] mailConfigIds) {
        APIResult<Void> result = new APIResult();
        try{
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.common.provider.MailConfigProvider.remove()--->mailConfigId={}", ArrayUtil.toString(mailConfigIds));
            }

            // Ownership is checked for all ids before anything is deleted. For ids {a, b} where b
            // belongs to another user, the exception for b reaches the catch and deleteByIds is
            // never called, so a is kept too.
            checkOwnConfigs(mailConfigIds);
            mailConfig.deleteByIds(mailConfigIds);

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.remove"));
        }catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
        }
        return result;
    }

    /**
     * 只能查看、删除当前用户自己的设置，同列表的过滤
     */
    private boolean isOwnConfig(MailConfigPo mailConfigPo) {
        // Objects.equals compares the current user id with the record's owner without failing when
        // either side is null.
        return Objects.equals(ContextUtil.getCurrentUserId(), mailConfigPo.getUserId());
    }

    // Varargs lets save pass its single id and remove pass its whole array through the same check.
    private void checkOwnConfigs(String... mailConfigIds) {
        // Only records that findByIds returns are checked, and the loop stops at the first one
        // owned by someone else.
        for (MailConfigPo mailConfigPo : mailConfigRepository.findByIds(Arrays.asList(mailConfigIds))) {
            if (!isOwnConfig(mailConfigPo)) {
                // The error text is formatted with the offending record's id, which is also passed
                // as an argument. The caller therefore sees a does-not-exist error naming that
                // record rather than an ownership error.
                throw new BaseException(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode(), String.format(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getText(), mailConfigPo.getId()), mailConfigPo.getId());
            }
        }
    }
}
