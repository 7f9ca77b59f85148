/*
 * Tests the common info endpoints and the demo endpoints over HTTP through MockMvc, against a real
 * database reached with JdbcTemplate and with the flow, form, registration and socket services
 * mocked. Before each test, the category, type, dictionary and user tables are emptied, three
 * users are seeded and every mock is stubbed to succeed. A test that needs a failure restubs the
 * mocks first and then calls the endpoint. The system info tests check how local settings and the
 * four service answers are merged into one map, and which failures are skipped and which fail the
 * call.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.lessThan;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.server.provider.IRegService;
import com.lc.ibps.form.api.IFormInfoService;
import com.lc.ibps.socket.api.ISocketService;

/**
 * app.version is the fallback the system info answer shows when the flow service gives nothing.
 * uploadStoreTypes holds a blank and a duplicate on purpose: the answer is expected to list disk
 * and ftp once each, trimmed, with disk as the default store type.
 */
@SpringBootTest(properties = { "app.version=9.9", "file.uploadStoreTypes=disk, ftp,disk" })
@AutoConfigureMockMvc
class CommonInfoProviderTest {

	// Header that carries the caller's account name in these tests. The tree data test sends
	// admin, zhang or li in it to act as the seeded users.
	private static final String TOKEN = "X-Authorization-access-token";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	// Replacing these four services with mocks keeps the system info calls off other servers, and
	// lets each test choose per service between success, an error state or a thrown exception.
	@MockBean
	private IBpmInfoService bpmInfoService;
	@MockBean
	private IFormInfoService formInfoService;
	@MockBean
	private IRegService regService;
	@MockBean
	private ISocketService socketService;

	@BeforeEach
	void clean() {
		// Every table a test writes to is emptied first, so the row sets and orders asserted below
		// depend only on that test's own inserts.
		for (String table : new String[] { "IBPS_CAT_CATEGORY", "IBPS_CAT_TYPE", "IBPS_CAT_DICTIONARY", "IBPS_PARTY_USER" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		// u1 (admin) is the only super user. u2 (zhang) and u3 (li) are ordinary users, and zhang
		// owns the private type inserted in the tree test.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'zhang', 'N'), ('u3', 'li', 'N')");
		// The flow and form answers both carry "shared", so the merge order decides which value
		// wins. The flow answer's "version" also competes with app.version.
		when(bpmInfoService.systemInfo()).thenReturn(result(Map.of("bpm", "1", "shared", "bpm", "version", "flow")));
		when(formInfoService.systemInfo()).thenReturn(result(Map.of("shared", "form")));
		when(regService.systemInfo()).thenReturn(result(Map.of("registerEnabled", true)));
		// The socket answer carries its URL in variables rather than in data. The merge is
		// expected to copy those variables only when data is true.
		APIResult<Boolean> socket = result(true);
		socket.setVariables(new HashMap<String, Object>(Map.of("socketUrl", "ws://localhost/socket")));
		when(socketService.enabled()).thenReturn(socket);
	}

	// Builds an answer with only data set. The state is left at the default, which the merge
	// treats as success.
	private static <T> APIResult<T> result(T data) {
		APIResult<T> result = new APIResult<T>();
		result.setData(data);
		return result;
	}

	// Builds an answer whose state is ERROR with no data, for testing that a failed service is
	// skipped.
	private static <T> APIResult<T> failed() {
		APIResult<T> result = new APIResult<T>();
		result.setState(StateEnum.ERROR.getCode());
		return result;
	}

	@Test
	void constantListsAreAnswered() throws Exception {
		// 与存库、比较所用的值一致，并带其名称
		mvc.perform(get("/common/info/findCategoryType")).andExpect(jsonPath("$.data[*].value", contains("tree", "list")))
				.andExpect(jsonPath("$.data[0].label").value("树形"));
		mvc.perform(get("/common/info/findClientStatus")).andExpect(jsonPath("$.data[*].value", contains("pedding", "effect", "reject")));
		mvc.perform(get("/common/info/findScopes")).andExpect(jsonPath("$.data[*].value", contains("api")));
		// Only the count of grant types is fixed here, not their values.
		mvc.perform(get("/common/info/findGrantTypes")).andExpect(jsonPath("$.data", hasSize(4)));
		mvc.perform(get("/common/info/findApiGrantTypes")).andExpect(jsonPath("$.data[*].value", contains("user", "role", "res", "client")));
		mvc.perform(get("/common/info/findApiScope")).andExpect(jsonPath("$.data[*].value", contains("anonymous")));
		mvc.perform(get("/common/info/findNewsStatus")).andExpect(jsonPath("$.data[*].value", contains("draft", "publish")));
	}

	@Test
	void systemInfoMergesLocalSettingsWithOtherServersLaterOnesWinning() throws Exception {
		// With two addresses in X-Forwarded-For, the first (the client) is expected as ip. The
		// merged values show the order: version "flow" beats the local 9.9 and shared "form" beats
		// the flow answer's "bpm".
		mvc.perform(get("/common/info/systemInfo").header("X-Forwarded-For", "192.0.2.7, 198.51.100.1"))
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()))
				.andExpect(jsonPath("$.data.ip").value("192.0.2.7"))
				.andExpect(jsonPath("$.data.version").value("flow"))
				.andExpect(jsonPath("$.data.shared").value("form"))
				.andExpect(jsonPath("$.data.bpm").value("1"))
				.andExpect(jsonPath("$.data.registerEnabled").value(true))
				.andExpect(jsonPath("$.data.socketEnabled").value(true))
				.andExpect(jsonPath("$.data.socketUrl").value("ws://localhost/socket"))
				.andExpect(jsonPath("$.data.defaultStoreType").value("disk"))
				.andExpect(jsonPath("$.data.uploadStoreTypes", contains("disk", "ftp")))
				.andExpect(jsonPath("$.data.tenantKeyLength").value(6))
				.andExpect(jsonPath("$.data.isDify").value(false));
	}

	@Test
	void flowAndFormFailuresAreSkippedAndDisabledSocketAddsNoVariables() throws Exception {
		// A thrown exception from the flow service and an ERROR state from the form service are
		// both expected to be dropped silently while the call still succeeds. So version falls
		// back to 9.9, ip to MockMvc's default remote address, and shared disappears.
		when(bpmInfoService.systemInfo()).thenThrow(new IllegalStateException("flow down"));
		when(formInfoService.systemInfo()).thenReturn(failed());
		// Socket data false must keep socketUrl out of the answer even though the variables still
		// hold it.
		APIResult<Boolean> socket = result(false);
		socket.setVariables(new HashMap<String, Object>(Map.of("socketUrl", "ws://localhost/socket")));
		when(socketService.enabled()).thenReturn(socket);
		mvc.perform(get("/common/info/systemInfo"))
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()))
				.andExpect(jsonPath("$.data.version").value("9.9"))
				.andExpect(jsonPath("$.data.ip").value("127.0.0.1"))
				.andExpect(jsonPath("$.data.shared").doesNotExist())
				.andExpect(jsonPath("$.data.socketEnabled").value(false))
				.andExpect(jsonPath("$.data.socketUrl").doesNotExist());
	}

	@Test
	void registrationOrSocketFailureFailsTheWholeCall() throws Exception {
		// Unlike the flow and form services, a registration exception fails the whole call with
		// ERROR_SYSTEM_RESOURCES. The exception message is passed out as cause.
		when(regService.systemInfo()).thenThrow(new IllegalStateException("oauth down"));
		mvc.perform(get("/common/info/systemInfo"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()))
				.andExpect(jsonPath("$.cause").value("oauth down"))
				.andExpect(jsonPath("$.data").doesNotExist());
		// doReturn is needed here. when(regService.systemInfo()) would call the mock while it is
		// still stubbed to throw.
		doReturn(result(Map.of())).when(regService).systemInfo();
		// A socket answer with null data counts as a failure, not as "disabled", and also fails
		// the call.
		when(socketService.enabled()).thenReturn(result(null));
		mvc.perform(get("/common/info/systemInfo")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()));
	}

	@Test
	void demoQueryPagesGeneratedLevelsInMemory() throws Exception {
		// Page 2 with limit 3 covers rows at offsets 3 to 5. The demo generates its rows in memory
		// with a count that varies but stays under 100.
		String body = mvc.perform(post("/service/demo/query").contentType(MediaType.APPLICATION_JSON).content("{\"requestPage\":{\"pageNo\":2,\"limit\":3}}"))
				.andExpect(jsonPath("$.data.pageResult.page").value(2))
				.andExpect(jsonPath("$.data.pageResult.totalCount", lessThan(100)))
				.andReturn().getResponse().getContentAsString();
		int total = JsonPath.read(body, "$.data.pageResult.totalCount");
		List<Integer> levels = JsonPath.read(body, "$.data.dataResult[*].level");
		List<Integer> expected = new ArrayList<Integer>();
		// Each generated row's level equals its offset. So page 2 is expected to hold levels 3, 4,
		// 5, or fewer when total is below 6 (for example, total 4 gives just [3]).
		for (int i = 3; i < Math.min(6, total); i++) {
			expected.add(i);
		}
		assertEquals(expected, levels);
	}

	@Test
	void demoTreeDataFollowsCallerRightsAndAppendsTheRoot() throws Exception {
		// c1 is the FORM_TYPE root category. The tree answer lists the types first and appends
		// this category's name last.
		jdbcTemplate.update("INSERT INTO IBPS_CAT_CATEGORY (ID_, CATEGORY_KEY_, NAME_, SN_) VALUES ('c1', 'FORM_TYPE', '表单分类', 1)");
		// t1 is public (owner '0'), t2 is owned by u2, and t3 hangs under c9, which has no
		// category row.
		jdbcTemplate.update("INSERT INTO IBPS_CAT_TYPE (ID_, CATEGORY_KEY_, TYPE_KEY_, NAME_, PARENT_ID_, SN_, OWNER_ID_) VALUES "
				+ "('t1', 'FORM_TYPE', 'hr', '人事', 'c1', 1, '0'), ('t2', 'FORM_TYPE', 'mine', '私有', 'c1', 2, 'u2'), ('t3', 'FLOW_TYPE', 'x', '流程', 'c9', 1, '0')");
		// With no categoryKey, FORM_TYPE is expected. The super user admin sees the private type
		// too, and so does zhang, its owner.
		mvc.perform(get("/service/demo/findTreeData").header(TOKEN, "admin")).andExpect(jsonPath("$.data[*].name", contains("人事", "私有", "表单分类")));
		mvc.perform(get("/service/demo/findTreeData").header(TOKEN, "zhang")).andExpect(jsonPath("$.data[*].name", contains("人事", "私有", "表单分类")));
		// li neither owns t2 nor is super, so only the public type and the root are expected.
		mvc.perform(get("/service/demo/findTreeData").header(TOKEN, "li").param("categoryKey", "FORM_TYPE"))
				.andExpect(jsonPath("$.data[*].name", contains("人事", "表单分类")));
		// With no token, the public FLOW_TYPE type still shows. Nothing is appended because its
		// category c9 has no row.
		mvc.perform(get("/service/demo/findTreeData").param("categoryKey", "FLOW_TYPE")).andExpect(jsonPath("$.data[*].name", contains("流程")));
	}

	@Test
	void demoTreeData2ReturnsEveryMatchingDictionaryIgnoringThePage() throws Exception {
		// Three dictionaries belong to t1 and one to t2, so the filter below must drop d4.
		jdbcTemplate.update("INSERT INTO IBPS_CAT_DICTIONARY (ID_, TYPE_ID_, KEY_, NAME_, SN_) VALUES "
				+ "('d1', 't1', 'bj', '北京', 1), ('d2', 't1', 'sh', '上海', 2), ('d3', 't1', 'gz', '广州', 3), ('d4', 't2', 'x', '其他', 1)");
		// The page limit of 1 is expected to be ignored: all three t1 rows come back, ordered by
		// SN_ descending.
		mvc.perform(post("/service/demo/findTreeData2").contentType(MediaType.APPLICATION_JSON)
				.content("{\"parameters\":[{\"key\":\"Q^TYPE_ID_^S\",\"value\":\"t1\"}],\"requestPage\":{\"pageNo\":1,\"limit\":1},\"sorts\":[{\"field\":\"SN_\",\"order\":\"desc\"}]}"))
				.andExpect(jsonPath("$.data[*].name", contains("广州", "上海", "北京")));
		// A filter on a column that does not exist is expected to come back as
		// ERROR_CAT_DICTIONARY in the body.
		mvc.perform(post("/service/demo/findTreeData2").contentType(MediaType.APPLICATION_JSON).content("{\"parameters\":[{\"key\":\"Q^NOPE_^S\",\"value\":\"x\"}]}"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CAT_DICTIONARY.getCode()));
	}

	@Test
	void demoGetAndTestAnswer() throws Exception {
		// The demo get answer is a fixed object: name tom, id Long.MAX_VALUE, and two date fields
		// that only need to be present.
		mvc.perform(get("/service/demo/get"))
				.andExpect(jsonPath("$.data.name").value("tom"))
				.andExpect(jsonPath("$.data.id").value(Long.MAX_VALUE))
				.andExpect(jsonPath("$.data.date").isNotEmpty())
				.andExpect(jsonPath("$.data.localDateTime").isNotEmpty());
		mvc.perform(get("/service/demo/test")).andExpect(jsonPath("$.data").value("test"));
	}
}
