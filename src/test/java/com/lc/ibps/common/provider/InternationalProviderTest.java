/*
 * Drives the internationalisation endpoints end to end through MockMvc against the running
 * application and its database, covering languages, a tree of resource keys, and texts per
 * language attached to tree nodes. Each test starts from empty tables and creates every row over
 * HTTP. Generated ids are never chosen by the test, so they are read back out of query responses
 * with JsonPath and fed into later requests. The tree test then checks that texts are merged into
 * one nested object per language, and that removing a node also removes its children and their
 * texts.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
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
 * 国际化语言、资源树与内容，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class InternationalProviderTest {

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		// Empties all three tables before each test, so the ordered lists and totals asserted
		// below depend only on the rows that the test itself saves.
		for (String table : new String[] { "IBPS_INTERNATIONAL_LANG", "IBPS_INTERNATIONAL_RES", "IBPS_INTERNATIONAL_CONTENT" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
	}

	/**
	 * Fails the test on any status other than 200. Business errors in these endpoints still arrive
	 * as 200, with a state code in the body, so the error cases are checked through $.state rather
	 * than the HTTP status.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	/**
	 * Posts the body and pulls one string out of the raw response with a JsonPath expression,
	 * usually the generated id of the first row. JsonPath.read throws when the path is absent, for
	 * example when the query matched nothing.
	 */
	private String id(String path, String json, String jsonPath) throws Exception {
		return JsonPath.read(postJson(path, json).andReturn().getResponse().getContentAsString(), jsonPath);
	}

	private String resId(String key) throws Exception {
		// Filters the tree by exact key with Q^KEY_^S and takes the first node's id. The keys in
		// each test are distinct, so the first match is the intended node.
		return id("/international/res/findTreeData", "{\"parameters\":[{\"key\":\"Q^KEY_^S\",\"value\":\"" + key + "\"}]}", "$.data[0].id");
	}

	@Test
	void languagesAreSavedQueriedReadAndRemoved() throws Exception {
		postJson("/international/lang/save", "{\"key\":\"zh_CN\",\"name\":\"简体中文\"}").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postJson("/international/lang/save", "{\"key\":\"en_US\",\"name\":\"English\"}");
		// A language without a key must be rejected with the internationalisation error, and the
		// cause must name the KEY_ column, so nothing is stored.
		postJson("/international/lang/save", "{\"name\":\"无键\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_INTERNATIONAL.getCode()))
				.andExpect(jsonPath("$.cause", containsString("KEY_")));
		// Only two rows come back, in KEY_ order en_US then zh_CN, which confirms that the keyless
		// save above added no row.
		postJson("/international/lang/query", "{\"sorts\":[{\"field\":\"KEY_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].key", contains("en_US", "zh_CN")));

		String id = id("/international/lang/query", "{\"parameters\":[{\"key\":\"Q^KEY_^S\",\"value\":\"en_US\"}]}", "$.data.dataResult[0].id");
		// Passing an existing id updates that row in place: the name changes, and the final query
		// shows that no extra language appeared.
		postJson("/international/lang/save", "{\"id\":\"" + id + "\",\"key\":\"en_US\",\"name\":\"英语\"}");
		mvc.perform(get("/international/lang/get").param("id", id)).andExpect(jsonPath("$.data.name").value("英语"));
		// remove takes the ids as a request parameter, not as a JSON body.
		mvc.perform(post("/international/lang/remove").param("ids", id));
		postJson("/international/lang/query", "{}").andExpect(jsonPath("$.data.dataResult[*].key", contains("zh_CN")));
	}

	@Test
	void resourceTreeCarriesTextsPerLanguage() throws Exception {
		postJson("/international/res/save", "{\"key\":\"common\",\"name\":\"通用\"}");
		String common = resId("common");
		postJson("/international/res/save", "{\"parentId\":\"" + common + "\",\"key\":\"save\"}");
		postJson("/international/res/save", "{\"parentId\":\"" + common + "\",\"key\":\"cancel\"}");
		postJson("/international/res/save", "{\"key\":\"menu\"}");
		String save = resId("save");
		// Four saved nodes come back plus one extra entry with a null key and id "0", sorted last.
		// isLast is "N" for common, which has children, and for that root entry; it is "Y" for the
		// leaves cancel, menu and save.
		postJson("/international/res/findTreeData", "{\"sorts\":[{\"field\":\"KEY_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data[*].key", contains("cancel", "common", "menu", "save", null)))
				.andExpect(jsonPath("$.data[*].isLast", contains("Y", "N", "Y", "Y", "N")))
				.andExpect(jsonPath("$.data[4].id").value("0"));

		// 同一资源多语言一并保存，已有语言的改为新文本
		postJson("/international/content/saveMultiple", "{\"resId\":\"" + save + "\",\"contents\":[{\"lang\":\"zh_CN\",\"content\":\"保存\"},"
				+ "{\"lang\":\"en_US\",\"content\":\"Save\"}]}").andExpect(jsonPath("$.message").value("保存国际化内容成功"));
		// Sending only en_US for the same resource replaces the earlier English text and leaves
		// the Chinese one in place, as getWithContent later shows exactly two contents.
		postJson("/international/content/saveMultiple", "{\"resId\":\"" + save + "\",\"contents\":[{\"lang\":\"en_US\",\"content\":\"Save it\"}]}");
		postJson("/international/content/save", "{\"resId\":\"" + resId("cancel") + "\",\"lang\":\"zh_CN\",\"content\":\"取消\"}");
		postJson("/international/content/save", "{\"resId\":\"" + common + "\",\"lang\":\"zh_CN\",\"content\":\"通用\"}");
		// A content without a lang gets the internationalisation error state.
		postJson("/international/content/save", "{\"resId\":\"" + save + "\",\"content\":\"无语言\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_INTERNATIONAL.getCode()));

		mvc.perform(get("/international/res/getWithContent").param("id", save))
				.andExpect(jsonPath("$.data.res.key").value("save"))
				.andExpect(jsonPath("$.data.contents[*].content", contains("Save it", "保存")));
		mvc.perform(get("/international/res/get").param("id", common)).andExpect(jsonPath("$.data.name").value("通用"));
		// Texts are nested by language and then by the key path from the root down, so the save
		// node under common is found at zh_CN.common.save.
		mvc.perform(get("/international/res/getLocales"))
				.andExpect(jsonPath("$.data.zh_CN.common.save").value("保存"))
				.andExpect(jsonPath("$.data.zh_CN.common.cancel").value("取消"))
				.andExpect(jsonPath("$.data.en_US.common.save").value("Save it"));
		// Four texts exist at this point: zh and en for save, zh for cancel, and zh for common.
		// The total of 3 shows that common's own text is left out because common has children.
		mvc.perform(get("/international/content/queryLeafs")).andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
		// The keyword "Sav" matches only the English text, and the Chinese text for the same
		// resource is not returned.
		mvc.perform(get("/international/content/queryLeafs").param("keyword", "Sav"))
				.andExpect(jsonPath("$.data.dataResult[*].content", contains("Save it")));

		String text = id("/international/content/query", "{\"parameters\":[{\"key\":\"Q^CONTENT_^S\",\"value\":\"保存\"}]}", "$.data.dataResult[0].id");
		mvc.perform(get("/international/content/get").param("id", text)).andExpect(jsonPath("$.data.lang").value("zh_CN"));
		mvc.perform(post("/international/content/remove").param("ids", text)).andExpect(jsonPath("$.message").value("删除国际化内容成功"));

		// 删除节点连同下级与其内容
		mvc.perform(post("/international/res/remove").param("ids", common));
		// After common is removed, only menu and the root entry remain. The content total drops to
		// 0 because the three remaining texts all belonged to common's subtree.
		postJson("/international/res/findTreeData", "{}").andExpect(jsonPath("$.data[*].key", contains("menu", null)));
		postJson("/international/content/query", "{}").andExpect(jsonPath("$.data.pageResult.totalCount").value(0));
		// A resource without a key gets the generic ERROR state, not the
		// internationalisation-specific one used for languages and contents.
		postJson("/international/res/save", "{\"name\":\"无键\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));
	}

	@Test
	void numericKeysNestAsObjectKeys() throws Exception {
		postJson("/international/res/save", "{\"key\":\"errors\"}");
		postJson("/international/res/save", "{\"parentId\":\"" + resId("errors") + "\",\"key\":\"404\"}");
		postJson("/international/res/save", "{\"key\":\"1\"}");
		postJson("/international/content/save", "{\"resId\":\"" + resId("404") + "\",\"lang\":\"en\",\"content\":\"Not found\"}");
		postJson("/international/content/save", "{\"resId\":\"" + resId("1") + "\",\"lang\":\"en\",\"content\":\"one\"}");
		// Numeric keys such as 404 and 1 become object property names, not array indexes. The
		// language table is empty in this test, yet the en texts still appear, so contents are not
		// checked against saved languages.
		mvc.perform(get("/international/res/getLocales"))
				.andExpect(jsonPath("$.data.en.errors['404']").value("Not found"))
				.andExpect(jsonPath("$.data.en['1']").value("one"));
	}
}
