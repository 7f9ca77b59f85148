/*
 * Exercises log modules, operation logs and data logs over HTTP, together with the shared query
 * grammar. A parameter key has the form Q^COLUMN^CODE, paging comes from requestPage, and sorting
 * is by column name. Business errors arrive as HTTP 200 with a state code, a message and a cause
 * in the body. A separate test checks that the X-Authorization-access-token header is matched
 * against user accounts to fill createBy.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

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

/**
 * 操作日志模块、操作日志与数据日志，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class LogProviderTest {

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		// The user table is cleared as well, because the access-token test inserts an account row.
		for (String table : new String[] { "IBPS_LOG_MODULE", "IBPS_LOG", "IBPS_DATA_LOG", "IBPS_PARTY_USER" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
	}

	/**
	 * Sends a JSON POST and fails the test unless the status is 200; error outcomes are checked
	 * through the body instead.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	/**
	 * Returns the id of the first row on the first page of a query response; this throws when the
	 * result is empty.
	 */
	private String firstId(String path, String query) throws Exception {
		return JsonPath.read(postJson(path, query).andReturn().getResponse().getContentAsString(), "$.data.dataResult[0].id");
	}

	@Test
	void logModuleIsSavedQueriedReadAndRemoved() throws Exception {
		postJson("/log/module/save", "{\"name\":\"组织管理\",\"description\":\"组织\"}").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postJson("/log/module/save", "{\"name\":\"授权管理\"}");
		postJson("/log/module/save", "{\"name\":\"定时任务\"}");
		// Two of the three module names contain the search value. With a page size of 1 and a
		// descending NAME_ sort, page 2 holds only the second of that pair, so totalCount is 2 and
		// totalPages is 2 (2 rows / 1 per page).
		String query = "{\"parameters\":[{\"key\":\"Q^NAME_^SL\",\"value\":\"管理\"}],\"requestPage\":{\"pageNo\":2,\"limit\":1},"
				+ "\"sorts\":[{\"field\":\"NAME_\",\"order\":\"desc\"}]}";
		postJson("/log/module/query", query)
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("授权管理")))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(2))
				.andExpect(jsonPath("$.data.pageResult.totalPages").value(2));

		String id = firstId("/log/module/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"组织管理\"}]}");
		// Saving with an existing id renames the module; the read afterwards shows that createTime
		// is filled in by the server.
		postJson("/log/module/save", "{\"id\":\"" + id + "\",\"name\":\"组织机构\"}");
		mvc.perform(get("/log/module/get").param("id", id))
				.andExpect(jsonPath("$.data.name").value("组织机构"))
				.andExpect(jsonPath("$.data.createTime").isNotEmpty());

		String other = firstId("/log/module/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"授权管理\"}]}");
		// Two values for the same ids parameter remove both modules in one call.
		mvc.perform(post("/log/module/remove").param("ids", id, other))
				.andExpect(jsonPath("$.message").value("删除成功"));
		postJson("/log/module/query", "{}").andExpect(jsonPath("$.data.dataResult[*].name", contains("定时任务")));
	}

	@Test
	void logsAreSavedOneOrManyAndReadNewestFirst() throws Exception {
		postJson("/log/save", "{\"module\":\"组织管理\",\"type\":\"save\",\"content\":\"新增用户\",\"createTime\":\"2026-01-01T08:00:00Z\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		// saveLogs takes a JSON array and stores each element as its own log.
		postJson("/log/saveLogs", "[{\"module\":\"组织管理\",\"content\":\"修改用户\",\"createTime\":\"2026-03-01T08:00:00Z\"},"
				+ "{\"module\":\"授权管理\",\"content\":\"删除应用\",\"createTime\":\"2026-02-01T08:00:00Z\"}]");

		String byModule = "{\"parameters\":[{\"key\":\"Q^MODULE_^S\",\"value\":\"组织管理\"}]}";
		// With no sort given, logs come back newest createTime first, so the later "修改用户" comes
		// before "新增用户".
		postJson("/log/query", byModule).andExpect(jsonPath("$.data.dataResult[*].content", contains("修改用户", "新增用户")));
		// An explicit ascending CREATE_TIME_ sort overrides that default order and lists all three
		// logs oldest first.
		postJson("/log/query", "{\"sorts\":[{\"field\":\"CREATE_TIME_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].content", contains("新增用户", "删除应用", "修改用户")));

		// Because of the newest-first default, the first id here belongs to "修改用户".
		String id = firstId("/log/query", byModule);
		mvc.perform(get("/log/get").param("id", id)).andExpect(jsonPath("$.data.content").value("修改用户"));
	}

	@Test
	void dataLogIsSavedQueriedAndRead() throws Exception {
		// content is a JSON string that itself holds JSON. The second save leaves content out and
		// is still accepted.
		postJson("/data/log/saveLog", "{\"subject\":\"IBPS_PARTY_USER\",\"dataId\":\"u1\",\"type\":\"update\",\"content\":\"{}\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postJson("/data/log/saveLog", "{\"subject\":\"IBPS_LOG_MODULE\",\"dataId\":\"m1\",\"type\":\"remove\"}");

		postJson("/data/log/query", "{\"parameters\":[{\"key\":\"Q^SUBJECT_^S\",\"value\":\"IBPS_PARTY_USER\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].dataId", contains("u1")))
				.andExpect(jsonPath("$.variables.elasticsearchEnabled").value(false));
		String id = firstId("/data/log/query", "{\"parameters\":[{\"key\":\"Q^DATA_ID_^S\",\"value\":\"m1\"}]}");
		mvc.perform(get("/data/log/get").param("id", id))
				.andExpect(jsonPath("$.data.type").value("remove"))
				.andExpect(jsonPath("$.data.createTime").isNotEmpty());
	}

	@Test
	void emptyRequiredFieldAnswersTheAreaError() throws Exception {
		// A module without a name gets the log-module error state; the message is the enum text
		// and the cause names the NAME_ column.
		postJson("/log/module/save", "{\"description\":\"无名\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode()))
				.andExpect(jsonPath("$.message").value(StateEnum.ERROR_SYSTEM_LOG_MODULE.getText()))
				.andExpect(jsonPath("$.cause", containsString("NAME_")));
		// The second element lacks content and the batch answers with an error, yet the following
		// query shows that the first element was kept. Rows saved before the failing one are not
		// rolled back.
		postJson("/log/saveLogs", "[{\"content\":\"有内容\"},{\"module\":\"无内容\"}]")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_LOG.getCode()));
		postJson("/log/query", "{}").andExpect(jsonPath("$.data.dataResult[*].content", contains("有内容")));
		// A data log without a subject is rejected with the log error state.
		postJson("/data/log/saveLog", "{\"dataId\":\"1\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_LOG.getCode()));
	}

	@Test
	void filterCodesSelectRows() throws Exception {
		postJson("/log/saveLogs", "[{\"module\":\"a1\",\"content\":\"x\",\"createTime\":\"2026-01-01T00:00:00Z\"},"
				+ "{\"module\":\"b1\",\"content\":\"x\",\"createTime\":\"2026-02-01T00:00:00Z\"},"
				+ "{\"module\":\"c2\",\"content\":\"x\",\"createTime\":\"2026-03-01T00:00:00Z\"}]");
		// Each case lists the filter code, the value, and the expected modules in newest-first
		// order. For example, SN with "a1" leaves c2 and b1, SLR with "b" keeps b1, and SLL with
		// "2" keeps c2. SIN and SNIN take a comma-separated list.
		String[][] cases = { { "SN", "a1", "c2", "b1" }, { "SLR", "b", "b1" }, { "SLL", "2", "c2" }, { "SIN", "a1,c2", "c2", "a1" },
				{ "SNIN", "a1,c2", "b1" } };
		for (String[] c : cases) {
			// Everything after the first two entries of a case is the expected result list.
			String[] expected = Arrays.copyOfRange(c, 2, c.length);
			postJson("/log/query", "{\"parameters\":[{\"key\":\"Q^MODULE_^" + c[0] + "\",\"value\":\"" + c[1] + "\"}]}")
					.andExpect(jsonPath("$.data.dataResult[*].module", contains(expected)));
		}
		// The DG and DL bounds leave only b1, whose date falls between them. The S parameter with
		// an empty value is ignored rather than matching an empty module.
		postJson("/log/query", "{\"parameters\":[{\"key\":\"Q^CREATE_TIME_^DG\",\"value\":\"2026-01-15\"},"
				+ "{\"key\":\"Q^CREATE_TIME_^DL\",\"value\":\"2026-02-15\"},{\"key\":\"Q^MODULE_^S\",\"value\":\"\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].module", contains("b1")));
	}

	@Test
	void badQueriesAndMissingParametersAnswerErrorBodies() throws Exception {
		// An unknown filter code is rejected with a message that names the code.
		postJson("/log/query", "{\"parameters\":[{\"key\":\"Q^MODULE_^XX\",\"value\":\"a\"}]}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()))
				.andExpect(jsonPath("$.message").value("不支持的查询条件编码【XX】"));
		// A column part containing SQL text is rejected before any query runs; a sort field with a
		// trailing semicolon and a key with no code part are rejected in the same way.
		postJson("/log/query", "{\"parameters\":[{\"key\":\"Q^MODULE_ OR 1=1^S\",\"value\":\"a\"}]}")
				.andExpect(jsonPath("$.message", containsString("不合法")));
		postJson("/log/query", "{\"sorts\":[{\"field\":\"CREATE_TIME_;\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));
		postJson("/log/module/query", "{\"parameters\":[{\"key\":\"Q^NAME_\",\"value\":\"a\"}]}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));
		// A get without the required id parameter still answers 200, with an error body whose
		// cause names 'id'.
		mvc.perform(get("/log/module/get")).andExpect(status().isOk())
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()))
				.andExpect(jsonPath("$.cause", containsString("'id'")));
	}

	@Test
	void accessTokenOfAKnownAccountRecordsTheCaller() throws Exception {
		// Inserts the account that the header below names. Saves with the known account record its
		// user id u1 in createBy.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y')");
		MockHttpServletRequestBuilder known = post("/log/module/save").contentType(MediaType.APPLICATION_JSON)
				.header("X-Authorization-access-token", "admin").content("{\"name\":\"有人\"}");
		mvc.perform(known);
		// An unknown account does not block the save: the module is stored once, with a null
		// createBy.
		mvc.perform(post("/log/module/save").contentType(MediaType.APPLICATION_JSON)
				.header("X-Authorization-access-token", "nobody").content("{\"name\":\"无人\"}"));
		postJson("/log/module/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"有人\"}]}")
				.andExpect(jsonPath("$.data.dataResult[0].createBy").value("u1"));
		postJson("/log/module/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"无人\"}]}")
				.andExpect(jsonPath("$.data.dataResult[0].createBy").value(nullValue()))
				.andExpect(jsonPath("$.data.dataResult", hasSize(1)));
	}
}
