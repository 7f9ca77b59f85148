package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

import io.swagger.annotations.ApiParam;

/**
 * 外部邮件用户设置管理服务
 */
@RequestMapping("/mail/config")
public interface IMailConfigMgrService {

	/**
	 * 保存设置：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo);

	/**
	 * 按 id 数组删除设置
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "mailConfigIds", value = "外部邮件用户设置id数组", required = true) @RequestParam(name = "mailConfigIds", required = true) String[] mailConfigIds);
}
