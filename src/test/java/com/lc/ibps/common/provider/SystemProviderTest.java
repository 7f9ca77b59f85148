/*
 * Integration tests for system variables, announcements, advanced queries, data display schemes
 * and Dify token retrieval, run through MockMvc against the real context on a random port. clean
 * empties the tables before each test and seeds three users, admin as super user and zs and ls as
 * ordinary ones, each identified by the account name sent in the access-token header. The random
 * port matters only to the Dify tests: the dify variable points baseUrl at this same server, so
 * the sign-in request is answered locally. postJson always sends that header and requires HTTP
 * 200; read pulls one JSON path value without checking state.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.common.util.DifyVarUtil;

import cn.hutool.crypto.SecureUtil;

/**
 * 系统变量、公告、高级查询、数据展示方案与 Dify 令牌，经 HTTP 接口（Dify 登录由本服务上的替身应答）
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class SystemProviderTest {

	/**
	 * Calls the controllers in process; the real server on the random port is only reached by the
	 * Dify sign-in.
	 */
	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Port of the embedded server started by RANDOM_PORT, used to build the Dify baseUrl.
	 */
	@LocalServerPort
	private int port;

	@BeforeEach
	void clean() {
		// IBPS_NEWS_RIGHTS is emptied with the news so no rights row outlives its announcement
		// between tests.
		for (String table : new String[] { "IBPS_VARS", "IBPS_NEWS", "IBPS_NEWS_RIGHTS", "IBPS_CUSTOM_DATA_ADVANCED_QUERY",
				"IBPS_CUSTOM_DATA_DISPLAY_SCHEME", "IBPS_PARTY_USER", "IBPS_PARTY_ENTITY", "IBPS_PARTY_EMPLOYEE" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		// u2 is zs; advanced queries created by zs are expected to carry createBy u2.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'zs', 'N'), ('u3', 'ls', 'N')");
	}

	/**
	 * The header is sent even for an empty account, which the tests use as a caller that matches
	 * no user.
	 */
	private ResultActions postJson(String account, String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).header("X-Authorization-access-token", account).content(json))
				.andExpect(status().isOk());
	}

	/**
	 * Reads without asserting success, so a failed call surfaces as a missing path or wrong value.
	 */
	private String read(ResultActions actions, String path) throws Exception {
		return JsonPath.read(actions.andReturn().getResponse().getContentAsString(), path);
	}

	@Test
	void varsAreSavedQueriedPerCallerReadAndRemoved() throws Exception {
		String id = read(postJson("admin", "/vars/save", "{\"name\":\"地址\",\"alias\":\"a\",\"scope\":\"public\",\"type\":\"url\",\"value\":\"{}\"}")
				.andExpect(jsonPath("$.message").value("保存系统变量成功")), "$.variables.id");
		postJson("zs", "/vars/save", "{\"name\":\"我的密码\",\"alias\":\"dify4zs\",\"scope\":\"private\",\"value\":\"{}\"}");
		// admin, as super user, sees the public variable and zs's private one.
		postJson("admin", "/vars/query", "{}").andExpect(jsonPath("$.data.dataResult[*].name", containsInAnyOrder("地址", "我的密码")));
		// zs sees only the private variable he created, not admin's public one.
		postJson("zs", "/vars/query", "{}").andExpect(jsonPath("$.data.dataResult[*].name", contains("我的密码")));
		// An empty account matches no user and gets no rows.
		postJson("", "/vars/query", "{}").andExpect(jsonPath("$.data.dataResult", hasSize(0)));
		mvc.perform(get("/vars/get").param("varId", id)).andExpect(jsonPath("$.data.alias").value("a"));
		mvc.perform(post("/vars/remove").param("varIds", id)).andExpect(jsonPath("$.message").value("删除系统变量成功"));
		postJson("admin", "/vars/query", "{}").andExpect(jsonPath("$.data.dataResult[*].name", contains("我的密码")));
		// A variable without a name is refused with ERROR_SYSTEM_VARS.
		postJson("admin", "/vars/save", "{\"alias\":\"b\",\"scope\":\"public\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_VARS.getCode()));
	}

	@Test
	void newsAreSavedCleanedAndShownAsTheCallerMaySee() throws Exception {
		// The script tag in content is removed on save; the get at 357 returns only the paragraph.
		String open = read(postJson("admin", "/news/save", "{\"title\":\"放假\",\"content\":\"<p>国庆</p><script>alert(1)</script>\",\"isPublic\":\"Y\"}"),
				"$.variables.id");
		String draft = read(postJson("admin", "/news/saveDraft", "{\"title\":\"草稿\",\"status\":\"draft\",\"isPublic\":\"N\"}")
				.andExpect(jsonPath("$.message").value("保存公告成功")), "$.variables.id");
		mvc.perform(get("/news/get").param("newsId", open)).andExpect(jsonPath("$.data.content").value("<p>国庆</p>"));
		// The total count is under variables.pageResult rather than under data.
		postJson("admin", "/news/query", "{}").andExpect(jsonPath("$.data.dataResult", hasSize(2)))
				.andExpect(jsonPath("$.variables.pageResult.totalCount").value(2));
		// Without organisation rights zs sees only the public announcement.
		postJson("zs", "/news/query", "{}").andExpect(jsonPath("$.data.dataResult[*].title", contains("放假")));

		// 调用者的主组织有授权的公告时，只看这些公告
		jdbcTemplate.update("INSERT INTO IBPS_NEWS_RIGHTS (ID_, NEWS_ID_, ORG_ID_) VALUES ('r1', ?, 'org1')", draft);
		// zs's employee record u2 has org1 as main organisation, which holds rights to the draft.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('org1', '研发部', 'org'), ('org2', '市场部', 'org'), ('u2', '张三', 'employee')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_EMPLOYEE (ID_, GROUP_ID_) VALUES ('u2', 'org1')");
		// Once the main organisation has granted announcements, zs sees only those, even the
		// non-public draft, and no longer the public one.
		postJson("zs", "/news/query", "{}").andExpect(jsonPath("$.data.dataResult[*].title", contains("草稿")));
		// org2 has no granted announcements, so zs falls back to public ones.
		jdbcTemplate.update("UPDATE IBPS_PARTY_EMPLOYEE SET GROUP_ID_ = 'org2'");
		postJson("zs", "/news/query", "{}").andExpect(jsonPath("$.data.dataResult[*].title", contains("放假")));

		mvc.perform(post("/news/remove").param("newsIds", draft)).andExpect(jsonPath("$.message").value("删除公告成功"));
		// Removing an announcement also deletes its rights rows.
		assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_NEWS_RIGHTS", Integer.class));
		// An announcement without title is refused with ERROR_NEWS.
		postJson("admin", "/news/save", "{\"content\":\"无标题\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_NEWS.getCode()));
	}

	@Test
	void advancedQueriesBelongToTheirCreator() throws Exception {
		postJson("zs", "/custom/data/advanced/query/create", "{\"templateKey\":\"order\",\"name\":\"本月\"}")
				.andExpect(jsonPath("$.message").value("保存高级查询成功"));
		postJson("zs", "/custom/data/advanced/query/create", "{\"templateKey\":\"order\",\"name\":\"大额\"}");
		postJson("zs", "/custom/data/advanced/query/create", "{\"templateKey\":\"user\",\"name\":\"用户\"}");
		postJson("ls", "/custom/data/advanced/query/create", "{\"templateKey\":\"order\",\"name\":\"李四\"}");
		// Only zs's own queries for template order come back, not ls's nor zs's user template.
		mvc.perform(get("/custom/data/advanced/query/findByTemplateKey").param("templateKey", "order").header("X-Authorization-access-token", "zs"))
				.andExpect(jsonPath("$.data[*].name", contains("本月", "大额")));

		String id = read(postJson("zs", "/custom/data/advanced/query/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"大额\"}]}"),
				"$.data.dataResult[0].id");
		postJson("zs", "/custom/data/advanced/query/update", "{\"id\":\"" + id + "\",\"templateKey\":\"order\",\"name\":\"特大\"}");
		// createBy stays u2 after the update.
		mvc.perform(get("/custom/data/advanced/query/get").param("id", id))
				.andExpect(jsonPath("$.data.name").value("特大")).andExpect(jsonPath("$.data.createBy").value("u2"));
		mvc.perform(post("/custom/data/advanced/query/remove").param("ids", id)).andExpect(jsonPath("$.message").value("删除高级查询成功"));
		// The anonymous query is not limited to one creator: the three remaining queries of zs and
		// ls come back.
		postJson("", "/custom/data/advanced/query/query", "{}").andExpect(jsonPath("$.data.dataResult[*].name", not(contains("特大"))))
				.andExpect(jsonPath("$.data.dataResult", hasSize(3)));

		// Without a caller, lookup by template fails with ERROR_CUSTOM_DATA_ADVANCE.
		mvc.perform(get("/custom/data/advanced/query/findByTemplateKey").param("templateKey", "order"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode()));
		// Creating without templateKey fails with the same state.
		postJson("zs", "/custom/data/advanced/query/create", "{\"name\":\"无模板\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CUSTOM_DATA_ADVANCE.getCode()));
	}

	@Test
	void displaySchemeIsOnePerIdentityTypeAndAccount() throws Exception {
		// Left without a closing brace; each call appends content or just the brace.
		String scheme = "{\"identity\":\"order\",\"type\":\"list\",\"account\":\"zs\"";
		String id = read(postJson("zs", "/custom/data/display/scheme/save", scheme + ",\"content\":\"a\"}"), "$.variables.id");
		// Saving the same identity, type and account again updates the existing row and returns
		// its id.
		postJson("zs", "/custom/data/display/scheme/save", scheme + ",\"content\":\"b\"}").andExpect(jsonPath("$.variables.id").value(id));
		// A different type for the same identity and account is a separate scheme.
		postJson("zs", "/custom/data/display/scheme/save", "{\"identity\":\"order\",\"type\":\"card\",\"account\":\"zs\",\"content\":\"c\"}");
		postJson("ls", "/custom/data/display/scheme/save", "{\"identity\":\"order\",\"type\":\"list\",\"account\":\"ls\"}");

		postJson("zs", "/custom/data/display/scheme/getByIdentityTypeAccount", scheme + "}").andExpect(jsonPath("$.data.content").value("b"));
		// Both of zs's schemes for order come back, the card one first.
		postJson("zs", "/custom/data/display/scheme/findByIdentityAccount", "{\"identity\":\"order\",\"account\":\"zs\"}")
				.andExpect(jsonPath("$.data[*].content", contains("c", "b")));
		// Three schemes exist across both accounts: zs's list and card, and ls's list.
		postJson("zs", "/custom/data/display/scheme/query", "{}").andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
		mvc.perform(get("/custom/data/display/scheme/get").param("id", id)).andExpect(jsonPath("$.data.type").value("list"));

		// Reset deletes zs's list scheme, so the lookup at 415 finds nothing.
		postJson("zs", "/custom/data/display/scheme/reset", scheme + "}").andExpect(jsonPath("$.message").value("已重置为默认方案"));
		postJson("zs", "/custom/data/display/scheme/getByIdentityTypeAccount", scheme + "}").andExpect(jsonPath("$.data").doesNotExist());
		String other = read(postJson("ls", "/custom/data/display/scheme/query", "{\"parameters\":[{\"key\":\"Q^ACCOUNT_^S\",\"value\":\"ls\"}]}"),
				"$.data.dataResult[0].id");
		mvc.perform(post("/custom/data/display/scheme/remove").param("ids", other)).andExpect(jsonPath("$.message").value("删除数据展示方案成功"));
		postJson("zs", "/custom/data/display/scheme/query", "{}").andExpect(jsonPath("$.data.dataResult[*].type", contains("card")));
		// A scheme without type is refused with ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.
		postJson("zs", "/custom/data/display/scheme/save", "{\"identity\":\"order\",\"account\":\"zs\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_CUSTOM_DATA_DISPLAY_SCHEME.getCode()));
	}

	/**
	 * Replaces any dify variable with one of the given type and value, always public and with
	 * fixed id d.
	 */
	private void saveDify(String type, String value) {
		jdbcTemplate.update("DELETE FROM IBPS_VARS WHERE ALIAS_ = 'dify'");
		jdbcTemplate.update("INSERT INTO IBPS_VARS (ID_, NAME_, ALIAS_, SCOPE_, TYPE_, VALUE_) VALUES ('d', 'Dify', 'dify', 'public', ?, ?)", type, value);
	}

	/**
	 * Always expects HTTP 200; errors are read from state and message.
	 */
	private ResultActions difyToken(String account) throws Exception {
		return mvc.perform(get("/openapi/getDifyToken").header("X-Authorization-access-token", account)).andExpect(status().isOk());
	}

	@Test
	void difyTokenComesFromTheSignInOfTheDifyVariable() throws Exception {
		String base = "http://localhost:" + port;
		// The password placeholder lets the same template be saved with different passwords.
		String value = "{\"baseUrl\":\"" + base + "\",\"loginUri\":\"/console/api/login\",\"email\":\"a@b.c\",\"password\":\"%s\"}";
		// Type URL in upper case is accepted here, as is lower case url at 445.
		saveDify("URL", String.format(value, "Secret123"));
		// The tokens returned are those the sign-in at baseUrl yields for this email and password,
		// hashed as email:password and password:email.
		difyToken("admin").andExpect(jsonPath("$.data.baseUrl").value(base))
				.andExpect(jsonPath("$.data.access_token").value(SecureUtil.sha256("a@b.c:Secret123")))
				.andExpect(jsonPath("$.data.refresh_token").value(SecureUtil.sha256("Secret123:a@b.c")));
		// 用户自己的私有变量登录不成（替身用户没有邮箱）时，改用默认账号登录
		jdbcTemplate.update("INSERT INTO IBPS_VARS (ID_, NAME_, ALIAS_, SCOPE_, VALUE_, CREATE_BY_) VALUES ('p', '私有', 'dify4zs', 'private', '{\"password\":\"Mine12345\"}', 'u2')");
		// zs gets the same token as the default account.
		difyToken("zs").andExpect(jsonPath("$.data.access_token").value(SecureUtil.sha256("a@b.c:Secret123")));

		// A failed sign-in yields state ERROR with authentication_failed in the message.
		saveDify("url", String.format(value, "weak"));
		difyToken("admin").andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()))
				.andExpect(jsonPath("$.message", containsString("authentication_failed")));
	}

	@Test
	void difyVariableMustExistBeAUrlAndMatchTheSchema() throws Exception {
		// With no dify variable the endpoint answers ERROR_SYSTEM_VARS_NULL.
		difyToken("admin").andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_VARS_NULL.getCode()))
				.andExpect(jsonPath("$.message").value("系统变量【dify】不存在"));
		// With the if-dify property false, checkVar accepts a missing variable.
		System.setProperty("ai.chat.if-dify", "false");
		assertDoesNotThrow(DifyVarUtil::checkVar);
		// Set as a system property, so the finally block must clear it to keep other tests
		// unaffected.
		System.setProperty("ai.chat.if-dify", "true");
		try {
			assertEquals(StateEnum.ERROR_SYSTEM_VARS_NULL.getCode(), assertThrows(BaseException.class, DifyVarUtil::checkVar).getState());
			// A variable of type string is refused with ERROR_SYSTEM_VARS_NOT_URL by both the
			// endpoint and checkVar.
			saveDify("string", "{}");
			difyToken("admin").andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_VARS_NOT_URL.getCode()));
			assertEquals(StateEnum.ERROR_SYSTEM_VARS_NOT_URL.getCode(), assertThrows(BaseException.class, DifyVarUtil::checkVar).getState());
			// An ftp baseUrl fails schema validation at the endpoint, with /baseUrl named in the
			// message.
			saveDify("url", "{\"baseUrl\":\"ftp://x\"}");
			difyToken("admin").andExpect(jsonPath("$.state").value(StateEnum.ILLEGAL_VALIDATE.getCode()))
					.andExpect(jsonPath("$.message", containsString("/baseUrl")));
			// checkVar still passes this value, so it checks presence and type but not the schema.
			assertDoesNotThrow(DifyVarUtil::checkVar);
		} finally {
			System.clearProperty("ai.chat.if-dify");
		}
	}
}
