/*
 * Domain service for app APIs with two jobs: importing APIs from a swagger document fetched over
 * HTTP, and copying a resource's effective API grants to a role. importApi reads the document
 * through read and walks each path and HTTP method. For each one it derives an API key, then saves
 * a new record, or in cover mode an existing one, through AbstractDomain.save. resSynToRole
 * bypasses the repository and runs SQL on the grant table through NamedParameterJdbcTemplate.
 */
package com.lc.ibps.auth.domain;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 应用接口领域对象：由 swagger 文档导入接口
 */
@Service
public class AuthAppApi extends AbstractDomain<AuthAppApiPo> {

	/** 导入模式：覆盖已有的接口 */
	private static final String MODE_COVER = "cover";
	/** 导入的新接口每秒允许的请求数（生产环境、其他环境） */
	private static final long DEFAULT_LIMIT = 120L;
	private static final long DEFAULT_TEST_LIMIT = 60L;
	/** 路径下表示请求类型的键（其他键如 parameters 不是接口） */
	private static final List<String> HTTP_METHODS = Arrays.asList("get", "put", "post", "delete", "options", "head", "patch");

	private AuthAppApiRepository authAppApiRepository;
	@Autowired
	public void setAuthAppApiRepository(AuthAppApiRepository authAppApiRepository) {
		this.authAppApiRepository = authAppApiRepository;
	}

	/**
	 * Used only by resSynToRole for direct SQL on the grant table.
	 */
	private NamedParameterJdbcTemplate jdbcTemplate;
	@Autowired
	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	protected AbstractRepository<AuthAppApiPo> getRepository() {
		return authAppApiRepository;
	}

	/**
	 * 读取地址上的 swagger（2.0）文档，把其中每个路径的每种请求类型存为一个接口：
	 * 应用标识取文档标题，接口前缀取 basePath，名称取 summary，扩展 x-submitCtrl 为 Y 时是数据操作接口；
	 * 接口标识由地址而来（/user/query → user_query，同一地址有多种请求类型时再加 _请求类型）。
	 * 已有同一标识的接口时，cover 模式以文档更新它，其他模式跳过它。
	 */
	@SuppressWarnings("unchecked")
	public void importApi(String url, String mode, Header... headers) throws IOException {
		// The whole response body is parsed as a JSON map; read has already thrown for any non-200
		// status.
		Map<String, Object> doc = JacksonUtil.toMap(read(url, headers));
		Map<String, Map<String, Object>> paths = (Map<String, Map<String, Object>>) doc.get("paths");
		// A document with no paths, or an empty paths object, is rejected with the URL in the
		// message.
		if (BeanUtils.isEmpty(paths)) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.domain.AuthAppApi.noPaths", url));
		}
		Map<String, Object> info = (Map<String, Object>) doc.get("info");
		// The app key is the info title, or null when the document has no info block.
		String appKey = info == null ? null : (String) info.get("title");
		String basePath = (String) doc.get("basePath");
		// A blank or absent basePath becomes /.
		String apiPrefix = StringUtil.isBlank(basePath) ? "/" : basePath;
		for (Map.Entry<String, Map<String, Object>> path : paths.entrySet()) {
			// Copies the path item before retainAll so the parsed document stays unchanged. Only
			// HTTP method keys are kept, and LinkedHashMap keeps document order.
			Map<String, Object> methods = new LinkedHashMap<String, Object>(path.getValue());
			methods.keySet().retainAll(HTTP_METHODS);
			for (Map.Entry<String, Object> method : methods.entrySet()) {
				// Strips leading slashes and braces, then turns the remaining slashes into
				// underscores. For example, /user/{id}/get becomes user/id/get and then
				// user_id_get.
				String apiKey = path.getKey().replaceAll("^/+|[{}]", "").replace('/', '_');
				// The size is counted after filtering. A path with get and post gives
				// user_query_get and user_query_post, while a path with get plus parameters gives
				// just user_query.
				if (methods.size() > 1) {
					apiKey = StringUtil.build(apiKey, "_", method.getKey());
				}
				AuthAppApiPo api = authAppApiRepository.getByApiKey(apiKey);
				// In non-cover mode, an existing key leaves the stored API and its limits exactly
				// as they are.
				if (api != null && !MODE_COVER.equals(mode)) {
					continue;
				}
				// Only new APIs get the default limits; cover mode keeps existing limits but
				// rewrites every other field from the document.
				if (api == null) {
					api = new AuthAppApiPo();
					api.setApiKey(apiKey);
					api.setLimit(DEFAULT_LIMIT);
					api.setTestLimit(DEFAULT_TEST_LIMIT);
				}
				// Each method value is cast to a map, so a non-object value throws
				// ClassCastException.
				Map<String, Object> operation = (Map<String, Object>) method.getValue();
				api.setAppKey(appKey);
				api.setName((String) operation.get("summary"));
				api.setApiUrl(path.getKey());
				// The method is stored in upper case, so post becomes POST.
				api.setHttpMethod(method.getKey().toUpperCase());
				api.setApiPrefix(apiPrefix);
				// Only the exact string Y marks a data-operation API; anything else, including an
				// absent extension, becomes N.
				api.setSubmitContrl("Y".equals(operation.get("x-submitCtrl")) ? "Y" : "N");
				save(api);
			}
		}
	}

	private String read(String url, Header... headers) throws IOException {
		// The caller's headers are sent as given, so header-based authentication for the document
		// passes through here.
		HttpGet get = new HttpGet(url);
		get.setHeaders(headers);
		// Creates a new default client on each call. Try-with-resources closes both the response
		// and the client, even when the status check throws.
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(get)) {
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, is an error carrying the URL
			// and the status.
			if (status != 200) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.domain.AuthAppApi.read", url, status));
			}
			// The body is decoded with the charset the response declares, or UTF-8 when it
			// declares none.
			return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * 资源同步到角色：给定资源（别名）已生效的接口授权中，角色尚未有的接口，授权给角色（别名）
	 */
	public void resSynToRole(String roleAlias, List<String> resAliases) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("res", ApiGrantType.RES.getValue());
		args.put("role", ApiGrantType.ROLE.getValue());
		args.put("resAliases", resAliases);
		args.put("roleAlias", roleAlias);
		args.put("effect", ClientStatus.EFFECT.getValue());
		// Finds the distinct API keys granted in effect to any of the resources, excluding keys
		// the role already has in any status. For example, if resources r1 and r2 grant a, b and
		// b, c, and the role holds c, the result is a and b.
		List<String> apiKeys = jdbcTemplate.queryForList("SELECT DISTINCT API_KEY_ FROM IBPS_AUTH_API_GRANT"
				+ " WHERE GRANT_TYPE_ = :res AND GRANT_KEY_ IN (:resAliases) AND STATUS_ = :effect AND API_KEY_ NOT IN"
				+ " (SELECT API_KEY_ FROM IBPS_AUTH_API_GRANT WHERE GRANT_TYPE_ = :role AND GRANT_KEY_ = :roleAlias)", args, String.class);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String apiKey : apiKeys) {
			// Each new row carries only id, API key, grant type and role alias; other columns are
			// not set by this insert.
			Map<String, Object> row = new HashMap<String, Object>();
			// Each row gets a fresh id from UniqueIdUtil, since these rows bypass the repository's
			// save.
			row.put("id", UniqueIdUtil.getId());
			row.put("apiKey", apiKey);
			row.put("grantType", ApiGrantType.ROLE.getValue());
			row.put("grantKey", roleAlias);
			rows.add(row);
		}
		// When nothing matches, no insert is run, so the batch is never empty.
		if (!rows.isEmpty()) {
			// All rows go in as one batch through the named-parameter template, with the maps
			// supplying the :id, :apiKey, :grantType and :grantKey values.
			jdbcTemplate.batchUpdate("INSERT INTO IBPS_AUTH_API_GRANT (ID_, API_KEY_, GRANT_TYPE_, GRANT_KEY_) VALUES (:id, :apiKey, :grantType, :grantKey)",
					rows.toArray(new Map[0]));
		}
	}
}
