package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 调用（Apache HttpClient）
 */
public final class ApacheHttpClient {

	private ApacheHttpClient() {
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
			return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		}
	}
}
