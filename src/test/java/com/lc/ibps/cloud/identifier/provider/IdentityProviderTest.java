/*
 * Spring Boot integration tests that drive the serial number HTTP endpoints through MockMvc
 * against the configured database. Before each test every row of IBPS_IDENTITY is deleted. A test
 * usually saves two rules with saveRules, then calls the save, query, draw, preview and rollback
 * endpoints and checks the JSON state, message and data fields. Expected numbers are built from
 * TODAY, so the assertions do not depend on a fixed date.
 */
package com.lc.ibps.cloud.identifier.provider;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
 * 流水号规则与取号，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class IdentityProviderTest {

	/**
	 * Eight-digit year-month-day text in basic ISO form, matching the {yyyy}{MM}{dd} part of the
	 * ht rule. It is computed once when the class loads.
	 */
	private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		// Tests rely on starting with no rules, so aliases and counters never carry over from one
		// test to the next.
		jdbcTemplate.update("DELETE FROM IBPS_IDENTITY");
	}

	/**
	 * Asserts HTTP 200 first, because business errors come back inside the JSON state field;
	 * callers check that field separately.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	/**
	 * Unlike postJson, this does not assert the HTTP status, so error responses can still be
	 * inspected.
	 */
	private ResultActions next(String alias) throws Exception {
		return mvc.perform(post("/identifier/getNextIdByAlias").param("alias", alias));
	}

	/**
	 * ht prefixes the date and pads its counter to three digits. dept fills {dept} from request
	 * params, starts at 10 and steps by 5. Later assertions rely on these exact values.
	 */
	private void saveRules() throws Exception {
		postJson("/identifier/save", "{\"name\":\"合同编号\",\"alias\":\"ht\",\"regulation\":\"HT{yyyy}{MM}{dd}-{NO}\",\"genType\":1,\"noLength\":3}")
				.andExpect(jsonPath("$.message").value("保存流水号成功"));
		postJson("/identifier/save", "{\"name\":\"部门单号\",\"alias\":\"dept\",\"regulation\":\"{dept}-{NO}\",\"initValue\":10,\"step\":5}");
	}

	@Test
	void rulesAreSavedAndReadManyWays() throws Exception {
		saveRules();
		// The generated id of dept is read back so later calls can fetch, update and remove the
		// rule by id.
		String id = JsonPath.read(mvc.perform(get("/identifier/getByAlias").param("alias", "dept")).andReturn().getResponse().getContentAsString(),
				"$.data.id");
		mvc.perform(get("/identifier/get").param("id", id)).andExpect(jsonPath("$.data.name").value("部门单号"));
		// Ascending sort on ALIAS_ puts dept before ht.
		postJson("/identifier/query", "{\"sorts\":[{\"field\":\"ALIAS_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].alias", contains("dept", "ht")));
		// The queryName filter matches only the rule whose name contains that text, which is ht.
		postJson("/identifier/querySelectorData", "{\"parameters\":[{\"key\":\"queryName\",\"value\":\"合同\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].alias", contains("ht")));
		mvc.perform(get("/identifier/findAll")).andExpect(jsonPath("$.data.length()").value(2));

		// Saving a new rule under an alias that already exists is refused with
		// ERROR_IDENTITIFIER_EXIST.
		postJson("/identifier/save", "{\"name\":\"重复\",\"alias\":\"ht\",\"regulation\":\"{NO}\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_IDENTITIFIER_EXIST.getCode()));
		// Sending the existing id updates the rule instead of inserting a new one, and the same id
		// is echoed in variables.
		postJson("/identifier/save", "{\"id\":\"" + id + "\",\"name\":\"部门编号\",\"alias\":\"dept\",\"regulation\":\"{NO}\"}")
				.andExpect(jsonPath("$.variables.id").value(id));
		// A body without a name gets ERROR_IDENTITIFIER.
		postJson("/identifier/save", "{\"alias\":\"x\",\"regulation\":\"{NO}\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_IDENTITIFIER.getCode()));
		mvc.perform(post("/identifier/remove").param("ids", id)).andExpect(jsonPath("$.message").value("删除流水号成功"));
		// After dept is removed, only ht remains.
		mvc.perform(get("/identifier/findAll")).andExpect(jsonPath("$.data[*].alias", contains("ht")));
	}

	@Test
	void numbersAreDrawnPreviewedAndRolledBack() throws Exception {
		saveRules();
		// First draw: counter 1 padded to noLength 3 gives -001.
		next("ht").andExpect(jsonPath("$.data").value("HT" + TODAY + "-001"));
		next("ht").andExpect(jsonPath("$.data").value("HT" + TODAY + "-002"));
		// The preview shows 003 but does not consume it; the draw after the rollback proves this.
		mvc.perform(get("/identifier/testGetNextIdByAlias").param("alias", "ht")).andExpect(jsonPath("$.data").value("HT" + TODAY + "-003"));
		// Rollback steps the current value from 2 back to 1, so the next draw repeats 002. Had the
		// preview consumed 3, that draw would have returned 003.
		mvc.perform(post("/identifier/recoverByAlias").param("alias", "ht")).andExpect(jsonPath("$.message").value("回滚编号成功"));
		next("ht").andExpect(jsonPath("$.data").value("HT" + TODAY + "-002"));
		// 每天重置：上次取号在昨天时从初始值重新计数
		jdbcTemplate.update("UPDATE IBPS_IDENTITY SET CUR_DATE_ = '20000101' WHERE ALIAS_ = 'ht'");
		// The stored date 20000101 differs from TODAY, so counting restarts and yields 001 again.
		next("ht").andExpect(jsonPath("$.data").value("HT" + TODAY + "-001"));

		// params is itself a JSON string, so its quotes are escaped once for the outer JSON and
		// again for the Java literal.
		String vo = "{\"alias\":\"dept\",\"params\":\"{\\\"dept\\\":\\\"%s\\\"}\"}";
		postJson("/identifier/nextIdByAlias", String.format(vo, "FIN")).andExpect(jsonPath("$.data").value("FIN-10"));
		// The counter is shared across dept values: HR gets 10+5=15 even though FIN drew 10 before
		// it.
		postJson("/identifier/nextIdByAlias", String.format(vo, "HR")).andExpect(jsonPath("$.data").value("HR-15"));
		postJson("/identifier/recoverByAliasParams", String.format(vo, "HR")).andExpect(jsonPath("$.message").value("回滚编号成功"));
		// Three rollbacks from 15 still leave the next HR draw at 10, the initial value, so in
		// this case extra rollbacks do not push numbers below initValue.
		postJson("/identifier/recoverByAliasParams", String.format(vo, "HR"));
		postJson("/identifier/recoverByAliasParams", String.format(vo, "HR"));
		postJson("/identifier/nextIdByAlias", String.format(vo, "HR")).andExpect(jsonPath("$.data").value("HR-10"));

		// A rule is tried without being saved. {yy} is taken from TODAY's characters at indexes 2
		// and 3, and initValue 7 padded to noLength 4 gives 0007.
		postJson("/identifier/test", "{\"regulation\":\"T{yy}{NO}\",\"noLength\":4,\"initValue\":7}")
				.andExpect(jsonPath("$.data").value("T" + TODAY.substring(2, 4) + "0007"));
	}

	@Test
	void unknownAliasAndBadParametersAnswerErrors() throws Exception {
		// With no rules saved, an unknown alias answers ERROR_IDENTITIFIER_NOT_EXISTED for drawing
		// and rollback alike.
		next("nope").andExpect(jsonPath("$.state").value(StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getCode()));
		mvc.perform(post("/identifier/recoverByAlias").param("alias", "nope"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getCode()));
		// For an unknown alias the unparseable params value is not what gets reported; the
		// not-existed message comes back instead.
		postJson("/identifier/recoverByAliasParams", "{\"alias\":\"nope\",\"params\":\"bad\"}")
				.andExpect(jsonPath("$.message").value(StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getText()));
		saveRules();
		// dept needs a dept entry in params, so a body without params gets ERROR_IDENTITIFIER.
		postJson("/identifier/nextIdByAlias", "{\"alias\":\"dept\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_IDENTITIFIER.getCode()));
		// curValue is still absent after the failed draw, because dept has not drawn a number in
		// this test.
		mvc.perform(get("/identifier/getByAlias").param("alias", "dept")).andExpect(jsonPath("$.data.curValue").doesNotExist());
	}
}
