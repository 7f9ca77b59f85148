/*
 * Sends HTTP POST requests with Apache HttpClient and returns the response body decoded as UTF-8.
 * Each call builds a new default client, and try-with-resources closes both the client and the
 * response, so calls share no connection or cookie state. The JSON variant also copies cookies
 * received during the exchange into the caller's map.
 */
package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 基于 Apache HttpClient 的 HTTP 调用
 */
public final class ApacheHttpClient {

	private ApacheHttpClient() {
	}

	/**
	 * 以 JSON 请求体 POST，返回应答体（任何状态码），并把应答设置的 Cookie（名称 → 值）放入 cookies
	 */
	public static String doPostReturnWithCookies(String url, Map<String, String> headers, Map<String, Object> params,
			Map<String, Object> cookies) throws IOException {
		HttpPost post = new HttpPost(url);
		if (headers != null) {
			headers.forEach(post::setHeader);
		}
		post.setEntity(new StringEntity(JacksonUtil.toJsonString(params), ContentType.APPLICATION_JSON));
		// This store is created for each call and attached through the context, so it only
		// collects cookies set during this one exchange.
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpClientContext context = HttpClientContext.create();
		context.setCookieStore(cookieStore);
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post, context)) {
			// A response with no entity gives an empty string here, not null, and the status code
			// is never checked.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			// Each cookie name becomes a key in the caller's map, so a repeated name keeps the
			// last value. The map must be non-null and writable.
			for (Cookie cookie : cookieStore.getCookies()) {
				cookies.put(cookie.getName(), cookie.getValue());
			}
			return body;
		}
	}

	/**
	 * 以表单提交参数，返回应答体文本；超时（毫秒）为空时取默认
	 */
	public static String doPost(String url, List<NameValuePair> params, Integer connectTimeout, Integer socketTimeout, Header[] headers)
			throws IOException {
		RequestConfig.Builder config = RequestConfig.custom();
		if (connectTimeout != null) {
			config.setConnectTimeout(connectTimeout);
		}
		if (socketTimeout != null) {
			config.setSocketTimeout(socketTimeout);
		}
		HttpPost post = new HttpPost(url);
		post.setConfig(config.build());
		post.setHeaders(headers);
		post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			// Unlike the JSON variant, a response without an entity returns null here.
			return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		}
	}
}
