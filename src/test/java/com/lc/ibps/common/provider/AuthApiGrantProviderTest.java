/*
 * Checks the API grant endpoints (apply, audit, remove, invoke logging, adding all APIs to a role)
 * under U and the platform grant checks under P, all through MockMvc. Before each test it empties
 * the grant, client and party tables and seeds users admin (u1, super) and tom (u2, holding role
 * manager r1). It also seeds three APIs, user_query and user_get in app plat and an anonymous
 * captcha in app other, plus two effective clients, mobile (scope api) and nope (scope user), and
 * clears the messages recorded by MessageBroker. Every request carries account admin in the token
 * header. Grant statuses are read straight from IBPS_AUTH_API_GRANT.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.mq.broker.MessageBroker;

/**
 * 接口授权（申请、审核、删除、调用记录、全部接口加到角色）与平台的接口授权判断，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class AuthApiGrantProviderTest {

	private static final String TOKEN = "X-Authorization-access-token";
	/**
	 * Prefix of the grant management endpoints.
	 */
	private static final String U = "/auth/api/grant/";
	/**
	 * Prefix of the grant check endpoints, called through check().
	 */
	private static final String P = "/platform/auth/api/grant/";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private ConfigurableEnvironment environment;

	@BeforeEach
	void clean() {
		// Emptied one table at a time so each test starts from the same seed rows.
		for (String table : new String[] { "IBPS_AUTH_APP_API", "IBPS_AUTH_API_GRANT", "IBPS_AUTH_API_INVOKE", "IBPS_AUTH_CLIENT", "IBPS_PARTY_USER",
				"IBPS_PARTY_ENTITY", "IBPS_PARTY_ROLE", "IBPS_PARTY_USER_ROLE", "IBPS_REG_DATA" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'tom', 'N')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('r1', '经理', 'role')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ROLE (ID_, ROLE_ALIAS_) VALUES ('r1', 'manager')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES ('ur1', 'u2', 'r1')");
		// user_get's address holds the path variable {id}, which later checks match with
		// /user/get/5. Only captcha has scope anonymous.
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, NAME_, API_URL_, HTTP_METHOD_, API_PREFIX_, SCOPE_, LIMIT_, TEST_LIMIT_)"
				+ " VALUES ('a1', 'plat', 'user_query', '用户查询', '/user/query', 'POST', '/', NULL, 100, 100000),"
				+ " ('a2', 'plat', 'user_get', '用户详情', '/user/get/{id}', 'GET', '/', NULL, 100, 100000),"
				+ " ('a3', 'other', 'captcha', '验证码', '/captcha', 'GET', '/', 'anonymous', 100, 1)");
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_CLIENT (ID_, NAME_, CLIENT_KEY_, CLIENT_SECRET_, SCOPE_, STATUS_)"
				+ " VALUES ('c1', '移动端', 'mobile', 's', 'api', 'effect'), ('c2', '无接口', 'nope', 's', 'user', 'effect')");
		// Resets the recorded messages so indexes into getMessages() count from 0 within each
		// test.
		MessageBroker.clear();
	}

	/**
	 * nameValues alternate name and value, so ("grantType","client","grantKey","mobile") adds two
	 * params. A repeated name adds another value, as doAuditBatch ids need. A null json sends no
	 * body.
	 */
	private ResultActions perform(MockHttpServletRequestBuilder request, String json, String... nameValues) throws Exception {
		request.header(TOKEN, "admin");
		if (json != null) {
			request.contentType(MediaType.APPLICATION_JSON).content(json);
		}
		for (int i = 0; i < nameValues.length; i += 2) {
			request.param(nameValues[i], nameValues[i + 1]);
		}
		return mvc.perform(request).andExpect(status().isOk());
	}

	/**
	 * queryForObject throws unless exactly one row matches, so each grant key and API key pair
	 * must have a single grant row.
	 */
	private String grantId(String grantKey, String apiKey) {
		return jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_AUTH_API_GRANT WHERE GRANT_KEY_ = ? AND API_KEY_ = ?", String.class, grantKey, apiKey);
	}

	private String statusOf(String grantKey, String apiKey) {
		return jdbcTemplate.queryForObject("SELECT STATUS_ FROM IBPS_AUTH_API_GRANT WHERE GRANT_KEY_ = ? AND API_KEY_ = ?", String.class, grantKey, apiKey);
	}

	private ResultActions check(String path, String... nameValues) throws Exception {
		return perform(get(P + path), null, nameValues);
	}

	@Test
	void savedGrantIsPendingUntilAuditedThenReadQueriedRejectedAndRemoved() throws Exception {
		// The save answers the client key and new id in variables, and the status sent as effect
		// is not kept, as the next get shows.
		String id = JsonPath.read(perform(post(U + "save"), "{\"grantType\":\"client\",\"grantKey\":\"mobile\",\"apiKey\":\"user_query\",\"status\":\"effect\"}")
				.andExpect(jsonPath("$.variables.clientKey").value("mobile")).andReturn().getResponse().getContentAsString(), "$.variables.id");
		// The application notice goes to u1, the only super user.
		assertEquals(Arrays.asList("u1"), MessageBroker.getMessages().get(0).get("receivers"));
		perform(get(U + "get"), null, "authApiGrantId", id).andExpect(jsonPath("$.data.status").value("pedding"))
				.andExpect(jsonPath("$.data.apiUrl").value("/user/query"));
		// While pending, the grant is not listed by type and key.
		perform(get(U + "findByGrantTypeGrantKey"), null, "grantType", "client", "grantKey", "mobile").andExpect(jsonPath("$.data.length()").value(0));

		// An audit without a cause passes the grant and records the auditor.
		perform(post(U + "doAudit"), "{\"id\":\"" + id + "\"}").andExpect(jsonPath("$.message").value("审核接口授权成功"));
		perform(get(U + "findByGrantTypeGrantKey"), null, "grantType", "client", "grantKey", "mobile").andExpect(jsonPath("$.data[0].auditBy").value("u1"));
		perform(post(U + "query"), "{\"parameters\":[{\"key\":\"Q^STATUS_^S\",\"value\":\"effect\"}]}").andExpect(jsonPath("$.data.dataResult[0].id").value(id));

		// An audit with a cause rejects it, even though it was already effective.
		perform(post(U + "doAudit"), "{\"id\":\"" + id + "\",\"cause\":\"不需要\"}");
		assertEquals("reject", statusOf("mobile", "user_query"));
		// Index 2 is the third message: the save notice, then the pass notice, then this reject
		// notice.
		assertEquals("您申请的接口授权审核不通过，原因：不需要", MessageBroker.getMessages().get(2).get("content"));
		perform(post(U + "doAudit"), "{\"id\":\"none\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_AUTH.getCode()))
				.andExpect(jsonPath("$.cause").value("接口授权【none】不存在"));

		perform(post(U + "remove"), null, "authApiGrantIds", id);
		// After removal the get answers no data rather than an error.
		perform(get(U + "get"), null, "authApiGrantId", id).andExpect(jsonPath("$.data").doesNotExist());
	}

	@Test
	void grantsAreAppliedInBothFormsAndAuditedInBatchOrAllOfAType() throws Exception {
		perform(post(U + "grant"), "{\"grantType\":\"role\",\"grantKey\":\"manager\",\"apiArrayStr\":\"[{\\\"apiKey\\\":\\\"user_query\\\"},{\\\"apiKey\\\":\\\"user_get\\\"}]\"}")
				.andExpect(jsonPath("$.message").value("申请接口授权成功"));
		// A role application sends no notice, while the user application below sends one.
		assertEquals(0, MessageBroker.getMessages().size());
		perform(post(U + "grantByParams"), null, "apiArrayStr", "[{\"apiKey\":\"user_query\"},{\"apiKey\":\"captcha\"}]", "grantType", "user", "grantKey", "tom");
		assertEquals(1, MessageBroker.getMessages().size());
		// An empty grant key is refused with its own cause.
		perform(post(U + "grant"), "{\"grantType\":\"role\",\"grantKey\":\"\",\"apiArrayStr\":\"[]\"}").andExpect(jsonPath("$.cause").value("授权类型与授权标识不能为空"));

		// nopass=Y rejects every listed grant.
		perform(post(U + "doAuditBatch"), null, "authApiGrantIds", grantId("tom", "user_query"), "authApiGrantIds", grantId("tom", "captcha"), "nopass", "Y");
		assertEquals(Arrays.asList("reject", "reject"), Arrays.asList(statusOf("tom", "user_query"), statusOf("tom", "captcha")));
		// Without nopass the batch passes.
		perform(post(U + "doAuditBatch"), null, "authApiGrantIds", grantId("tom", "captcha"));
		assertEquals("effect", statusOf("tom", "captcha"));
		// 再次申请：不通过的重新待审核，已生效的不变
		perform(post(U + "grantByParams"), null, "apiArrayStr", "[{\"apiKey\":\"user_query\"},{\"apiKey\":\"captcha\"}]", "grantType", "user", "grantKey", "tom");
		assertEquals(Arrays.asList("pedding", "effect"), Arrays.asList(statusOf("tom", "user_query"), statusOf("tom", "captcha")));

		// Passes every grant of type role, here manager's two, and leaves tom's user grant
		// pending.
		perform(post(U + "passAllByRole"), "{\"parameters\":[{\"key\":\"GRANT_TYPE_\",\"value\":\"role\"}]}").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		assertEquals(Arrays.asList("effect", "effect", "pedding"), Arrays.asList(statusOf("manager", "user_query"), statusOf("manager", "user_get"), statusOf("tom", "user_query")));
		perform(post(U + "passAllByRole"), "{}").andExpect(jsonPath("$.cause").value("授权类型不能为空"));
	}

	@Test
	void apiInvokeIsLoggedExceptItselfAndNeedsClientOrAccount() throws Exception {
		perform(post(U + "logApiInvoke"), "{\"clientKey\":\"mobile\",\"uri\":\"/user/query\"}").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		// Invocations of the logging address itself answer success but are not stored, so only
		// mobile's row is counted below.
		perform(post(U + "logApiInvoke"), "{\"account\":\"tom\",\"uri\":\"/auth/api/grant/log/apiInvoke\"}").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		// A call with neither client key nor account is refused.
		perform(post(U + "logApiInvoke"), "{\"uri\":\"/user/query\"}").andExpect(jsonPath("$.state").value(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode()));
		assertEquals(Arrays.asList("mobile"), jdbcTemplate.queryForList("SELECT CLIENT_KEY_ FROM IBPS_AUTH_API_INVOKE", String.class));
	}

	@Test
	void allApisOfTheFilterAreAddedToARoleOnAnotherThread() throws Exception {
		// The response only confirms the task started; the grants are written on another thread.
		perform(post(U + "addAllApi"), "{\"parameters\":[{\"key\":\"grantType\",\"value\":\"role\"},{\"key\":\"grantKey\",\"value\":\"manager\"},"
				+ "{\"key\":\"Q^APP_KEY_^S\",\"value\":\"plat\"}]}").andExpect(jsonPath("$.message").value("已开始添加全部接口到角色中"));
		List<String> apiKeys = null;
		// Polls up to 50 times at 100 ms, about 5 seconds, until both plat APIs appear; captcha,
		// in app other, is filtered out.
		for (int i = 0; i < 50 && (apiKeys == null || apiKeys.size() < 2); i++) {
			Thread.sleep(100);
			apiKeys = jdbcTemplate.queryForList("SELECT API_KEY_ FROM IBPS_AUTH_API_GRANT WHERE GRANT_KEY_ = 'manager' ORDER BY API_KEY_", String.class);
		}
		assertEquals(Arrays.asList("user_get", "user_query"), apiKeys);
		// Grants added this way start pending.
		assertEquals("pedding", statusOf("manager", "user_get"));
	}

	@Test
	void allApisOfTheFilterAreAddedBeyondOnePage() throws Exception {
		// Twenty-five APIs in app big, so the task must read past its first page to add them all.
		for (int i = 0; i < 25; i++) {
			jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, NAME_, API_URL_) VALUES (?, 'big', ?, ?, ?)", "b" + i, "big" + i, "接口" + i, "/big/" + i);
		}
		perform(post(U + "addAllApi"), "{\"parameters\":[{\"key\":\"grantType\",\"value\":\"role\"},{\"key\":\"grantKey\",\"value\":\"manager\"},"
				+ "{\"key\":\"Q^APP_KEY_^S\",\"value\":\"big\"}]}");
		Integer count = 0;
		for (int i = 0; i < 50 && count < 25; i++) {
			Thread.sleep(100);
			count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_AUTH_API_GRANT WHERE GRANT_KEY_ = 'manager'", Integer.class);
		}
		assertEquals(25, count);
	}

	@Test
	void unExclusionModeAnswersFromTheSidesGiven() throws Exception {
		// Put first so this test alone runs in un-exclusion mode; removed again in finally.
		environment.getPropertySources().addFirst(new MapPropertySource("unExclusion", Map.of("app.permission-mode", "un-exclusion")));
		try {
			jdbcTemplate.update("INSERT INTO IBPS_AUTH_API_GRANT (ID_, GRANT_TYPE_, GRANT_KEY_, API_KEY_, STATUS_) VALUES ('g1', 'client', 'mobile', 'user_query', 'effect'),"
					+ " ('g2', 'user', 'tom', 'user_get', 'effect')");
			check("hasApiGrant", "uri", "/user/query", "clientId", "mobile").andExpect(jsonPath("$.data").value(true));
			// /user/get/5 matches the address /user/get/{id} of tom's user_get grant.
			check("hasApiGrant", "uri", "/user/get/5", "account", "tom").andExpect(jsonPath("$.data").value(true));
			check("hasApiGrant", "uri", "/user/query", "account", "tom").andExpect(jsonPath("$.data").value(false));
			// With both sides given, the client's grant answers true although the account has none
			// for this address.
			check("hasApiGrant", "uri", "/user/query", "account", "tom", "clientId", "mobile").andExpect(jsonPath("$.data").value(true));
		} finally {
			environment.getPropertySources().remove("unExclusion");
		}
	}

	@Test
	void anonymousApisAreOpenWithinTheirRateLimit() throws Exception {
		// The general anonymous check answers without a limit variable; the by-app check below
		// includes one.
		check("hasAnonymousApiGrant", "uri", "/captcha").andExpect(jsonPath("$.data").value(true)).andExpect(jsonPath("$.variables.limit").doesNotExist());
		check("hasAnonymousApiGrantByApp", "appKey", "other", "uri", "/captcha", "httpMethod", "GET").andExpect(jsonPath("$.variables.limit").value(0));
		check("hasAnonymousApiGrant", "uri", "/user/query").andExpect(jsonPath("$.data").value(false));
		// captcha belongs to app other, so asking under plat finds nothing.
		check("hasAnonymousApiGrantByApp", "appKey", "plat", "uri", "/captcha", "httpMethod", "GET").andExpect(jsonPath("$.data").value(false));
	}

	@Test
	void clientsAndAccountsHoldOnlyTheirEffectiveGrants() throws Exception {
		// mobile holds an effective user_query and a pending user_get; manager holds user_get;
		// nope holds user_query but its client row has scope user.
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_API_GRANT (ID_, GRANT_TYPE_, GRANT_KEY_, API_KEY_, STATUS_) VALUES ('g1', 'client', 'mobile', 'user_query', 'effect'),"
				+ " ('g2', 'client', 'mobile', 'user_get', 'pedding'), ('g3', 'role', 'manager', 'user_get', 'effect'),"
				+ " ('g4', 'user', '13800138000', 'user_query', 'effect'), ('g5', 'client', 'nope', 'user_query', 'effect')");
		check("hasApiGrant", "uri", "/user/query", "clientId", "mobile").andExpect(jsonPath("$.data").value(true));
		// The pending grant does not count.
		check("hasApiGrant", "uri", "/user/get/5", "clientId", "mobile").andExpect(jsonPath("$.data").value(false));
		// nope's effective grant still fails, with the client-API state instead of false.
		check("hasApiGrant", "uri", "/user/query", "clientId", "nope").andExpect(jsonPath("$.state").value(StateEnum.ILLEGAL_AUTH_CLIENT_API.getCode()));
		// Neither client nor account is given, so the check answers the parameter-required state
		// with data false.
		check("hasApiGrant", "uri", "/user/query").andExpect(jsonPath("$.state").value(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode()))
				.andExpect(jsonPath("$.data").value(false));
		// 账号经角色得到授权，地址可带前缀、含路径变量；账号有授权时不再看第三方的（exclusion）
		check("hasApiGrant", "uri", "/gateway/user/get/5", "account", "tom").andExpect(jsonPath("$.data").value(true));
		// tom's only grant is user_get through his role, so user_query is false despite mobile's
		// grant.
		check("hasApiGrant", "uri", "/user/query", "account", "tom", "clientId", "mobile").andExpect(jsonPath("$.data").value(false));
		// The API is registered for GET, so asking with POST finds no match.
		check("hasApiGrantByApp", "appKey", "plat", "uri", "/user/get/5", "account", "tom", "httpMethod", "POST").andExpect(jsonPath("$.data").value(false));
		check("hasApiGrantByApp", "appKey", "plat", "uri", "/user/get/5", "account", "tom", "httpMethod", "GET", "apiPrefix", "/")
				.andExpect(jsonPath("$.data").value(true));
		// 账号（手机号）直接的授权
		check("hasApiGrant", "uri", "/user/query", "account", "13800138000").andExpect(jsonPath("$.data").value(true));
	}
}
