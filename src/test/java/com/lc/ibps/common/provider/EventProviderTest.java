/*
 * Tests service events over MockMvc, then the service lookup by calling ServiceQueryService
 * directly. Both run against a real database that each test first clears. The event test saves one
 * event and a batch, then queries them in SN_ order for service s1. It toggles the enabled and
 * ignore-exception flags on one event, cascades enabled by event type, reorders the events and
 * removes one. Event ids are looked up by name through the query endpoint, since saves are not
 * relied on to return them.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.stream.Collectors;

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
import com.lc.ibps.common.ws.ServiceQueryService;

/**
 * 注册服务的事件（经 HTTP 接口）与服务查询
 */
@SpringBootTest
@AutoConfigureMockMvc
class EventProviderTest {

	/**
	 * Query body that filters on service s1 and sorts by SN_ ascending. Every order assertion in
	 * the event test goes through it.
	 */
	private static final String BY_SN = "{\"parameters\":[{\"key\":\"Q^SERVICE_ID_^S\",\"value\":\"s1\"}],\"sorts\":[{\"field\":\"SN_\",\"order\":\"asc\"}]}";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private ServiceQueryService serviceQueryService;

	@BeforeEach
	void clean() {
		// Events are deleted before services.
		jdbcTemplate.update("DELETE FROM IBPS_SERVICE_EVENT");
		jdbcTemplate.update("DELETE FROM IBPS_SERVICE");
	}

	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	/**
	 * Returns the id of the first event whose name matches. The names used in these tests are
	 * unique, so the match is not ambiguous.
	 */
	private String idOf(String name) throws Exception {
		return JsonPath.read(postJson("/event/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"" + name + "\"}]}")
				.andReturn().getResponse().getContentAsString(), "$.data.dataResult[0].id");
	}

	@Test
	void eventsAreSavedFlaggedSortedAndRemoved() throws Exception {
		// This single event gets SN_ 9. The batch below omits sn, yet its events are expected to
		// sort ahead of it, in their given order.
		postJson("/event/save", "{\"serviceId\":\"s1\",\"name\":\"校验参数\",\"type\":\"before\",\"sn\":9}").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postJson("/event/saveBatch", "{\"serviceId\":\"s1\",\"events\":[{\"name\":\"鉴权\",\"type\":\"before\"},"
				+ "{\"name\":\"记录日志\",\"type\":\"after\",\"ignoreException\":\"Y\"},{\"name\":\"发通知\",\"type\":\"after\"}]}")
				.andExpect(jsonPath("$.message").value("批量保存服务事件成功"));
		// An event with no name fails with ERROR_EVENT, and the cause mentions the NAME_ column.
		postJson("/event/save", "{\"serviceId\":\"s1\",\"type\":\"before\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_EVENT.getCode()))
				.andExpect(jsonPath("$.cause", containsString("NAME_")));
		// New events are expected to default to enabled Y and ignoreException N, except where
		// ignoreException Y is given.
		postJson("/event/query", BY_SN)
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("鉴权", "记录日志", "发通知", "校验参数")))
				.andExpect(jsonPath("$.data.dataResult[*].enabled", contains("Y", "Y", "Y", "Y")))
				.andExpect(jsonPath("$.data.dataResult[*].ignoreException", contains("N", "Y", "N", "N")));

		String log = idOf("记录日志");
		postJson("/event/changeEnabled", "{\"id\":\"" + log + "\",\"enabled\":\"N\"}");
		postJson("/event/changeIgnoreException", "{\"id\":\"" + log + "\",\"ignoreException\":\"N\"}");
		mvc.perform(get("/event/get").param("id", log))
				.andExpect(jsonPath("$.data.enabled").value("N"))
				.andExpect(jsonPath("$.data.ignoreException").value("N"));

		// 级联：按所给事件的服务（未给服务时取该事件的）改同类事件
		postJson("/event/changeEnabledBeforeEvent", "{\"id\":\"" + log + "\",\"enabled\":\"N\"}");
		postJson("/event/query", BY_SN).andExpect(jsonPath("$.data.dataResult[*].enabled", contains("N", "N", "Y", "N")));
		// By serviceId, the after events of s1 are disabled too, leaving all four N.
		postJson("/event/changeEnabledAfterEvent", "{\"serviceId\":\"s1\",\"enabled\":\"N\"}");
		postJson("/event/query", BY_SN).andExpect(jsonPath("$.data.dataResult[*].enabled", contains("N", "N", "N", "N")));

		// saveSort renumbers events in the order of the given ids. After the remove below, the
		// query returns exactly that order.
		mvc.perform(post("/event/saveSort").param("ids", idOf("校验参数"), idOf("发通知"), log));
		mvc.perform(post("/event/remove").param("ids", idOf("鉴权")));
		postJson("/event/query", BY_SN).andExpect(jsonPath("$.data.dataResult[*].name", contains("校验参数", "发通知", "记录日志")));
	}

	@Test
	void registeredServicesAreFoundByParentTypeAndTarget() {
		// s4 differs from s1 and s2 only in its parent, and s3 only in its type, so only s1 and s2
		// should match.
		jdbcTemplate.update("INSERT INTO IBPS_SERVICE (ID_, PARENT_ID_, NAME_, TYPE_, TARGET_) VALUES "
				+ "('s1', 'w1', '查询订单', 'soap', 'urn:order'), ('s2', 'w1', '取消订单', 'soap', 'urn:order'),"
				+ "('s3', 'w1', '订单接口', 'rest', 'urn:order'), ('s4', 'w2', '查询库存', 'soap', 'urn:order')");
		List<String> names = serviceQueryService.loadByWsdl("w1", "soap", "urn:order").stream().map(s -> s.getName()).collect(Collectors.toList());
		// The expected order lists s2 before s1.
		assertEquals(List.of("取消订单", "查询订单"), names);
		// A target with no rows gives an empty list rather than null.
		assertEquals(0, serviceQueryService.loadByWsdl("w1", "soap", "urn:stock").size());
	}
}
