/*
 * Runs as a Quartz job that calls an HTTP service on schedule. It reads the target URL and
 * optional timeouts from the merged job data map. A URL without a scheme is joined after the
 * prefix from QuartzHttpUrlService. It then POSTs the tenant access token as a form field and as
 * headers, with the job group, job name and trigger name as extra headers. The response is parsed
 * as an APIResult, and the job throws when parsing yields nothing or the state is not the success
 * code, so the run ends in an exception.
 */
package com.lc.ibps.cloud.timer.job;

import cn.hutool.http.HttpUtil;

import com.lc.ibps.QuartzHttpUrlService;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.saas.token.ITenantTokenService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;
import com.lc.ibps.components.quartz.BaseJob;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用新服务（URL）作用域的定时器Job（属于工程级）
 *
 */
public class RevokeServiceJob extends BaseJob {

	/**
	 * 请求地址
	 */
	public static final String SERVICE_URL = "service-url";
	/**
	 * 连接超时时间
	 */
	public static final String CONNECT_TIMEOUT = "connect-timeout";
	/**
	 * socket超时时间
	 */
	public static final String SOCKET_TIMEOUT = "socket-timeout";
	/**
	 * 租户id
	 */
	public static final String TENANT_ID = "tenantId";

	private static final Logger logger = LoggerFactory.getLogger(RevokeServiceJob.class);

	/**
	 * Looked up from the application context when the job instance is created, so the bean must
	 * already exist then; the URL service below is resolved the same way.
	 */
	private ITenantTokenService tenantTokenService = AppUtil.getBean(ITenantTokenService.class);

	private QuartzHttpUrlService quartzHttpUrlService = AppUtil.getBean(QuartzHttpUrlService.class);


	@Override
	public void executeJob(JobExecutionContext context) throws Exception {
		JobDataMap dataMap = context.getMergedJobDataMap();

		if (logger.isDebugEnabled()) {
			logger.debug("group={} job={} trigger={} is running.",
					context.getJobDetail().getKey().getGroup(), context.getJobDetail().getKey().getName(),
					context.getTrigger().getKey().getName());
			logger.debug("jobDataMap=is {}.", JacksonUtil.toJsonString(dataMap.getWrappedMap()));
		}


		// The tenant id comes from the trigger's own data map rather than the merged map, so a
		// tenant id stored only on the job detail is not seen here.
		String tenantId = context.getTrigger().getJobDataMap().getString(TENANT_ID);
		String url = dataMap.getString(SERVICE_URL);

		// 如果地址为空直接抛出异常
		if (StringUtil.isBlank(url)) {
			throw new BaseException(StateEnum.ERROR_SERVICE_URL_EMPTY.getCode(), StateEnum.ERROR_SERVICE_URL_EMPTY.getText());
		}

		// Any value that is neither an http nor an https URL is treated as relative and joined
		// after the prefix from createPrefix.
		if (!HttpUtil.isHttp(url) && !HttpUtil.isHttps(url)) {
			url = StringUtil.build(quartzHttpUrlService.createPrefix(), url);
		}

		String accessToken = tenantTokenService.getAccessToken();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));

		// The same token goes out under both the underscore and the hyphen spelling of the header
		// name, so a receiver reading either form finds it.
		Header tokenHeader = new BasicHeader("X-Authorization-access_token", accessToken);
		Header tokenHeaderNormal = new BasicHeader("X-Authorization-access-token", accessToken);
		Header groupHeader = new BasicHeader("quartz_group", context.getJobDetail().getKey().getGroup());
		Header jobHeader = new BasicHeader("quartz_job", context.getJobDetail().getKey().getName());
		Header triggerHeader = new BasicHeader("quartz_trigger", context.getTrigger().getKey().getName());

		Header[] headers;
		// The tenant header is added only when the trigger carries a non-blank tenant id;
		// otherwise five headers are sent instead of six.
		if (StringUtil.isNotBlank(tenantId)) {
			Header tenantIdHeader = new BasicHeader("X-Authorization-tenantid", tenantId);
			headers = new Header[]{tokenHeader, tokenHeaderNormal, groupHeader, jobHeader, triggerHeader, tenantIdHeader};
		} else {
			headers = new Header[]{tokenHeader, tokenHeaderNormal, groupHeader, jobHeader, triggerHeader};
		}

		// Each timeout stays null when its key is absent; getInt is called only after containsKey,
		// since it cannot yield null for a missing key.
		Integer connectTimeout = null;
		Integer socketTimeout = null;

		if (dataMap.containsKey(CONNECT_TIMEOUT)) {
			connectTimeout = dataMap.getInt(CONNECT_TIMEOUT);
		}

		if (dataMap.containsKey(SOCKET_TIMEOUT)) {
			socketTimeout = dataMap.getInt(SOCKET_TIMEOUT);
		}

		String responseData = ApacheHttpClient.doPost(url, nameValuePairs, connectTimeout, socketTimeout, headers);
		APIResult<Object> result = JacksonUtil.getDTO(responseData, APIResult.class);
		if (null == result) {
			throw new BaseException(StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getCode(), StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getText());
		}
		// Any state other than the success code is rethrown with the remote service's own state
		// and cause text.
		if (StateEnum.SUCCESS.getCode() != (result.getState())) {
			throw new NotRequiredI18nException(result.getState(), result.getCause());
		}
	}

}
