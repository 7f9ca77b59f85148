/*
 * Checks the app, app API, invocation log, client and client-user endpoints through MockMvc.
 * Before each test it empties the tables, seeds super user admin (u-admin) and plain user dev
 * (u-dev, with a party entity name), and clears MessageBroker's recorded messages. postJson sends
 * the token header only for a non-null account, so queries run with no account or as a chosen
 * user. postParams always acts as admin, and saveId asserts success and returns the new id. The
 * client tests depend on ownership: a non-super user sees and changes only the clients they
 * created.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.cloud.mq.broker.MessageBroker;
import com.lc.ibps.common.log.utils.LogUtils;
import com.sun.net.httpserver.HttpServer;

/**
 * 应用、应用接口、接口调用记录、第三方授权及其用户，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class AuthProviderTest {

	private static final String TOKEN = "X-Authorization-access-token";
	/**
	 * State code the auth endpoints answer for rule violations and failed lookups.
	 */
	private static final int AUTH = StateEnum.ERROR_SYSTEM_AUTH.getCode();

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		for (String table : new String[] { "IBPS_AUTH_APP", "IBPS_AUTH_APP_API", "IBPS_AUTH_API_GRANT", "IBPS_AUTH_API_INVOKE", "IBPS_AUTH_CLIENT",
				"IBPS_AUTH_CLIENT_USER", "IBPS_PARTY_USER", "IBPS_PARTY_ENTITY" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u-admin', 'admin', 'Y'), ('u-dev', 'dev', 'N')");
		// This entity's name is what client queries return as createName for records dev created.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('u-dev', '张三', 'employee')");
		MessageBroker.clear();
	}

	private ResultActions postJson(String path, String account, String json) throws Exception {
		MockHttpServletRequestBuilder request = post(path).contentType(MediaType.APPLICATION_JSON).content(json);
		// Without an account no token header is sent.
		return mvc.perform(account == null ? request : request.header(TOKEN, account)).andExpect(status().isOk());
	}

	private ResultActions postParams(String path, String... nameValues) throws Exception {
		MockHttpServletRequestBuilder request = post(path).header(TOKEN, "admin");
		for (int i = 0; i < nameValues.length; i += 2) {
			request.param(nameValues[i], nameValues[i + 1]);
		}
		return mvc.perform(request).andExpect(status().isOk());
	}

	private String saveId(String path, String account, String json) throws Exception {
		// Checking the state first makes a refused save fail here, not later on a missing id.
		return JsonPath.read(postJson(path, account, json).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode())).andReturn().getResponse().getContentAsString(),
				"$.variables.id");
	}

	@Test
	void appsAreSavedQueriedReadByIdOrKeyAndRemoved() throws Exception {
		String demo = saveId("/auth/app/save", "admin", "{\"appKey\":\"demo\",\"name\":\"演示应用\"}");
		String crm = saveId("/auth/app/save", "admin", "{\"appKey\":\"crm\",\"name\":\"客户应用\"}");
		saveId("/auth/app/save", "admin", "{\"appKey\":\"oa\",\"name\":\"办公\"}");
		// Rows inserted directly so demo has two APIs to count and crm none.
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, API_URL_) VALUES ('a1', 'demo', 'k1', '/a'), ('a2', 'demo', 'k2', '/b')");

		// The name filter drops oa, whose name lacks the searched text. apiCount is counted from
		// the API rows: crm 0, demo 2.
		postJson("/auth/app/query", null, "{\"parameters\":[{\"key\":\"Q^NAME_^SL\",\"value\":\"应用\"}],\"sorts\":[{\"field\":\"APP_KEY_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].appKey", contains("crm", "demo")))
				.andExpect(jsonPath("$.data.dataResult[*].apiCount", contains(0, 2)));
		mvc.perform(get("/auth/app/get").param("authAppId", crm)).andExpect(jsonPath("$.data.name").value("客户应用"));
		mvc.perform(get("/auth/app/getByAppKey").param("authAppKey", "demo")).andExpect(jsonPath("$.data.id").value(demo))
				.andExpect(jsonPath("$.data.apiCount").value(2));

		// Two ids under one parameter name remove both apps, leaving oa.
		postParams("/auth/app/remove", "authAppIds", demo, "authAppIds", crm).andExpect(jsonPath("$.message").value("删除应用成功"));
		postJson("/auth/app/query", null, "{}").andExpect(jsonPath("$.data.dataResult[*].appKey", contains("oa")));
	}

	@Test
	void duplicateOrEmptyKeysAreRefused() throws Exception {
		String id = saveId("/auth/app/save", "admin", "{\"appKey\":\"demo\",\"name\":\"演示\"}");
		// Saving with the existing id and the same key updates the record instead of counting as a
		// duplicate.
		saveId("/auth/app/save", "admin", "{\"id\":\"" + id + "\",\"appKey\":\"demo\",\"name\":\"演示改\"}");
		// A new record with a used key is refused, and the message names the key.
		postJson("/auth/app/save", "admin", "{\"appKey\":\"demo\",\"name\":\"另一个\"}").andExpect(jsonPath("$.state").value(AUTH))
				.andExpect(jsonPath("$.message").value("应用标识【demo】已存在"));
		// A missing key fails at the APP_KEY_ column, which the cause names.
		postJson("/auth/app/save", "admin", "{\"name\":\"无标识\"}").andExpect(jsonPath("$.state").value(AUTH))
				.andExpect(jsonPath("$.cause", containsString("APP_KEY_")));

		saveId("/auth/app/api/save", "admin", "{\"appKey\":\"demo\",\"apiKey\":\"user_query\",\"apiUrl\":\"/user/query\"}");
		postJson("/auth/app/api/save", "admin", "{\"appKey\":\"demo\",\"apiKey\":\"user_query\",\"apiUrl\":\"/x\"}")
				.andExpect(jsonPath("$.message").value("接口标识【user_query】已存在"));
		saveId("/auth/client/save", "admin", "{\"name\":\"门户\",\"clientKey\":\"portal\",\"clientSecret\":\"s\"}");
		postJson("/auth/client/save", "admin", "{\"name\":\"门户2\",\"clientKey\":\"portal\",\"clientSecret\":\"s\"}")
				.andExpect(jsonPath("$.message").value("第三方标识【portal】已存在"));
		// A client without a secret fails at the CLIENT_SECRET_ column.
		postJson("/auth/client/save", "admin", "{\"name\":\"无密钥\",\"clientKey\":\"k\"}").andExpect(jsonPath("$.cause", containsString("CLIENT_SECRET_")));
	}

	@Test
	void apisAreImportedFromASwaggerDocumentSavedQueriedAndRemoved() throws Exception {
		// Held in a one-element array so the handler lambda, which needs an effectively final
		// variable, serves the text as later replaced.
		String[] doc = { "{\"swagger\":\"2.0\",\"info\":{\"title\":\"demo\"},\"basePath\":\"/demo\",\"paths\":{"
				+ "\"/user/query\":{\"post\":{\"summary\":\"查询用户\"}},\"/user/save\":{\"post\":{\"summary\":\"保存用户\",\"x-submitCtrl\":\"Y\"}},"
				+ "\"/user/{id}\":{\"parameters\":[],\"get\":{\"summary\":\"取用户\"},\"delete\":{\"summary\":\"删除用户\"}}}}" };
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/api-docs", exchange -> {
			byte[] body = doc[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			// The length is set before writing; close() ends the exchange.
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// The app must exist so imported APIs can show its name.
			saveId("/auth/app/save", "admin", "{\"appKey\":\"demo\",\"name\":\"演示应用\"}");
			String url = "http://localhost:" + server.getAddress().getPort();
			postParams("/auth/app/api/importApi", "url", url + "/api-docs", "mode", "normal").andExpect(jsonPath("$.message").value("导入应用接口成功"));
			String byKey = "{\"sorts\":[{\"field\":\"API_KEY_\",\"order\":\"asc\"}]}";
			// The keys show that /user/query becomes user_query, while /user/{id}, which has two
			// methods, yields user_id_get and user_id_delete. x-submitCtrl Y marks only user_save,
			// and basePath /demo becomes the prefix.
			postJson("/auth/app/api/query", null, byKey)
					.andExpect(jsonPath("$.data.dataResult[*].apiKey", contains("user_id_delete", "user_id_get", "user_query", "user_save")))
					.andExpect(jsonPath("$.data.dataResult[*].httpMethod", contains("DELETE", "GET", "POST", "POST")))
					.andExpect(jsonPath("$.data.dataResult[*].submitContrl", contains("N", "N", "N", "Y")))
					.andExpect(jsonPath("$.data.dataResult[2].apiPrefix").value("/demo"))
					.andExpect(jsonPath("$.data.dataResult[2].limit").value(120))
					.andExpect(jsonPath("$.data.dataResult[2].appName").value("演示应用"));

			// normal 跳过已有接口，cover 以文档更新
			doc[0] = doc[0].replace("查询用户", "查询用户列表");
			// Normal mode keeps existing APIs, so the changed summary is not applied.
			postParams("/auth/app/api/importApi", "url", url + "/api-docs", "mode", "normal");
			String query = "{\"parameters\":[{\"key\":\"Q^API_KEY_^S\",\"value\":\"user_query\"}]}";
			postJson("/auth/app/api/query", null, query).andExpect(jsonPath("$.data.dataResult[0].name").value("查询用户"));
			// Cover mode rewrites the existing row from the document without adding a second
			// user_query.
			postParams("/auth/app/api/importApi", "url", url + "/api-docs", "mode", "cover");
			postJson("/auth/app/api/query", null, query).andExpect(jsonPath("$.data.dataResult[0].name").value("查询用户列表"))
					.andExpect(jsonPath("$.data.pageResult.totalCount").value(1));

			// No context serves /none, so the local server answers 404, and the import fails with
			// a message naming that status.
			postParams("/auth/app/api/importApi", "url", url + "/none", "mode", "normal").andExpect(jsonPath("$.state").value(AUTH))
					.andExpect(jsonPath("$.message", containsString("状态码 404")));
		} finally {
			server.stop(0);
		}

		String id = saveId("/auth/app/api/save", "admin", "{\"appKey\":\"demo\",\"apiKey\":\"crm_list\",\"name\":\"客户列表\",\"apiUrl\":\"/crm/list\"}");
		mvc.perform(get("/auth/app/api/get").param("authAppApiId", id)).andExpect(jsonPath("$.data.apiUrl").value("/crm/list"));
		String other = JsonPath.read(postJson("/auth/app/api/query", null, "{\"parameters\":[{\"key\":\"Q^API_KEY_^S\",\"value\":\"user_save\"}]}")
				.andReturn().getResponse().getContentAsString(), "$.data.dataResult[0].id");
		postParams("/auth/app/api/remove", "authAppApiIds", id, "authAppApiIds", other).andExpect(jsonPath("$.message").value("删除应用接口成功"));
		// Four imported APIs plus crm_list make five; removing two leaves three.
		postJson("/auth/app/api/query", null, "{}").andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
	}

	@Test
	void apisAreQueriedByGrant() throws Exception {
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, API_URL_) VALUES ('a1', 'demo', 'k1', '/a'), ('a2', 'demo', 'k2', '/b'),"
				+ " ('a3', 'demo', 'k3', '/c')");
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_API_GRANT (ID_, GRANT_TYPE_, GRANT_KEY_, API_KEY_) VALUES ('g1', 'client', 'mobile', 'k1'),"
				+ " ('g2', 'client', 'mobile', 'k2'), ('g3', 'user', 'dev', 'k3'), ('g4', 'role', 'dev', 'k2')");
		String sorted = ",\"sorts\":[{\"field\":\"API_KEY_\",\"order\":\"asc\"}]}";
		// Without a grant type, the key dev matches grants of both types.
		postJson("/auth/app/api/queryByGrantKey", null, "{\"parameters\":[{\"key\":\"grantKey\",\"value\":\"dev\"}]" + sorted)
				.andExpect(jsonPath("$.data.dataResult[*].apiKey", contains("k2", "k3")));
		postJson("/auth/app/api/query", null, "{\"parameters\":[{\"key\":\"grantType\",\"value\":\"client\"},{\"key\":\"grantKey\",\"value\":\"mobile\"}]" + sorted)
				.andExpect(jsonPath("$.data.dataResult[*].apiKey", contains("k1", "k2")));
		// 用户类型未给授权标识时取当前用户账号
		postJson("/auth/app/api/query", "dev", "{\"parameters\":[{\"key\":\"grantType\",\"value\":\"user\"}]" + sorted)
				.andExpect(jsonPath("$.data.dataResult[*].apiKey", contains("k3")));
		// With no grant filter every API is listed once, so grants add no duplicate rows.
		postJson("/auth/app/api/query", null, "{}").andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
	}

	@Test
	void submitLimitIsSetBothWaysReadAndEnabled() throws Exception {
		// The feature is enabled while the current flag starts false.
		mvc.perform(get("/auth/app/api/submitLimitEnabled")).andExpect(jsonPath("$.data").value(true));
		mvc.perform(get("/auth/app/api/getSubmitLimit")).andExpect(jsonPath("$.data").value(false));
		postParams("/auth/app/api/submitLimit", "limit", "true").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		mvc.perform(get("/auth/app/api/getSubmitLimit")).andExpect(jsonPath("$.data").value(true));
		postParams("/auth/app/api/submitLimit", "limit", "false");
		mvc.perform(get("/auth/app/api/getSubmitLimit")).andExpect(jsonPath("$.data").value(false));
		// 不给值时恢复为设置中的值
		postParams("/auth/app/api/submitLimit", "limit", "true");
		postParams("/auth/app/api/submitLimit");
		mvc.perform(get("/auth/app/api/getSubmitLimit")).andExpect(jsonPath("$.data").value(false));
	}

	@Test
	void apiCallsAreReadNewestFirstWithApiNames() throws Exception {
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, NAME_, API_URL_) VALUES ('a1', 'demo', 'k1', '查询用户', '/user/query')");
		// Each entry is client key, account, URI and creation time. The second entry has the
		// latest time and the first the earliest.
		String[][] calls = { { "mobile", null, "/user/query", "2026-01-01T00:00:00Z" }, { null, "dev", "/user/save", "2026-03-01T00:00:00Z" },
				{ "mobile", "dev", "/user/query", "2026-02-01T00:00:00Z" } };
		for (String[] call : calls) {
			AuthApiInvokePo po = new AuthApiInvokePo();
			po.setClientKey(call[0]);
			po.setAccount(call[1]);
			po.setUri(call[2]);
			po.setCreateTime(java.util.Date.from(java.time.Instant.parse(call[3])));
			// Stores each record, with its given creation time, so the query order can be checked.
			LogUtils.saveLog(po);
		}
		// The default order is newest first. The /user/query row carries the name of the API
		// registered at that address.
		postJson("/auth/api/invoke/query", null, "{}").andExpect(jsonPath("$.data.dataResult[*].uri", contains("/user/save", "/user/query", "/user/query")))
				.andExpect(jsonPath("$.data.dataResult[1].apiName").value("查询用户"));
		// Sorted by time ascending, mobile's first call has no account and its later one has dev.
		postJson("/auth/api/invoke/query", null, "{\"parameters\":[{\"key\":\"Q^CLIENT_KEY_^S\",\"value\":\"mobile\"}],\"sorts\":[{\"field\":\"CREATE_TIME_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].account", contains(null, "dev")));
	}

	@SuppressWarnings("unchecked")
	private List<String> receivers(int index) {
		// The broker stores receivers untyped; the tests only put lists of user ids there.
		return (List<String>) MessageBroker.getMessages().get(index).get("receivers");
	}

	@Test
	void clientsAreAppliedForAuditedOneOrManyResetAndRemovedWithNotices() throws Exception {
		// dev applies with status effect, but the query below shows it stored as pedding.
		String mobile = saveId("/auth/client/save", "dev", "{\"name\":\"移动端\",\"clientKey\":\"mobile\",\"clientSecret\":\"s1\",\"status\":\"effect\"}");
		String report = saveId("/auth/client/save", "dev", "{\"name\":\"报表\",\"clientKey\":\"report\",\"clientSecret\":\"s2\"}");
		String portal = saveId("/auth/client/save", "admin", "{\"name\":\"门户\",\"clientKey\":\"portal\",\"clientSecret\":\"s3\"}");
		// 申请时通知管理员（admin.account 默认 admin，换为其用户id）
		Map<String, Object> join = MessageBroker.getMessages().get(0);
		assertEquals(Arrays.asList("mail", "HTML", "第三方授权通知", "有新的第三方授权申请，请及时审核。"),
				Arrays.asList(join.get("types"), join.get("contentType"), join.get("subject"), join.get("content")));
		assertEquals(Arrays.asList("u-admin"), receivers(0));

		// 非超级管理员只看自己申请的
		postJson("/auth/client/query", "dev", "{\"sorts\":[{\"field\":\"CLIENT_KEY_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].clientKey", contains("mobile", "report")))
				.andExpect(jsonPath("$.data.dataResult[*].status", contains("pedding", "pedding")))
				.andExpect(jsonPath("$.data.dataResult[*].createName", contains("张三", "张三")));
		// The super user sees all three clients, including admin's own.
		postJson("/auth/client/query", "admin", "{}").andExpect(jsonPath("$.data.pageResult.totalCount").value(3));

		// Cleared so the audit notices start at index 0.
		MessageBroker.clear();
		postJson("/auth/client/doAudit", "admin", "{\"id\":\"" + mobile + "\",\"expireTime\":\"2030-01-01T00:00:00Z\"}")
				.andExpect(jsonPath("$.message").value("审核第三方授权成功"));
		postJson("/auth/client/doAudit", "admin", "{\"id\":\"" + report + "\",\"cause\":\"用途不明\"}");
		assertEquals("您的第三方授权申请已审核通过。", MessageBroker.getMessages().get(0).get("content"));
		assertEquals("您的第三方授权申请审核不通过，原因：用途不明", MessageBroker.getMessages().get(1).get("content"));
		// The rejection notice goes to dev, who applied for report.
		assertEquals(Arrays.asList("u-dev"), receivers(1));
		mvc.perform(get("/auth/client/get").header(TOKEN, "admin").param("authClientId", mobile)).andExpect(jsonPath("$.data.status").value("effect"))
				.andExpect(jsonPath("$.data.auditBy").value("u-admin")).andExpect(jsonPath("$.data.expireTime", containsString("2030-01-01")));
		mvc.perform(get("/auth/client/get").header(TOKEN, "admin").param("authClientId", report)).andExpect(jsonPath("$.data.status").value("reject"))
				.andExpect(jsonPath("$.data.cause").value("用途不明"));
		// The selector lists only effective clients, so only mobile.
		postJson("/auth/client/queryForSelector", "admin", "{}").andExpect(jsonPath("$.data.dataResult[*].clientKey", contains("mobile")));

		MessageBroker.clear();
		// A date-only expire time is accepted here.
		postParams("/auth/client/doAuditBatch", "authClientIds", report, "authClientIds", portal, "expireTime", "2031-02-03")
				.andExpect(jsonPath("$.message").value("批量审核第三方授权成功"));
		// One notice reaches both applicants: dev for report and admin for portal.
		assertEquals(Arrays.asList("u-dev", "u-admin"), receivers(0));
		postJson("/auth/client/queryForSelector", "admin", "{}").andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
		postParams("/auth/client/doAuditBatch", "authClientIds", portal, "nopass", "Y");
		// Without a cause the reject notice uses a default reason; index 0 is the pass notice.
		assertEquals("您的第三方授权申请审核不通过，原因：审核不通过", MessageBroker.getMessages().get(1).get("content"));
		mvc.perform(get("/auth/client/get").header(TOKEN, "admin").param("authClientId", portal)).andExpect(jsonPath("$.data.status").value("reject"));

		postParams("/auth/client/reset", "authClientId", portal, "clientSecret", "new").andExpect(jsonPath("$.message").value("重置授权密钥成功"));
		mvc.perform(get("/auth/client/get").header(TOKEN, "admin").param("authClientId", portal)).andExpect(jsonPath("$.data.clientSecret").value("new"));
		postParams("/auth/client/remove", "authClientIds", portal, "authClientIds", report).andExpect(jsonPath("$.message").value("删除第三方授权成功"));
		postJson("/auth/client/query", "admin", "{}").andExpect(jsonPath("$.data.dataResult[*].clientKey", contains("mobile")));
	}

	@Test
	void auditErrorsAnswerTheAuthState() throws Exception {
		// Auditing an unknown id answers the auth state, and the message names the id.
		postJson("/auth/client/doAudit", "admin", "{\"id\":\"nope\"}").andExpect(jsonPath("$.state").value(AUTH))
				.andExpect(jsonPath("$.message").value("第三方授权【nope】不存在"));
		postParams("/auth/client/reset", "authClientId", "nope", "clientSecret", "x").andExpect(jsonPath("$.state").value(AUTH));
		String id = saveId("/auth/client/save", "dev", "{\"name\":\"移动端\",\"clientKey\":\"mobile\",\"clientSecret\":\"s1\"}");
		// A slash-separated date cannot be parsed, so the batch fails with the parser's cause.
		postParams("/auth/client/doAuditBatch", "authClientIds", id, "expireTime", "2031/02/03").andExpect(jsonPath("$.state").value(AUTH))
				.andExpect(jsonPath("$.cause", containsString("Unparseable date")));
		// The failed batch leaves the client pending.
		mvc.perform(get("/auth/client/get").header(TOKEN, "admin").param("authClientId", id)).andExpect(jsonPath("$.data.status").value("pedding"));
	}

	@Test
	void othersNeitherSeeNorChangeAClientThatIsNotTheirs() throws Exception {
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u-qa', 'qa', 'N')");
		String id = saveId("/auth/client/save", "dev", "{\"name\":\"移动端\",\"clientKey\":\"mobile\",\"clientSecret\":\"s1\"}");
		int notExist = StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode();
		// qa did not create the client, so the get answers empty data.
		mvc.perform(get("/auth/client/get").header(TOKEN, "qa").param("authClientId", id)).andExpect(jsonPath("$.data").isEmpty());
		// Reset, save and remove by a non-owner all answer the not-exist state as if the client
		// were missing.
		mvc.perform(post("/auth/client/reset").header(TOKEN, "qa").param("authClientId", id).param("clientSecret", "x"))
				.andExpect(jsonPath("$.state").value(notExist));
		postJson("/auth/client/save", "qa", "{\"id\":\"" + id + "\",\"name\":\"改\",\"clientKey\":\"mobile\",\"clientSecret\":\"x\"}")
				.andExpect(jsonPath("$.state").value(notExist));
		mvc.perform(post("/auth/client/remove").header(TOKEN, "qa").param("authClientIds", id)).andExpect(jsonPath("$.state").value(notExist));
		// The owner still sees the client unchanged, with its original secret.
		mvc.perform(get("/auth/client/get").header(TOKEN, "dev").param("authClientId", id)).andExpect(jsonPath("$.data.name").value("移动端"))
				.andExpect(jsonPath("$.data.clientSecret").value("s1"));
	}

	@Test
	void clientUsersAreSavedQueriedReadAndRemoved() throws Exception {
		saveId("/auth/client/user/save", "dev", "{\"clientKey\":\"mobile\",\"userId\":\"u-dev\",\"account\":\"dev\"}");
		String other = saveId("/auth/client/user/save", "dev", "{\"clientKey\":\"report\",\"account\":\"zhangsan\"}");
		String admin = saveId("/auth/client/user/save", "admin", "{\"clientKey\":\"mobile\",\"account\":\"admin\"}");
		// A client user without an account fails at the ACCOUNT_ column.
		postJson("/auth/client/user/save", "admin", "{\"clientKey\":\"mobile\"}").andExpect(jsonPath("$.state").value(AUTH))
				.andExpect(jsonPath("$.cause", containsString("ACCOUNT_")));

		// dev sees only the two entries dev saved, not admin's.
		postJson("/auth/client/user/query", "dev", "{\"sorts\":[{\"field\":\"ACCOUNT_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].account", contains("dev", "zhangsan")));
		// The super user sees every entry for client mobile, whoever saved it.
		postJson("/auth/client/user/query", "admin", "{\"parameters\":[{\"key\":\"Q^CLIENT_KEY_^S\",\"value\":\"mobile\"}],\"sorts\":[{\"field\":\"ACCOUNT_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].account", contains("admin", "dev")));
		mvc.perform(get("/auth/client/user/get").param("id", other)).andExpect(jsonPath("$.data.clientKey").value("report"));
		// Removing two of the three entries leaves dev's.
		postParams("/auth/client/user/remove", "ids", other, "ids", admin).andExpect(jsonPath("$.message").value("删除第三方授权用户成功"));
		postJson("/auth/client/user/query", "admin", "{}").andExpect(jsonPath("$.data.dataResult[*].account", contains("dev")));
	}
}
