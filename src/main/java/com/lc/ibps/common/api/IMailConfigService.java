package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

import io.swagger.annotations.ApiParam;

/**
 * 外部邮件用户设置服务
 */
@RequestMapping("/mail/config")
public interface IMailConfigService {

	/**
	 * 测试发信与收信服务器的连接
	 */
	@RequestMapping(value = "/test", method = RequestMethod.POST)
	APIResult<Void> test(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo);

	/**
	 * 分页查询当前用户的设置
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<MailConfigPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询设置
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<MailConfigPo> get(@ApiParam(name = "mailConfigId", value = "外部邮件用户设置id", required = true) @RequestParam(name = "mailConfigId", required = true) String mailConfigId);
}
