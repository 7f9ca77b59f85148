package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 桌面栏目：管理、数据与选项、预览、页面布局与按权限取栏目，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class DesktopColumnProviderTest {

	private static final String TODO = "{\"name\":\"待办\",\"alias\":\"todo\",\"colType\":\"flow\",\"height\":200,"
			+ "\"dataFrom\":\"[[title: '审批' + who], [title: '签收']]\",\"templateHtml\":\"<ul><#list data as t><li>${t.title}</li></#list></ul>\","
			+ "\"rights\":\"[{\\\"type\\\":\\\"employee\\\",\\\"rightsId\\\":\\\"u2\\\"}]\"}";
	/**
	 * NOTICE has no rights field, so every user is expected to see it. Its optionFrom yields a map
	 * with size 5.
	 */
	private static final String NOTICE = "{\"name\":\"公告\",\"alias\":\"notice\",\"colType\":\"info\",\"dataFrom\":\"'公告：' + who\","
			+ "\"optionFrom\":\"[size: 5]\",\"templateHtml\":\"<p>${data}</p>\"}";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		jdbcTemplate.update("DELETE FROM IBPS_DESKTOP_COLUMN");
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_USER");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'tom', 'N')");
	}

	/**
	 * Asserts HTTP 200 only. Business errors still return 200 and are checked through the state
	 * and message fields.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	private String request(String... keyValues) {
		StringBuilder sb = new StringBuilder("{\"parameters\":[");
		for (int i = 0; i < keyValues.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append("{\"key\":\"").append(keyValues[i]).append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
		}
		return sb.append("]}").toString();
	}

	@Test
	void columnsAreSavedQueriedCheckedAndEnabled() throws Exception {
		// The save answer returns the new column's id in variables.id. The later get, setEnable,
		// remove and preview calls need it.
		String id = JsonPath.read(postJson("/desktop/column/save", TODO).andReturn().getResponse().getContentAsString(), "$.variables.id");
		postJson("/desktop/column/save", NOTICE).andExpect(jsonPath("$.message").value("保存桌面栏目成功"));
		postJson("/desktop/column/save", "{\"name\":\"重名\",\"alias\":\"todo\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_DESKTOP.getCode()));
		postJson("/desktop/column/query", "{\"sorts\":[{\"field\":\"ALIAS_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].alias", contains("notice", "todo")))
				.andExpect(jsonPath("$.data.dataResult[*].isEnabled", contains("Y", "Y")));
		mvc.perform(get("/desktop/column/get").param("desktopColumnId", id)).andExpect(jsonPath("$.data.height").value(200));
		mvc.perform(get("/desktop/column/checkCode").param("alias", "todo"))
				.andExpect(jsonPath("$.data").value(false))
				.andExpect(jsonPath("$.message").value("别名【todo】已存在"));
		mvc.perform(get("/desktop/column/checkCode").param("alias", "free")).andExpect(jsonPath("$.data").value(true));

		mvc.perform(post("/desktop/column/setEnable").param("desktopColumnId", id).param("isEnabled", "N"))
				.andExpect(jsonPath("$.message").value("禁用桌面栏目成功"));
		postJson("/desktop/column/findDesktopColumnData?who=x", request("isAdmin", "true")).andExpect(jsonPath("$.data[*].alias", contains("notice")));
		mvc.perform(post("/desktop/column/remove").param("desktopColumnIds", id));
		postJson("/desktop/column/query", "{}").andExpect(jsonPath("$.data.dataResult[*].alias", contains("notice")));

		// 内置栏目：新增没有的别名
		mvc.perform(post("/desktop/column/initTemplate")).andExpect(jsonPath("$.message").value("初始化桌面栏目成功"));
		postJson("/desktop/column/getOptionData", request("alias", "week")).andExpect(jsonPath("$.data").value("[\"周一\",\"周二\",\"周三\",\"周四\",\"周五\",\"周六\",\"周日\"]"));
		postJson("/desktop/column/query", "{\"sorts\":[{\"field\":\"ALIAS_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].alias", contains("notice", "today", "week")));
	}

	@Test
	void columnDataOptionsAndPreviewComeFromScriptsAndTemplates() throws Exception {
		String id = JsonPath.read(postJson("/desktop/column/save", TODO).andReturn().getResponse().getContentAsString(), "$.variables.id");
		postJson("/desktop/column/save", NOTICE);
		// The data script runs with the request's parameters as variables, so who becomes part of
		// the title. A list result comes back as a JSON string.
		postJson("/desktop/column/getData", request("alias", "todo", "who", "张三")).andExpect(jsonPath("$.data").value("[{\"title\":\"审批张三\"},{\"title\":\"签收\"}]"));
		postJson("/desktop/column/getData", request("alias", "notice", "who", "李四")).andExpect(jsonPath("$.data").value("公告：李四"));
		postJson("/desktop/column/getOptionData", request("alias", "notice")).andExpect(jsonPath("$.data").value("{\"size\":5}"));
		// A column with no optionFrom yields the string "null" rather than a missing field.
		postJson("/desktop/column/getOptionData", request("alias", "todo")).andExpect(jsonPath("$.data").value("null"));
		// Preview runs the data script and then feeds its result to the template as data.
		postJson("/desktop/column/preview", request("desktopColumnId", id, "who", "王五")).andExpect(jsonPath("$.data").value("<ul><li>审批王五</li><li>签收</li></ul>"));
		postJson("/desktop/column/getData", request("alias", "nope"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_DESKTOP.getCode()))
				.andExpect(jsonPath("$.message").value("桌面栏目【nope】不存在"));
		postJson("/desktop/column/getData", request("alias", "todo")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_DESKTOP.getCode()));
	}

	@Test
	void columnsShownFollowTheUsersRights() throws Exception {
		postJson("/desktop/column/save", TODO);
		postJson("/desktop/column/save", NOTICE);
		postJson("/desktop/column/findDesktopColumnData?who=u", request("userId", "u2"))
				.andExpect(jsonPath("$.data[*].alias", contains("notice", "todo")))
				.andExpect(jsonPath("$.data[*].html", contains("<p>公告：u</p>", "<ul><li>审批u</li><li>签收</li></ul>")));
		postJson("/desktop/column/findDesktopColumnData?who=u", request("userId", "u1")).andExpect(jsonPath("$.data[*].alias", contains("notice")));
		postJson("/desktop/column/findDesktopColumnData?who=u", request("isAdmin", "true")).andExpect(jsonPath("$.data[*].alias", contains("notice", "todo")));
		// findHashRightsColumn takes the account from the token header: tom maps to u2 and sees
		// both columns, while admin sees only NOTICE.
		mvc.perform(get("/desktop/column/findHashRightsColumn").header("X-Authorization-access-token", "tom"))
				.andExpect(jsonPath("$.data[*].alias", contains("notice", "todo")));
		mvc.perform(get("/desktop/column/findHashRightsColumn").header("X-Authorization-access-token", "admin"))
				.andExpect(jsonPath("$.data[*].alias", contains("notice")));
	}

	@Test
	void layoutAndColumnMapAreBuiltFromTheGivenColumns() throws Exception {
		String columns = "[{\"id\":\"1\",\"alias\":\"todo\",\"name\":\"待办<b>\",\"colType\":\"flow\",\"height\":200},"
				+ "{\"id\":\"2\",\"alias\":\"notice\",\"name\":\"公告\",\"colType\":\"info\",\"colUrl\":\"/news\"},{\"id\":\"3\",\"alias\":\"x\",\"colType\":\"flow\"}]";
		// Each element with template-alias gets its content replaced by a column div. The name is
		// HTML-escaped, and a missing colUrl gives an empty data-url. Height 200 becomes 200px,
		// and no height gives auto. An alias not in columnList empties its element.
		mvc.perform(get("/desktop/column/parserDesignHtml").param("columnList", columns)
				.param("designHtml", "<div class=\"row\"><div template-alias=\"notice\"><div>提示</div></div><section template-alias=\"todo\">旧</section><p template-alias=\"gone\">x</p></div>"))
				.andExpect(jsonPath("$.data").value("<div class=\"row\"><div template-alias=\"notice\"><div class=\"desktop-column\" data-id=\"2\" data-alias=\"notice\""
						+ " data-url=\"/news\" style=\"height:auto\">公告</div></div><section template-alias=\"todo\"><div class=\"desktop-column\" data-id=\"1\""
						+ " data-alias=\"todo\" data-url=\"\" style=\"height:200px\">待办&lt;b&gt;</div></section><p template-alias=\"gone\"></p></div>"));
		// getColumnMap groups the given columns by colType and keeps their input order within each
		// group.
		mvc.perform(get("/desktop/column/getColumnMap").param("columnList", columns))
				.andExpect(jsonPath("$.data.flow[*].alias", contains("todo", "x")))
				.andExpect(jsonPath("$.data.info[*].alias", contains("notice")));
	}
}
