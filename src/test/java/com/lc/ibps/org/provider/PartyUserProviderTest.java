/*
 * Integration tests that drive the user, user and role rights, and signature HTTP endpoints
 * through MockMvc against a database that is rebuilt before every test. seed() empties each table
 * in TABLES and inserts a fixed org tree, two positions, one role, one group, five users, and
 * their manager, subordinate and attribute rows, so every test starts from the same data. Most
 * requests go through postJson or getPath, which add the access-token header and require HTTP 200;
 * the tests then assert on JSON paths of the body. Some tests also write rows or read stored
 * password hashes directly through JdbcTemplate. Passwords travel AES-encrypted by enc and are
 * compared as SHA-256 hex digests.
 */
package com.lc.ibps.org.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.digest.DigestUtil;

/**
 * 用户、用户与角色数据权限、签章，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class PartyUserProviderTest {

	/**
	 * Every table that seed() empties before each test. Only these tables are reset, so a test
	 * that writes anywhere else would leak state into later tests.
	 */
	private static final String[] TABLES = { "IBPS_PARTY_ENTITY", "IBPS_PARTY_ORG", "IBPS_PARTY_POSITION", "IBPS_PARTY_ROLE", "IBPS_PARTY_GROUP",
			"IBPS_PARTY_EMPLOYEE", "IBPS_PARTY_USER", "IBPS_PARTY_USER_ROLE", "IBPS_PARTY_USER_GROUP", "IBPS_PARTY_REL", "IBPS_PARTY_ATTR",
			"IBPS_PARTY_ATTR_VALUE", "IBPS_PARTY_ORG_AUTH", "IBPS_PARTY_USER_RIGHTS", "IBPS_PARTY_ROLE_RIGHTS", "IBPS_PARTY_SIGNATURE" };

	/**
	 * Sends requests to the real controllers without starting a server.
	 */
	@Autowired
	private MockMvc mvc;
	/**
	 * Used for seeding, for direct inserts of edge-case rows, and for reading password hashes
	 * back.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * AES key that enc uses to encrypt passwords. It must match the key the endpoints decrypt
	 * with, or every password-change test fails with a wrong-password message.
	 */
	@Value("${ibps.password.encrypt-key}")
	private String encryptKey;

	/**
	 * 组织 o1 > o2 > o3、o1 > o4；岗位 p1、p2；角色 r1；用户组 g1；
	 * 用户 u0 admin（超管，o1）、u1 zhangsan（o2，p1）、u2 lisi（o2，p1,p2）、u3 wangwu（o3，p2）、u4 zhaoliu（o4）；
	 * 主管 o1→u0、o2→u1、o3→u3；下属 u1→u2、u1→u3；职级 u1、u2 senior，u3 junior；密码均为 123456
	 */
	@BeforeEach
	void seed() {
		// Rows from the previous test are deleted first, so ids such as o1 or u1 never collide and
		// counts such as totalCount 5 stay exact.
		for (String table : TABLES) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		// PATH_ lists the ancestor ids, each followed by a dot, and DEPTH_ counts them: o3 is
		// "o1.o2.o3." at depth 3. Tests such as findByPartyGradeRel walk these paths.
		entity("o1", "总公司", "hq", "org", "0", "o1.", 1);
		entity("o2", "研发部", "rd", "org", "o1", "o1.o2.", 2);
		entity("o3", "前端组", "fe", "org", "o2", "o1.o2.o3.", 3);
		entity("o4", "市场部", "mk", "org", "o1", "o1.o4.", 2);
		// Each org, position, role and group needs both an IBPS_PARTY_ENTITY row for its name,
		// alias and path and a row with the same ID_ in its own type table.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ORG (ID_) VALUES ('o1'), ('o2'), ('o3'), ('o4')");
		entity("p1", "开发", "dev_pos", "position", "0", "p1.", 1);
		entity("p2", "测试", "qa_pos", "position", "0", "p2.", 1);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_POSITION (ID_) VALUES ('p1'), ('p2')");
		entity("r1", "开发角色", "dev", "role", "0", "r1.", 1);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ROLE (ID_) VALUES ('r1')");
		entity("g1", "项目组", "proj", "group", "0", "g1.", 1);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_GROUP (ID_) VALUES ('g1')");
		// u0 is the only super user ("Y"); the account header "admin" in postJson and getPath acts
		// as u0.
		user("u0", "admin", "o1", "", "Y");
		user("u1", "zhangsan", "o2", "p1", "N");
		user("u2", "lisi", "o2", "p1,p2", "N");
		user("u3", "wangwu", "o3", "p2", "N");
		user("u4", "zhaoliu", "o4", "", "N");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES ('ur1', 'u1', 'r1'), ('ur2', 'u2', 'r1')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_GROUP (ID_, GROUP_ID_, USER_ID_) VALUES ('ug1', 'g1', 'u1'), ('ug2', 'g1', 'u3')");
		// orgManager rows link an org (main) to its manager user (sub). under rows link u1 to its
		// subordinates u2 and u3. Several tests depend on o4 having no manager.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_REL (ID_, MAIN_PID_, SUB_PID_, BIZ_) VALUES ('l1', 'o1', 'u0', 'orgManager'), ('l2', 'o2', 'u1', 'orgManager'),"
				+ " ('l3', 'o3', 'u3', 'orgManager'), ('l4', 'u1', 'u2', 'under'), ('l5', 'u1', 'u3', 'under')");
		// One employee attribute with key "level"; its values tag u1 and u2 as senior and u3 as
		// junior, and u0 and u4 have none.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR (ID_, NAME_, KEY_, PARTY_TYPE_) VALUES ('a1', '职级', 'level', 'employee')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ATTR_ID_, ENTITY_ID_, VALUE_) VALUES ('v1', 'a1', 'u1', 'senior'), ('v2', 'a1', 'u2', 'senior'), ('v3', 'a1', 'u3', 'junior')");
	}

	/**
	 * Inserts the shared party row; SN_ is fixed at 1 for every entity.
	 */
	private void entity(String id, String name, String alias, String type, String parent, String path, int depth) {
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, ALIAS_, PARTY_TYPE_, PARENT_ID_, PATH_, DEPTH_, SN_) VALUES (?, ?, ?, ?, ?, ?, ?, 1)",
				id, name, alias, type, parent, path, depth);
	}

	/**
	 * A user is an employee entity whose parent is its org, plus a user row and an employee row.
	 * GROUP_ID_ holds the org id and POSITIONS_ a comma-separated position list, which is empty
	 * for u0 and u4.
	 */
	private void user(String id, String account, String org, String positions, String isSuper) {
		entity(id, account, account, "employee", org, id + ".", 1);
		// The stored password is the SHA-256 hex of "123456", so tests compare against
		// DigestUtil.sha256Hex rather than plain text.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_, PASSWORD_) VALUES (?, ?, ?, ?)", id, account, isSuper, DigestUtil.sha256Hex("123456"));
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_EMPLOYEE (ID_, GROUP_ID_, POSITIONS_) VALUES (?, ?, ?)", id, org, positions);
	}

	/**
	 * Sends the request as the super user admin.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return postJson("admin", path, json);
	}

	/**
	 * The account name itself is sent as the access token, which is how tests choose the caller,
	 * e.g. "zhangsan" to act as u1. Failures that the API reports through state and message still
	 * return HTTP 200, so this check passes and tests inspect $.state or $.message instead.
	 */
	private ResultActions postJson(String account, String path, String json) throws Exception {
		return mvc.perform(post(path).header("X-Authorization-access-token", account).contentType(MediaType.APPLICATION_JSON).content(json))
				.andExpect(status().isOk());
	}

	/**
	 * params holds alternating names and values. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last name. GET requests always run as admin.
	 */
	private ResultActions getPath(String path, String... params) throws Exception {
		MockHttpServletRequestBuilder request = get(path).header("X-Authorization-access-token", "admin");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andExpect(status().isOk());
	}

	/**
	 * Builds the {"parameters":[{"key","value"}...]} body. Keys and values are appended without
	 * escaping, so a value that contains JSON quotes must already be escaped. With no arguments it
	 * yields {"parameters":[]}.
	 */
	private static String params(String... keyValues) {
		StringBuilder json = new StringBuilder("{\"parameters\":[");
		for (int i = 0; i < keyValues.length; i += 2) {
			json.append(i == 0 ? "" : ",").append("{\"key\":\"").append(keyValues[i]).append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
		}
		return json.append("]}").toString();
	}

	/**
	 * Encrypts with the configured key and returns Base64 text, the form the password endpoints
	 * expect for every password field.
	 */
	private String enc(String plain) {
		return SecureUtil.aes(encryptKey.getBytes(StandardCharsets.UTF_8)).encryptBase64(plain, StandardCharsets.UTF_8);
	}

	/**
	 * Reads the stored hash so a test can check whether the database changed.
	 */
	private String password(String userId) {
		return jdbcTemplate.queryForObject("SELECT PASSWORD_ FROM IBPS_PARTY_USER WHERE ID_ = ?", String.class, userId);
	}

	@Test
	void usersAreQueriedAllAndByOrgPositionRoleGroupAndAccount() throws Exception {
		// Only wangwu and zhangsan contain "an" among the seeded accounts, and the ascending sort
		// on ACCOUNT_ fixes their order, so contains is used instead of containsInAnyOrder.
		postJson("/party/user/query", "{\"parameters\":[{\"key\":\"Q^ACCOUNT_^SL\",\"value\":\"an\"}],\"sorts\":[{\"field\":\"ACCOUNT_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].account", contains("wangwu", "zhangsan")));
		// With children included, o2 also covers o3, so u3 joins u1 and u2. Without the flag on
		// the next line, only users whose org is o2 itself come back.
		postJson("/party/user/query4Org", params("orgId", "o2", "inclueChild", "true"))
				.andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("zhangsan", "lisi", "wangwu")));
		postJson("/party/user/query4Org", params("orgId", "o2")).andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("zhangsan", "lisi")));
		postJson("/party/user/query4Position", params("positionId", "p2")).andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("lisi", "wangwu")));
		postJson("/party/user/query4Role", params("roleId", "r1")).andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("zhangsan", "lisi")));
		postJson("/party/user/query4Group", params("groupId", "g1")).andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("zhangsan", "wangwu")));
		// Group id "0" yields all five seeded users rather than members of a group.
		postJson("/party/user/query4Group", params("groupId", "0")).andExpect(jsonPath("$.data.pageResult.totalCount").value(5));
		// Both lookups must leave the password hash out of the response.
		getPath("/party/user/getByAccount", "account", "lisi").andExpect(jsonPath("$.data.id").value("u2")).andExpect(jsonPath("$.data.password").doesNotExist());
		getPath("/party/user/get", "userId", "u2").andExpect(jsonPath("$.data.account").value("lisi")).andExpect(jsonPath("$.data.password").doesNotExist());
	}

	@Test
	void userDialogsFollowTheCallerAndTheirFilters() throws Exception {
		// 管理员类型：超管查全部，其他人查本人组织及其下级
		postJson("/party/user/query4Org", params("type", "5")).andExpect(jsonPath("$.data.pageResult.totalCount").value(5));
		// As u1, whose org is o2, the admin type covers o2 and its child o3, so u1, u2 and u3 come
		// back. As admin the same type covers all five users.
		postJson("zhangsan", "/party/user/query4Org", params("type", "5"))
				.andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("zhangsan", "lisi", "wangwu")));
		// 非超管不给岗位时没有用户
		postJson("zhangsan", "/party/user/query4Position", "{}").andExpect(jsonPath("$.data.dataResult", empty()));
		// 扩展属性条件；没有匹配的用户时不答数据
		postJson("/party/user/query4Org", params("orgId", "o2", "inclueChild", "true", "QA^level", "senior"))
				.andExpect(jsonPath("$.data.dataResult[*].account", containsInAnyOrder("zhangsan", "lisi")));
		// No user has level "nobody", so the call succeeds with state 200 but omits data entirely
		// rather than returning an empty page.
		postJson("/party/user/query4Role", params("roleId", "r1", "QA^level", "nobody")).andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").doesNotExist());
		// 显示选中用户时只列已选的
		postJson("/party/user/query4Org", params("orgId", "o2", "ids", "u1", "showType", "1")).andExpect(jsonPath("$.data.dataResult[*].account", contains("zhangsan")));
	}

	@Test
	void superiorsAndSubordinatesAreFoundByOrgLevel() throws Exception {
		// With no pattern, the result for u3 is u3 itself, the manager of its own org o3.
		getPath("/party/user/findSupOrSubByUserId", "userId", "u3").andExpect(jsonPath("$.data[*].id", contains("u3")));
		// Going up two levels from o3 passes o2 to reach o1, whose manager is u0.
		getPath("/party/user/findSupOrSubByUserId", "userId", "u3", "pattern", "up", "relLevel", "2").andExpect(jsonPath("$.data[*].id", contains("u0")));
		// One level down from o1 gives o2 and o4, but only o2 has a manager (u1).
		getPath("/party/user/findSupOrSubByUserId", "userId", "u0", "pattern", "down", "relLevel", "1").andExpect(jsonPath("$.data[*].id", contains("u1")));
		getPath("/party/user/findSupOrSubUserByUserId", "userId", "u3", "pattern", "up").andExpect(jsonPath("$.data[*].id", containsInAnyOrder("u1", "u2")));
		getPath("/party/user/findSupOrSubUserByUserId", "userId", "u0", "pattern", "down", "relLevel", "2").andExpect(jsonPath("$.data[*].id", contains("u3")));
		// Each entry is "userId,level,pattern". The two lists are merged without removing
		// duplicates, so u1 appears twice.
		postJson("/party/user/findSupOrSub", "{\"findSupOrSubByUserIds\":[\"u3,1,up\"],\"findSupOrSubUserByUserIds\":[\"u0,1,down\"]}")
				.andExpect(jsonPath("$.data[*].id", containsInAnyOrder("u1", "u1", "u2", "u4")));
		// An entry with only the user id is rejected with state 603003.
		postJson("/party/user/findSupOrSub", "{\"findSupOrSubByUserIds\":[\"u3\"]}").andExpect(jsonPath("$.state").value(603003));
	}

	@Test
	void usersAreFoundByRelationsPartiesRolesAndGroups() throws Exception {
		// "rd" is the alias of o2: orgManager returns its manager u1, while slaveDefault returns
		// the users whose org is o2.
		getPath("/party/user/findByPartyRelation", "account", "rd", "partyType", "org", "partyRelType", "orgManager").andExpect(jsonPath("$.data[*].account", contains("zhangsan")));
		getPath("/party/user/findByPartyRelation", "account", "rd", "partyType", "org", "partyRelType", "slaveDefault")
				.andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "lisi")));
		// Aliases resolve in request order to the managers of o2 and o3. The unknown alias "none"
		// adds nothing and causes no error.
		postJson("/party/user/findByPartyRelationAlias", "{\"aliases\":[\"rd\",\"fe\",\"none\"],\"partyType\":\"org\",\"partyRelType\":\"orgManager\"}")
				.andExpect(jsonPath("$.data[*].account", contains("zhangsan", "wangwu")));
		// relPartyName "rel" returns the other side of the relation: u2 is a subordinate of u1, so
		// u1 comes back. "curr" on the next call, for u1, returns its subordinates u2 and u3.
		getPath("/party/user/findByUserIdRelation", "userId", "u2", "partyRelType", "under", "relPartyName", "rel").andExpect(jsonPath("$.data[*].account", contains("zhangsan")));
		getPath("/party/user/findByUserIdRelation", "userId", "u1", "partyRelType", "under", "relPartyName", "curr")
				.andExpect(jsonPath("$.data[*].account", containsInAnyOrder("lisi", "wangwu")));
		getPath("/party/user/findByParty", "partyId", "p1", "partyType", "position").andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "lisi")));
		// Results are keyed "partyId:partyType". An unknown party such as zz still gets its key,
		// with an empty list.
		postJson("/party/user/findByPartys", "[{\"partyId\":\"r1\",\"partyType\":\"role\"},{\"partyId\":\"o4\",\"partyType\":\"org\"},{\"partyId\":\"zz\",\"partyType\":\"org\"}]")
				.andExpect(jsonPath("$.data['r1:role'][*].account", containsInAnyOrder("zhangsan", "lisi")))
				.andExpect(jsonPath("$.data['o4:org'][*].account", contains("zhaoliu")))
				.andExpect(jsonPath("$.data['zz:org']", empty()));
		postJson("/party/user/findByOrgManagers", "[\"o1\",\"o3\"]").andExpect(jsonPath("$.data.o1[*].account", contains("admin")))
				.andExpect(jsonPath("$.data.o3[*].account", contains("wangwu")));
		getPath("/party/user/findByRoleId", "roleId", "r1").andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "lisi")));
		// findUserByRoleId answers with a comma-joined id string instead of user objects.
		getPath("/party/user/findUserByRoleId", "roleId", "r1").andExpect(jsonPath("$.data").value("u1,u2"));
		getPath("/party/user/findByGroupId", "groupId", "g1").andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "wangwu")));
		// An unknown group succeeds with state 200 and no data.
		getPath("/party/user/findByGroupId", "groupId", "zz").andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").doesNotExist());
	}

	@Test
	void usersAreFoundByAttributesAndGradeRelation() throws Exception {
		// The Java literal yields {\"level\":\"senior\"} inside the params body, which decodes to
		// the string {"level":"senior"} as the paramJson value; u1 and u2 match.
		postJson("/party/user/findByPartyAttrParamJson", params("paramJson", "{\\\"level\\\":\\\"senior\\\"}"))
				.andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "lisi")));
		// An empty body, with no paramJson, is rejected with state 603003.
		postJson("/party/user/findByPartyAttrParamJson", "{}").andExpect(jsonPath("$.state").value(603003));
		// 每级组织的主管都取
		postJson("/party/user/findByPartyGradeRel", params("path", "o1.o2.o3.", "relationType", "orgManager", "strategy", "all"))
				.andExpect(jsonPath("$.data[*].account", contains("wangwu", "zhangsan", "admin")));
		// 向上策略：本级没有时从上级找起
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_REL WHERE ID_ = 'l3'");
		// With l3 deleted, o3 has no manager, so "up" continues to o2 and its manager u1 comes
		// first.
		postJson("/party/user/findByPartyGradeRel", params("path", "o1.o2.o3.", "relationType", "orgManager", "strategy", "up"))
				.andExpect(jsonPath("$.data[0].account").value("zhangsan"));
		// No seeded relation has type "principal", so even going up finds nothing and an empty
		// list comes back.
		postJson("/party/user/findByPartyGradeRel", params("path", "o1.o2.o3.", "relationType", "principal", "strategy", "up")).andExpect(jsonPath("$.data", empty()));
	}

	@Test
	void partyRulesAreTransferredToUsers() throws Exception {
		// Each kind of executor id is resolved into its own map: group g1 to its membership rows
		// (u1, u3), role r1 to its users, and org o2 to its manager.
		postJson("/party/user/partyTransfer", "{\"transferGroupExecutorIds\":[\"g1\"],\"transferEntityExecutorIds\":[{\"partyId\":\"r1\",\"partyType\":\"role\"}],"
				+ "\"transferOrgManagerExecutorIds\":[\"o2\"]}")
				.andExpect(jsonPath("$.data.groupInfoMap.g1.partyUserGroupPoList[*].userId", containsInAnyOrder("u1", "u3")))
				.andExpect(jsonPath("$.data.partyInfoMap['r1:role'][*].account", containsInAnyOrder("zhangsan", "lisi")))
				.andExpect(jsonPath("$.data.orgManagerInfoMap.o2[*].account", contains("zhangsan")));
	}

	@Test
	void passwordIsChangedWhenTheOldOneMatches() throws Exception {
		// reset 0 means the caller supplies the old password. All three fields are encrypted, and
		// success stores the SHA-256 hex of the new plain text.
		postJson("/party/user/changePasswd", "{\"userIds\":[\"u1\"],\"reset\":0,\"primitivePassword\":\"" + enc("123456") + "\",\"newPassword\":\"" + enc("abc")
				+ "\",\"repeatPassword\":\"" + enc("abc") + "\"}").andExpect(jsonPath("$.state").value(200));
		assertEquals(DigestUtil.sha256Hex("abc"), password("u1"));
	}

	@Test
	void passwordChangeRejectsWrongEmptyDifferentAndUnchangedPasswords() throws Exception {
		// Each row holds the old password, the new password, the repeat, and the expected message.
		// In order, the rows cover a wrong old password, a mismatched repeat, an unchanged
		// password, a missing old password, and a missing new password.
		String[][] cases = { { "123", "x1", "x1", "原密码不正确" }, { "123456", "x1", "x2", "两次输入的新密码不一致" }, { "123456", "123456", "123456", "新密码不能与原密码相同" },
				{ "", "x1", "x1", "请输入原密码" }, { "123456", "", "x1", "请输入新密码并确认" } };
		for (String[] c : cases) {
			// An empty old or new password is sent as an empty string, not as the encryption of
			// "", so the endpoint sees a blank field. The repeat is always encrypted.
			postJson("/party/user/changePasswd", "{\"userIds\":[\"u1\"],\"reset\":0,\"primitivePassword\":\"" + (c[0].isEmpty() ? "" : enc(c[0])) + "\",\"newPassword\":\""
					+ (c[1].isEmpty() ? "" : enc(c[1])) + "\",\"repeatPassword\":\"" + enc(c[2]) + "\"}").andExpect(jsonPath("$.message").value(c[3]));
		}
		// None of the rejected cases may change the stored hash.
		assertEquals(DigestUtil.sha256Hex("123456"), password("u1"));
	}

	@Test
	void passwordIsResetForSeveralUsersOrSetToTheDefault() throws Exception {
		// reset 1 sets the new password for every listed user without checking an old one.
		postJson("/party/user/changePasswd", "{\"userIds\":[\"u2\",\"u3\"],\"reset\":1,\"newPassword\":\"" + enc("n1") + "\",\"repeatPassword\":\"" + enc("n1") + "\"}")
				.andExpect(jsonPath("$.state").value(200));
		assertEquals(DigestUtil.sha256Hex("n1"), password("u3"));
		// u2 already has n1 from the previous call, so resetting to n1 again fails the
		// unchanged-password rule.
		postJson("/party/user/changePasswd", "{\"userIds\":[\"u2\"],\"reset\":1,\"newPassword\":\"" + enc("n1") + "\",\"repeatPassword\":\"" + enc("n1") + "\"}")
				.andExpect(jsonPath("$.message").value("新密码不能与原密码相同"));
		// reset 2 needs no password fields and restores the default; the hash then equals the
		// seeded "123456" one.
		postJson("/party/user/changePasswd", "{\"userIds\":[\"u2\"],\"reset\":2}").andExpect(jsonPath("$.state").value(200));
		assertEquals(DigestUtil.sha256Hex("123456"), password("u2"));
	}

	@Test
	void removedUsersAreMarkedDeleted() throws Exception {
		// remove takes repeated userIds form parameters rather than a JSON body.
		mvc.perform(post("/party/user/remove").param("userIds", "u3", "u4")).andExpect(jsonPath("$.message").value("删除用户成功"));
		getPath("/party/user/isDeleted", "userId", "u4").andExpect(jsonPath("$.data").value(true));
		getPath("/party/user/isDeleted", "userId", "u1").andExpect(jsonPath("$.data").value(false));
		// An id with no user row counts as deleted.
		getPath("/party/user/isDeleted", "userId", "nobody").andExpect(jsonPath("$.data").value(true));
		// With u3 and u4 removed, filtering on "actived" leaves the other three users.
		postJson("/party/user/query4Org", params("status", "actived")).andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
	}

	@Test
	void userAndRoleRightsAreSavedQueriedReadAndRemoved() throws Exception {
		// Saving without an id creates a row; the generated id is then read back by querying on
		// user and dimension.
		postJson("/party/user/rights/save", "{\"userId\":\"u1\",\"objectNature\":\"org\",\"dimension\":\"all\"}").andExpect(jsonPath("$.message").value("保存用户权限成功"));
		postJson("/party/user/rights/save", "{\"userId\":\"u1\",\"objectNature\":\"user\",\"dimension\":\"user\",\"dimensionValue\":\"u3,u4\"}");
		String id = JsonPath.read(postJson("/party/user/rights/query", params("Q^USER_ID_^S", "u1", "Q^DIMENSION_^S", "all")).andReturn().getResponse().getContentAsString(),
				"$.data.dataResult[0].id");
		// Saving with that id updates the existing row, changing its dimension from all to none.
		postJson("/party/user/rights/save", "{\"id\":\"" + id + "\",\"userId\":\"u1\",\"objectNature\":\"org\",\"dimension\":\"none\"}");
		getPath("/party/user/rights/get", "id", id).andExpect(jsonPath("$.data.dimension").value("none"));
		mvc.perform(post("/party/user/rights/remove").param("ids", id)).andExpect(jsonPath("$.message").value("删除用户权限成功"));
		// After the remove, only the "user" dimension row saved earlier is left.
		postJson("/party/user/rights/query", "{}").andExpect(jsonPath("$.data.dataResult[*].dimension", contains("user")));

		postJson("/party/role/rights/save", "{\"roleId\":\"r1\",\"objectNature\":\"org\",\"dimension\":\"org\",\"dimensionValue\":\"o3,o4\"}")
				.andExpect(jsonPath("$.message").value("保存角色权限成功"));
		String roleRightsId = JsonPath.read(postJson("/party/role/rights/query", params("Q^ROLE_ID_^S", "r1")).andReturn().getResponse().getContentAsString(),
				"$.data.dataResult[0].id");
		getPath("/party/role/rights/get", "id", roleRightsId).andExpect(jsonPath("$.data.dimensionValue").value("o3,o4"));
		mvc.perform(post("/party/role/rights/remove").param("ids", roleRightsId)).andExpect(jsonPath("$.message").value("删除角色权限成功"));
		postJson("/party/role/rights/query", "{}").andExpect(jsonPath("$.data.dataResult", empty()));
		// A rights row without userId is rejected with state 500.
		postJson("/party/user/rights/save", "{\"objectNature\":\"org\"}").andExpect(jsonPath("$.state").value(500));
	}

	@Test
	void rightsOfAUserAreResolvedAgainstTheUser() throws Exception {
		// Each entry is "nature,dimension,value". Entries ending in a comma have an empty value,
		// which split with limit -1 keeps, so r[2] is "".
		String[] userRights = { "org,currentOrg,", "org,currentOrgWithSub,", "user,currentOrg,", "user,orgWithSub,o2", "org,orgWithSub,o2" };
		for (String rights : userRights) {
			String[] r = rights.split(",", -1);
			// The id is "ur" + dimension + nature, e.g. "urcurrentOrgorg", which the JSON filters
			// below select by.
			jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_RIGHTS (ID_, USER_ID_, OBJECT_NATURE_, DIMENSION_, DIMENSION_VALUE_) VALUES (?, 'u1', ?, ?, ?)",
					"ur" + r[1] + r[0], r[0], r[1], r[2]);
		}
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ROLE_RIGHTS (ID_, ROLE_ID_, OBJECT_NATURE_, DIMENSION_, DIMENSION_VALUE_) VALUES ('rr1', 'r1', 'user', 'org', 'o2,o3')");
		// currentOrgWithSub for u1 resolves to o2 and o3 with o2 repeated, and the assertion
		// expects that exact order. The role row gives o2 and o3 as a user dimension, so it
		// resolves to the users u1, u2 and u3 in those orgs.
		getPath("/party/user/rights/getRightsByUserId", "userId", "u1")
				.andExpect(jsonPath("$.data.userRightses[?(@.id == 'urcurrentOrgorg')].ids[*]", contains("o2")))
				.andExpect(jsonPath("$.data.userRightses[?(@.id == 'urcurrentOrgWithSuborg')].ids[*]", contains("o2", "o3", "o2")))
				.andExpect(jsonPath("$.data.userRightses[?(@.id == 'urcurrentOrguser')].ids[*]", containsInAnyOrder("u1", "u2")))
				.andExpect(jsonPath("$.data.userRightses[?(@.id == 'urorgWithSubuser')].ids[*]", containsInAnyOrder("u1", "u2", "u3")))
				.andExpect(jsonPath("$.data.userRightses[?(@.id == 'urorgWithSuborg')].ids[*]", containsInAnyOrder("o2", "o3")))
				.andExpect(jsonPath("$.data.roleRightses[0].ids[*]", containsInAnyOrder("u1", "u2", "u3")));
		// 机构及子机构中有不存在的机构时出错
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_RIGHTS (ID_, USER_ID_, OBJECT_NATURE_, DIMENSION_, DIMENSION_VALUE_) VALUES ('bad', 'u1', 'org', 'orgWithSub', 'zz')");
		// Once a row names the unknown org zz under orgWithSub, the whole lookup fails with state
		// 500 and no data.
		getPath("/party/user/rights/getRightsByUserId", "userId", "u1").andExpect(jsonPath("$.state").value(500)).andExpect(jsonPath("$.data").doesNotExist());
	}

	@Test
	void signaturesAreSavedReadByDefaultAndUserAndRemoved() throws Exception {
		// Three non-default u0 signatures with create times ascending from s1 to s3; getDefault
		// with last=true depends on that order.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_SIGNATURE (ID_, USER_ID_, TYPE_, IS_DEFAULT_, CREATE_TIME_) VALUES ('s1', 'u0', 'picture', 'N', '2024-01-01 00:00:00'),"
				+ " ('s2', 'u0', 'text', 'N', '2024-01-02 00:00:00'), ('s3', 'u0', 'text', 'N', '2024-01-03 00:00:00')");
		postJson("/party/signature/save", "{\"userId\":\"u0\",\"entityId\":\"u0\",\"type\":\"picture\",\"isDefault\":\"Y\"}").andExpect(jsonPath("$.message").value("保存签名表成功"));
		postJson("/party/signature/save", "{\"userId\":\"u1\",\"type\":\"picture\",\"isDefault\":\"Y\"}");
		// u0 has s1 to s3 plus the signature just saved, for 4. u1's signature is not counted.
		postJson("/party/signature/query", params("Q^USER_ID_^S", "u0")).andExpect(jsonPath("$.data.pageResult.totalCount").value(4));
		// The caller is admin (u0), so u0's new default picture is returned.
		getPath("/party/signature/getDefault", "type", "picture").andExpect(jsonPath("$.data.isDefault").value("Y")).andExpect(jsonPath("$.data.userId").value("u0"));
		// No text signature is marked default, so nothing comes back unless last=true picks the
		// newest one, s3.
		getPath("/party/signature/getDefault", "type", "text").andExpect(jsonPath("$.data").doesNotExist());
		getPath("/party/signature/getDefault", "type", "text", "last", "true").andExpect(jsonPath("$.data.id").value("s3"));
		getPath("/party/signature/getByUserId", "userId", "u1").andExpect(jsonPath("$.data.type").value("picture"));
		postJson("/party/signature/save", "{\"id\":\"s2\",\"userId\":\"u0\",\"type\":\"text\",\"isDefault\":\"Y\"}");
		// Updating s2 to default leaves createTime set.
		getPath("/party/signature/get", "id", "s2").andExpect(jsonPath("$.data.isDefault").value("Y")).andExpect(jsonPath("$.data.createTime").isNotEmpty());
		mvc.perform(post("/party/signature/remove").param("ids", "s2", "s3")).andExpect(jsonPath("$.message").value("删除签名表成功"));
		getPath("/party/signature/get", "id", "s2").andExpect(jsonPath("$.data").doesNotExist());
		// getDefault without a type fails with state 500.
		getPath("/party/signature/getDefault").andExpect(jsonPath("$.state").value(500));
	}
}
