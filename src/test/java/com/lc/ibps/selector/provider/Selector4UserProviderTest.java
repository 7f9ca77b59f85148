/*
 * Exercises the user selector HTTP endpoints under /selector/user/ with a full Spring Boot
 * context, MockMvc and a real database. Before every test, seed empties each party table and
 * inserts the same small set of organisations, positions, roles, groups, attributes and users.
 * Each test then calls accounts, which posts a JSON query through select and reads back the
 * selected accounts in ascending order. The expected lists are derived by hand from the seeded
 * data, so a change to seed changes every expectation.
 */
package com.lc.ibps.selector.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;
import java.util.List;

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

/**
 * 用户选择器，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class Selector4UserProviderTest {

	/**
	 * Every table that seed writes to; seed clears them all so that rows from an earlier test
	 * cannot leak into the next.
	 */
	private static final String[] TABLES = { "IBPS_PARTY_ENTITY", "IBPS_PARTY_POSITION", "IBPS_PARTY_ROLE", "IBPS_PARTY_EMPLOYEE", "IBPS_PARTY_USER", "IBPS_PARTY_USER_ROLE",
			"IBPS_PARTY_USER_GROUP", "IBPS_PARTY_ATTR", "IBPS_PARTY_ATTR_VALUE" };

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * 组织 o1 > o2、o3；岗位 p1 > p2；角色 r1、r2（系统 s1）、r3（系统 s2）；用户组 g1、g2；
	 * 用户 u0 admin（o1，p1，r1，g1）、u1 zhangsan（o1，p1，r1，g1，senior）、u2 lisi（o2，p2，r2，g2，senior）、u3 wangwu（o3，r3）、u4 zhaoliu（无）
	 */
	@BeforeEach
	void seed() {
		// Deleting before inserting keeps the fixed ids (o1, u0, ur0 and so on) from clashing with
		// rows left by an earlier test.
		for (String table : TABLES) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		// PATH_ lists an entity's ancestors, so o2 under o1 has path o1.o2. and p2 under p1 has
		// path p1.p2.; o3 and p1 are roots, with parent '0'.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_, PARENT_ID_, PATH_, DEPTH_, SN_) VALUES ('o1', '总公司', 'org', '0', 'o1.', 1, 1),"
				+ " ('o2', '研发部', 'org', 'o1', 'o1.o2.', 2, 1), ('o3', '市场部', 'org', '0', 'o3.', 1, 2), ('p1', '经理', 'position', '0', 'p1.', 1, 1),"
				+ " ('p2', '开发', 'position', 'p1', 'p1.p2.', 2, 1), ('r1', '开发角色', 'role', '0', 'r1.', 1, 1), ('r2', '测试角色', 'role', '0', 'r2.', 1, 1),"
				+ " ('r3', '销售角色', 'role', '0', 'r3.', 1, 1)");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_POSITION (ID_) VALUES ('p1'), ('p2')");
		// Roles r1 and r2 belong to system s1 and r3 to s2; the systemId tests depend on this
		// split.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ROLE (ID_, SUB_SYSTEM_ID_) VALUES ('r1', 's1'), ('r2', 's1'), ('r3', 's2')");
		// Only admin is a super user; wangwu gets an empty positions string and zhaoliu gets null
		// for both org and positions, so neither can match a position query.
		user("u0", "admin", "o1", "p1", "Y");
		user("u1", "zhangsan", "o1", "p1", "N");
		user("u2", "lisi", "o2", "p2", "N");
		user("u3", "wangwu", "o3", "", "N");
		user("u4", "zhaoliu", null, null, "N");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES ('ur0', 'u0', 'r1'), ('ur1', 'u1', 'r1'), ('ur2', 'u2', 'r2'), ('ur3', 'u3', 'r3')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_GROUP (ID_, GROUP_ID_, USER_ID_) VALUES ('ug0', 'g1', 'u0'), ('ug1', 'g1', 'u1'), ('ug2', 'g2', 'u2')");
		// A single attribute, key level, is held only by zhangsan and lisi, both with the value
		// senior.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR (ID_, NAME_, KEY_, PARTY_TYPE_) VALUES ('a1', '职级', 'level', 'employee')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ATTR_ID_, ENTITY_ID_, VALUE_) VALUES ('v1', 'a1', 'u1', 'senior'), ('v2', 'a1', 'u2', 'senior')");
	}

	/**
	 * Writes one user as three rows: an employee entity whose parent is the org, a user row with
	 * the account, and an employee row whose GROUP_ID_ is the org and whose POSITIONS_ holds the
	 * position ids.
	 */
	private void user(String id, String account, String org, String positions, String isSuper) {
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_, PARENT_ID_, PATH_, DEPTH_, SN_) VALUES (?, ?, 'employee', ?, ?, 1, 1)",
				id, account, org, id + ".");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES (?, ?, ?)", id, account, isSuper);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_EMPLOYEE (ID_, GROUP_ID_, POSITIONS_) VALUES (?, ?, ?)", id, org, positions);
	}

	/**
	 * Sends the caller's account as the access token header; the AccessTokenResolver stub looks
	 * that account up in IBPS_PARTY_USER. Any status other than 200 fails the test.
	 */
	private ResultActions select(String account, String method, String... keyValues) throws Exception {
		// Sorting by ACCOUNT_ ascending gives a fixed result order, which the assertions compare
		// with plain lists.
		StringBuilder json = new StringBuilder("{\"sorts\":[{\"field\":\"ACCOUNT_\",\"order\":\"asc\"}],\"parameters\":[");
		// keyValues must alternate key and value; an odd count throws
		// ArrayIndexOutOfBoundsException. Values go into the JSON unescaped, so a quote or
		// backslash would break the body.
		for (int i = 0; i < keyValues.length; i += 2) {
			json.append(i == 0 ? "" : ",").append("{\"key\":\"").append(keyValues[i]).append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
		}
		return mvc.perform(post("/selector/user/" + method).header("X-Authorization-access-token", account).contentType(MediaType.APPLICATION_JSON)
				.content(json.append("]}").toString())).andExpect(status().isOk());
	}

	/** 选出的账号（按账号升序）；没有数据时为空 */
	private List<String> accounts(String account, String method, String... keyValues) throws Exception {
		// Requires state 200 in the body as well as HTTP 200.
		String body = select(account, method, keyValues).andExpect(jsonPath("$.state").value(200)).andReturn().getResponse().getContentAsString();
		// A body with no dataResult array counts as no users, so a missing result and an empty
		// result both give an empty list.
		return body.contains("\"dataResult\":[") ? JsonPath.read(body, "$.data.dataResult[*].account") : Arrays.asList();
	}

	@Test
	void usersAreSelectedByOrgPositionRoleAndGroupInEachScope() throws Exception {
		// Default scope takes only the org itself: o1 yields admin and zhangsan but not lisi,
		// whose org is the child o2.
		assertEquals(Arrays.asList("admin", "zhangsan"), accounts("admin", "query4OrgDefault", "orgId", "o1"));
		assertEquals(Arrays.asList("admin", "zhangsan"), accounts("admin", "query4PositionDefault", "positionId", "p1"));
		// Several ids are sent as one comma-separated value: r1 gives admin and zhangsan, and r2
		// adds lisi.
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4RoleDefault", "roleId", "r1,r2"));
		// With no parameters, the group default scope is expected to return all five users,
		// including zhaoliu, who has no group.
		assertEquals(Arrays.asList("admin", "lisi", "wangwu", "zhangsan", "zhaoliu"), accounts("admin", "query4GroupDefault"));
		// The All scope also takes child orgs, so o1 now brings in lisi from o2.
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4OrgAll", "orgId", "o1"));
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4PositionAll", "positionId", "p1"));
		assertEquals(Arrays.asList("wangwu"), accounts("admin", "query4RoleAll", "roleId", "r3"));
		assertEquals(Arrays.asList("lisi"), accounts("admin", "query4GroupAll", "groupId", "g2"));
		// Current scope starts from the caller: admin's org is o1, and includeSub adds lisi from
		// o2.
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4OrgCurrent", "includeSub", "true"));
		assertEquals(Arrays.asList("admin", "zhangsan"), accounts("admin", "query4PositionCurrent"));
		// Here roleId 0 stands for the caller's own roles: admin holds r1, shared only with
		// zhangsan.
		assertEquals(Arrays.asList("admin", "zhangsan"), accounts("admin", "query4RoleCurrent", "roleId", "0"));
		assertEquals(Arrays.asList("admin", "zhangsan"), accounts("admin", "query4GroupCurrent", "groupId", "0"));
		// Of the assigned orgs o1 and o3, orgId picks o3, whose only member is wangwu.
		assertEquals(Arrays.asList("wangwu"), accounts("admin", "query4OrgAssignation", "orgIds", "o1,o3", "orgId", "o3"));
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4PositionAssignation", "positionIds", "p1", "includeSub", "true"));
		assertEquals(Arrays.asList("admin", "wangwu", "zhangsan"), accounts("admin", "query4RoleAssignation", "roleIds", "r1,r3"));
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4GroupAssignation", "groupIds", "g1,g2"));
		// Org o1 with its child o2 holds u0, u1 and u2; the expected list leaves out zhangsan (u1)
		// himself.
		assertEquals(Arrays.asList("admin", "lisi"), accounts("admin", "query4OrgUserId", "userId", "u1", "includeSub", "true"));
	}

	@Test
	void excludedIdsAndAttributeFiltersNarrowTheUsers() throws Exception {
		// ids removes users from the result: o1 gives admin and zhangsan, and excluding u0 leaves
		// zhangsan.
		assertEquals(Arrays.asList("zhangsan"), accounts("admin", "query4OrgDefault", "orgId", "o1", "ids", "u0"));
		// A QA^ prefix filters on an attribute key; only zhangsan and lisi have level senior.
		assertEquals(Arrays.asList("lisi", "zhangsan"), accounts("admin", "query4OrgDefault", "QA^level", "senior"));
		// No user has level none, so the result is empty.
		assertEquals(Arrays.asList(), accounts("admin", "query4OrgAll", "QA^level", "none"));
	}

	@Test
	void zeroInAllScopesTakesBoundUsersAndSystemsTakeTheirRoles() throws Exception {
		// With no orgId, the All scope is expected to return the users bound to any org, so
		// zhaoliu, whose org is null, is missing.
		assertEquals(Arrays.asList("admin", "lisi", "wangwu", "zhangsan"), accounts("admin", "query4OrgAll"));
		// Position 0 takes the users bound to any position; wangwu's empty positions string leaves
		// him out.
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4PositionAll", "positionId", "0"));
		assertEquals(Arrays.asList("admin", "lisi", "wangwu", "zhangsan"), accounts("admin", "query4RoleAll", "roleId", "0"));
		// systemId s1 widens to that system's roles r1 and r2, giving admin, zhangsan and lisi.
		assertEquals(Arrays.asList("admin", "lisi", "zhangsan"), accounts("admin", "query4RoleDefault", "systemId", "s1"));
		assertEquals(Arrays.asList(), accounts("admin", "query4RoleDefault", "systemId", "s9"));
		// Of the assigned roles r1 and r3, only r1 is in s1, so wangwu (r3) drops out.
		assertEquals(Arrays.asList("admin", "zhangsan"), accounts("admin", "query4RoleAssignation", "roleIds", "r1,r3", "systemId", "s1"));
		// admin's only role r1 is in s1, not s2, so nothing remains.
		assertEquals(Arrays.asList(), accounts("admin", "query4RoleCurrent", "roleId", "0", "systemId", "s2"));
	}

	@Test
	void callersWithoutOrgRoleOrGroupGetNoUsersInCurrentScopes() throws Exception {
		// zhaoliu has no org, role or group, so each current scope is expected to return no users.
		assertEquals(Arrays.asList(), accounts("zhaoliu", "query4OrgCurrent"));
		assertEquals(Arrays.asList(), accounts("zhaoliu", "query4RoleCurrent", "roleId", "0"));
		assertEquals(Arrays.asList(), accounts("zhaoliu", "query4GroupCurrent", "groupId", "0"));
		// wangwu has an empty positions string, so he has no current position to match.
		assertEquals(Arrays.asList(), accounts("wangwu", "query4PositionCurrent", "positionId", "0"));
		// Without groupId 0, the group current scope is expected to return no users, even for
		// admin.
		assertEquals(Arrays.asList(), accounts("admin", "query4GroupCurrent"));
	}

	@Test
	void orgUsersOfAnUnknownUserAnswerAnError() throws Exception {
		// A blank userId is expected to give state 603004 and no data field, while the HTTP status
		// is still 200.
		select("admin", "query4OrgUserId", "userId", "").andExpect(jsonPath("$.state").value(603004)).andExpect(jsonPath("$.data").doesNotExist());
	}
}
