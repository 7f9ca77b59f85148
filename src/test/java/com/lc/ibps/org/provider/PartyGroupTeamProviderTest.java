/*
 * Integration tests drive the user-group, team, team-member and org-authorisation HTTP endpoints
 * through MockMvc against the real database. Before each test the party tables are emptied and
 * three employee users are seeded: u1 "admin" (the only super user), u2 "zhang" and u3 "li".
 * Requests name their caller by putting the plain account in the access-token header. Ids of new
 * groups come from the save response's variables.id, and ids of new teams come from a lookup by
 * name in the team table. Within a test each call builds on the state left by the ones before it,
 * so the steps must stay in order.
 */
package com.lc.ibps.org.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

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
 * 用户组、团队、团队成员与分级管理，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class PartyGroupTeamProviderTest {

	/**
	 * The header that names the caller. Tests put an account name in it, and the results depend on
	 * who that is: as zhang, findTreeDataByTheG returns only zhang's groups.
	 */
	private static final String TOKEN = "X-Authorization-access-token";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/** 用户 admin（超级管理员）、zhang、li，均为员工 */
	@BeforeEach
	void clean() {
		// Join tables (user-group, team member, org auth) are cleared along with the main tables,
		// so no membership from an earlier test can leak into list or count assertions.
		for (String table : new String[] { "IBPS_PARTY_USER", "IBPS_PARTY_ENTITY", "IBPS_PARTY_EMPLOYEE", "IBPS_PARTY_GROUP", "IBPS_PARTY_USER_GROUP",
				"IBPS_PARTY_TEAM", "IBPS_PARTY_TEAM_MEMBER", "IBPS_PARTY_ORG_AUTH" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		// u1 is the only row with IS_SUPER_ 'Y'. Tests that compare calls made as "admin" with
		// calls made as "li" or "zhang" rely on this.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'zhang', 'N'), ('u3', 'li', 'N')");
		// Entity names are what the endpoints report as user and owner names, for example
		// ownerName 张三 after a handover to u2.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('u1', '管理员', 'employee'), ('u2', '张三', 'employee'), ('u3', '李四', 'employee')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_EMPLOYEE (ID_) VALUES ('u1'), ('u2'), ('u3')");
	}

	/**
	 * A null account sends no token header at all. teamRulesAndMistakesAnswerTheirStates uses this
	 * to check that listing teams without a caller answers ERROR_TEAM.
	 */
	private ResultActions postJson(String path, String account, String json) throws Exception {
		MockHttpServletRequestBuilder request = post(path).contentType(MediaType.APPLICATION_JSON).content(json);
		return mvc.perform(account == null ? request : request.header(TOKEN, account));
	}

	/**
	 * Params are joined with '&' after a '?' and are not URL-encoded, so they must be plain ids,
	 * keys and numbers. With no params the URL ends in a bare '?', as in "/party/group/findAll?".
	 */
	private ResultActions getAs(String path, String account, String... params) throws Exception {
		return mvc.perform(get(path + "?" + String.join("&", params)).header(TOKEN, account));
	}

	/**
	 * Saves as admin and returns $.variables.id. A failed save has no such path, so this helper
	 * suits only saves that are expected to succeed.
	 */
	private String saveGroup(String json) throws Exception {
		return JsonPath.read(postJson("/party/group/saveCascade", "admin", json).andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	/**
	 * Team create responses are not read for an id, so the id is looked up by name. queryForObject
	 * fails unless exactly one row matches, so team names must be unique within a test.
	 */
	private String teamId(String name) {
		return jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_PARTY_TEAM WHERE NAME_ = ?", String.class, name);
	}

	@Test
	void groupsAreSavedWithMembersReadAsListsAndTreesAndRemoved() throws Exception {
		// dev holds u2 and u3, qa holds only u2, and fe is a child of dev with no members. Later
		// assertions depend on this layout.
		String dev = saveGroup("{\"name\":\"研发组\",\"alias\":\"dev\",\"partyUserGroupPoList\":[{\"userId\":\"u2\"},{\"userId\":\"u3\"}]}");
		String qa = saveGroup("{\"name\":\"测试组\",\"alias\":\"qa\",\"partyUserGroupPoList\":[{\"userId\":\"u2\"}]}");
		String fe = saveGroup("{\"name\":\"前端组\",\"alias\":\"fe\",\"parentId\":\"" + dev + "\"}");
		// The SL filter on "组" matches all three names. Sorted by alias ascending, the order is
		// dev, fe, qa, so page 1 with limit 2 returns dev and fe while totalCount stays 3.
		postJson("/party/group/query", "admin", "{\"parameters\":[{\"key\":\"Q^NAME_^SL\",\"value\":\"组\"}],\"requestPage\":{\"pageNo\":1,\"limit\":2},\"sorts\":[{\"field\":\"ALIAS_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].alias", contains("dev", "fe")))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
		// A child's path is the parent id and then its own id, each followed by '.', so fe sits at
		// depth 2.
		getAs("/party/group/get", "admin", "groupId=" + fe).andExpect(jsonPath("$.data.path").value(dev + "." + fe + "."))
				.andExpect(jsonPath("$.data.depth").value(2));
		getAs("/party/group/getByKey", "admin", "groupKey=qa").andExpect(jsonPath("$.data.id").value(qa));
		// groupKeys takes a comma-separated list of aliases.
		getAs("/party/group/findByKey", "admin", "groupKeys=qa,fe").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("测试组", "前端组")));
		getAs("/party/group/loadCascade", "admin", "groupId=" + dev).andExpect(jsonPath("$.data.partyUserGroupPoList[*].userId", containsInAnyOrder("u2", "u3")));
		String ids = "{\"ids\":[\"" + dev + "\",\"" + qa + "\"]}";
		postJson("/party/group/findByIds", "admin", ids).andExpect(jsonPath("$.data", hasSize(2)));
		// loadByIds fills each member's userName from the entity name.
		postJson("/party/group/loadByIds", "admin", ids).andExpect(jsonPath("$.data[?(@.alias=='dev')].partyUserGroupPoList[*].userName", containsInAnyOrder("张三", "李四")));
		postJson("/party/group/loadForBpmnHistoryByIds", "admin", ids).andExpect(jsonPath("$.data[?(@.alias=='qa')].partyUserGroupPoList[*].userId", contains("u2")));
		// findByUserId returns user-group link rows carrying groupId and userId, not the groups
		// themselves.
		getAs("/party/group/findByUserId", "admin", "userId=u2").andExpect(jsonPath("$.data[*].groupId", containsInAnyOrder(dev, qa)))
				.andExpect(jsonPath("$.data[0].userId").value("u2"));
		getAs("/party/group/findGroupByUserId", "admin", "userId=u3").andExpect(jsonPath("$.data[*].alias", contains("dev")));
		// type=0 returns the roots dev and qa, with fe nested as dev's only child.
		getAs("/party/group/findTreeData", "admin", "type=0").andExpect(jsonPath("$.data[*].alias", containsInAnyOrder("dev", "qa")))
				.andExpect(jsonPath("$.data[?(@.alias=='dev')].children[*].alias", contains("fe")));
		// type=2 as li returns only the groups li belongs to, which is just dev.
		getAs("/party/group/findTreeData", "li", "type=2").andExpect(jsonPath("$.data[*].alias", contains("dev")));
		// type=3 returns exactly the groups listed in partyId, with no nesting: qa and fe.
		getAs("/party/group/findTreeData", "admin", "type=3", "partyId=" + qa + "," + fe).andExpect(jsonPath("$.data[*].alias", containsInAnyOrder("qa", "fe")));
		getAs("/party/group/findTreeDataByAll", "admin").andExpect(jsonPath("$.data", hasSize(2)));
		// No userId is passed here; the caller zhang (u2) decides the result, which is dev and qa.
		getAs("/party/group/findTreeDataByTheG", "zhang").andExpect(jsonPath("$.data[*].alias", containsInAnyOrder("dev", "qa")));
		getAs("/party/group/findTreeDataByG", "admin", "partyId=" + fe).andExpect(jsonPath("$.data[*].alias", contains("fe")));

		// This call sends groupIds as repeated form params, with no JSON body and no token.
		mvc.perform(post("/party/group/remove").param("groupIds", dev, fe)).andExpect(jsonPath("$.message").value("删除用户组成功"));
		getAs("/party/group/findAll", "admin").andExpect(jsonPath("$.data[*].alias", contains("qa")));
		// u3 belonged only to the removed dev, so the answer is null data rather than an empty
		// list.
		getAs("/party/group/findByUserId", "admin", "userId=u3").andExpect(jsonPath("$.data").value(nullValue()));
	}

	@Test
	void groupMembersAreReplacedOnlyWhenGivenAndMistakesAnswerGroupErrors() throws Exception {
		String dev = saveGroup("{\"name\":\"研发组\",\"partyUserGroupPoList\":[{\"userId\":\"u2\"}]}");
		// An update that omits partyUserGroupPoList renames the group and leaves its members as
		// they were.
		saveGroup("{\"id\":\"" + dev + "\",\"name\":\"研发部\"}");
		getAs("/party/group/loadCascade", "admin", "groupId=" + dev).andExpect(jsonPath("$.data.name").value("研发部"))
				.andExpect(jsonPath("$.data.partyUserGroupPoList[*].userId", contains("u2")));
		// A member list given on update replaces the old members: u2 drops out and u1 and u3
		// remain.
		saveGroup("{\"id\":\"" + dev + "\",\"name\":\"研发部\",\"partyUserGroupPoList\":[{\"userId\":\"u1\"},{\"userId\":\"u3\"}]}");
		getAs("/party/group/loadCascade", "admin", "groupId=" + dev).andExpect(jsonPath("$.data.partyUserGroupPoList[*].userId", containsInAnyOrder("u1", "u3")));

		// A group without a name is rejected with ERROR_GROUP.
		postJson("/party/group/saveCascade", "admin", "{\"alias\":\"noname\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_GROUP.getCode()));
		// type=3 without a partyId is rejected with ERROR_GROUP, while an unknown type such as 9
		// answers empty data instead.
		getAs("/party/group/findTreeData", "admin", "type=3").andExpect(jsonPath("$.state").value(StateEnum.ERROR_GROUP.getCode()));
		getAs("/party/group/findTreeData", "admin", "type=9").andExpect(jsonPath("$.data", empty()));
	}

	@Test
	void teamsAreCreatedJoinedHandedOverChangedListedAndDisbanded() throws Exception {
		postJson("/party/team/create", "admin", "{\"name\":\"甲队\",\"property\":\"public\"}").andExpect(jsonPath("$.state").value(200));
		// This create sends a userJson form param for zhang together with the JSON body. Its
		// response is not checked; the team is only read back by name.
		mvc.perform(post("/party/team/create").header(TOKEN, "admin").param("userJson", "{\"id\":\"u2\",\"account\":\"zhang\"}")
				.contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"乙队\"}"));
		String a = teamId("甲队"), b = teamId("乙队");
		// checkName answers true when the name is already taken.
		postJson("/party/team/checkName", "admin", "{\"name\":\"甲队\"}").andExpect(jsonPath("$.data").value(true));
		postJson("/party/team/checkName", "admin", "{\"name\":\"丙队\"}").andExpect(jsonPath("$.data").value(false));
		// account takes comma-separated accounts, and all three users join team a as member.
		postJson("/party/team/join", "admin", "{\"teamId\":\"" + a + "\",\"account\":\"zhang,li,admin\",\"roleCode\":\"member\"}").andExpect(jsonPath("$.state").value(200));
		postJson("/party/team/joinByThrid", "admin", "{\"teamId\":\"" + b + "\",\"account\":\"li\",\"roleCode\":\"admin\"}").andExpect(jsonPath("$.state").value(200));
		getAs("/party/team/member/getTeam", "admin", "userId=u3").andExpect(jsonPath("$.data[*].teamId", containsInAnyOrder(a, b)));

		// The results of rename, handover and property change are not checked here; getById below
		// confirms all three.
		postJson("/party/team/update", "admin", "{\"id\":\"" + a + "\",\"name\":\"甲队一\"}");
		postJson("/party/team/handOver", "admin", "{\"teamId\":\"" + a + "\",\"ownerId\":\"u2\"}");
		postJson("/party/team/changeProperties", "admin", "{\"teamId\":\"" + a + "\",\"property\":\"private\"}");
		// A team that has never been disabled reports state "enabled".
		getAs("/party/team/getById", "admin", "teamId=" + a).andExpect(jsonPath("$.data.name").value("甲队一"))
				.andExpect(jsonPath("$.data.ownerName").value("张三")).andExpect(jsonPath("$.data.property").value("private"))
				.andExpect(jsonPath("$.data.state").value("enabled"));
		// After the handover to u2, admin's role on team a reads member and zhang's reads owner.
		getAs("/party/team/member/getRole", "admin", "teamId=" + a).andExpect(jsonPath("$.data.code").value("member"));
		getAs("/party/team/member/getRole", "zhang", "teamId=" + a).andExpect(jsonPath("$.data.code").value("owner"));

		postJson("/party/team/disable", "admin", "{\"teamId\":\"" + b + "\"}");
		// Only the disabled team b matches the STATE_ filter.
		postJson("/party/team/listByCondition", "admin", "{\"parameters\":[{\"key\":\"Q^STATE_^S\",\"value\":\"disabled\"}]}").andExpect(jsonPath("$.data[*].name", contains("乙队")));
		postJson("/party/team/enable", "admin", "{\"teamId\":\"" + b + "\"}");
		// Both teams are enabled again, so totalCount is 2. Sorted by name descending with limit
		// 1, page 1 holds only 甲队一.
		postJson("/party/team/listPage", "admin", "{\"requestPage\":{\"pageNo\":1,\"limit\":1},\"sorts\":[{\"field\":\"NAME_\",\"order\":\"desc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("甲队一"))).andExpect(jsonPath("$.data.pageResult.totalCount").value(2));
		// li (u3) is in both teams, so the list holds two.
		postJson("/party/team/list", "li", "{}").andExpect(jsonPath("$.data", hasSize(2)));
		// As admin, this endpoint returns only 甲队一.
		postJson("/party/team/listPostJson", "admin", "{}").andExpect(jsonPath("$.data[*].name", contains("甲队一")));

		// li leaves team a and team b is disbanded, so li ends with no team memberships and an
		// empty team list.
		postJson("/party/team/leave", "admin", "{\"teamId\":\"" + a + "\",\"userId\":\"u3\"}");
		postJson("/party/team/disband", "admin", "{\"teamId\":\"" + b + "\"}");
		getAs("/party/team/member/getTeam", "admin", "userId=u3").andExpect(jsonPath("$.data", empty()));
		postJson("/party/team/list", "li", "{}").andExpect(jsonPath("$.data", empty()));

		// Both calls answer 200, yet afterwards admin's current team reads null, whether asked by
		// caller or by userId u1.
		postJson("/party/team/changeCurrentTeam", "admin", "{\"teamId\":\"" + a + "\"}").andExpect(jsonPath("$.state").value(200));
		postJson("/party/team/joinAndChangeCurrentTeam", "admin", "{\"teamId\":\"" + a + "\"}").andExpect(jsonPath("$.state").value(200));
		getAs("/party/team/getCurrentTeam", "admin").andExpect(jsonPath("$.data").value(nullValue()));
		getAs("/party/team/getUserCurrentTeam", "admin", "userId=u1").andExpect(jsonPath("$.data").value(nullValue()));
	}

	@Test
	void teamRulesAndMistakesAnswerTheirStates() throws Exception {
		postJson("/party/team/create", "admin", "{\"name\":\"甲队\"}");
		String a = teamId("甲队");
		// The name check applies across callers: zhang cannot reuse admin's team name, and the
		// message quotes the name.
		postJson("/party/team/create", "zhang", "{\"name\":\"甲队\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM.getCode()))
				.andExpect(jsonPath("$.message").value("团队名称【甲队】已存在"));
		// "x" is not a team id, so the call answers ERROR_TEAM_NOT_EXIST. Likewise "boss" is not a
		// role code and answers ERROR_TEAM_ROLE_NOT_EXIST.
		postJson("/party/team/join", "admin", "{\"teamId\":\"x\",\"account\":\"li\",\"roleCode\":\"member\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_NOT_EXIST.getCode()));
		postJson("/party/team/joinByThrid", "admin", "{\"teamId\":\"" + a + "\",\"account\":\"li\",\"roleCode\":\"boss\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_ROLE_NOT_EXIST.getCode()));
		// An empty account string answers the generic ERROR, not a team-specific state.
		postJson("/party/team/join", "admin", "{\"teamId\":\"" + a + "\",\"account\":\"\",\"roleCode\":\"member\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));
		// u3 never joined team a, so a handover to u3 answers ERROR_TEAM_USER_NOT_FOUND_BY_ID and
		// a leave by u3 answers "找不到用户【u3】".
		postJson("/party/team/handOver", "admin", "{\"teamId\":\"" + a + "\",\"ownerId\":\"u3\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_USER_NOT_FOUND_BY_ID.getCode()));
		postJson("/party/team/update", "admin", "{\"id\":\"x\",\"name\":\"乙队\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_NOT_EXIST.getCode()));
		postJson("/party/team/leave", "admin", "{\"teamId\":\"" + a + "\",\"userId\":\"u3\"}").andExpect(jsonPath("$.message").value("找不到用户【u3】"));
		getAs("/party/team/getById", "admin", "teamId=x").andExpect(jsonPath("$.message").value("找不到团队【x】"));
		// With no token header, listing teams answers ERROR_TEAM.
		postJson("/party/team/list", null, "{}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM.getCode()));
		// 超级管理员只列出启用的团队
		postJson("/party/team/disable", "admin", "{\"teamId\":\"" + a + "\"}");
		postJson("/party/team/list", "admin", "{}").andExpect(jsonPath("$.data", empty()));
	}

	@Test
	void teamMembersAreFoundBoundToRolesEnabledDisabledAndCounted() throws Exception {
		postJson("/party/team/create", "admin", "{\"name\":\"甲队\"}");
		String a = teamId("甲队");
		// accounts is comma-separated, and each returned user carries its entity name.
		getAs("/party/team/member/queryMemberUsers", "admin", "accounts=zhang,li").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("张三", "李四")));
		postJson("/party/team/join", "admin", "{\"teamId\":\"" + a + "\",\"account\":\"zhang,li\",\"roleCode\":\"member\"}");
		// bindRole moves u3 from member to the admin role.
		postJson("/party/team/member/bindRole", "admin", "{\"teamId\":\"" + a + "\",\"roleCode\":\"admin\",\"userId\":\"u3\"}").andExpect(jsonPath("$.state").value(200));
		getAs("/party/team/member/getRole", "admin", "teamId=" + a, "userId=u3").andExpect(jsonPath("$.data.name").value("管理员"));
		postJson("/party/team/member/disable", "admin", "{\"teamId\":\"" + a + "\",\"userId\":\"u2\"}");
		// While u2 is disabled, counts cover only enabled members: one admin (u3) and one owner,
		// ordered by roleId.
		getAs("/party/team/member/memberRoleStatisticsByTeam", "admin", "teamId=" + a).andExpect(jsonPath("$.data[*].roleId", contains("admin", "owner")))
				.andExpect(jsonPath("$.data[*].count", contains(1, 1)));
		postJson("/party/team/member/enable", "admin", "{\"teamId\":\"" + a + "\",\"userId\":\"u2\"}");
		// Once u2 is enabled again, the member role reappears between admin and owner.
		getAs("/party/team/member/memberRoleStatisticsByTeam", "admin", "teamId=" + a).andExpect(jsonPath("$.data[*].roleId", contains("admin", "member", "owner")));
		getAs("/party/team/member/getTeam", "admin", "userId=u2").andExpect(jsonPath("$.data[0].state").value("enabled"));
		// list and listPage with an empty body both answer null data.
		postJson("/party/team/member/list", "admin", "{}").andExpect(jsonPath("$.data").value(nullValue()));
		postJson("/party/team/member/listPage", "admin", "{}").andExpect(jsonPath("$.data").value(nullValue()));

		postJson("/party/team/member/bindRole", "admin", "{\"teamId\":\"" + a + "\",\"roleCode\":\"boss\",\"userId\":\"u3\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_ROLE_NOT_EXIST.getCode()));
		postJson("/party/team/member/enable", "admin", "{\"teamId\":\"" + a + "\",\"userId\":\"x\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_USER_NOT_FOUND_BY_ID.getCode()));
		// Leaving out userId answers the generic ERROR.
		postJson("/party/team/member/disable", "admin", "{\"teamId\":\"" + a + "\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));
		// u3 is a member, but "x" is not, so asking for x's role answers ERROR_TEAM_MEMBER.
		getAs("/party/team/member/getRole", "admin", "teamId=" + a, "userId=x").andExpect(jsonPath("$.state").value(StateEnum.ERROR_TEAM_MEMBER.getCode()));
	}

	@Test
	void orgAuthorisationsAreSavedQueriedReadForTheCallerAndRemoved() throws Exception {
		// After these saves u2 manages o1 and o2 and u3 manages o1.
		postJson("/party/org/auth/save", "admin", "{\"managerID\":\"u2\",\"orgID\":\"o1\"}").andExpect(jsonPath("$.message").value("保存分级管理成功"));
		String id = JsonPath.read(postJson("/party/org/auth/save", "admin", "{\"managerID\":\"u2\",\"orgID\":\"o2\"}").andReturn().getResponse().getContentAsString(), "$.variables.id");
		postJson("/party/org/auth/save", "admin", "{\"managerID\":\"u3\",\"orgID\":\"o1\"}");
		// The filter keeps only u2's grants, and sorting by ORG_ID_ descending puts o2 before o1.
		postJson("/party/org/auth/query", "admin", "{\"parameters\":[{\"key\":\"Q^MANAGER_ID_^S\",\"value\":\"u2\"}],\"sorts\":[{\"field\":\"ORG_ID_\",\"order\":\"desc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].orgID", contains("o2", "o1")));
		// With no userId passed, the caller li (u3) decides the result: only o1.
		getAs("/party/org/auth/findByCurrentUserId", "li").andExpect(jsonPath("$.data[*].orgID", contains("o1")));
		// Saving with an existing id updates that grant, moving it from o2 to o3.
		postJson("/party/org/auth/save", "admin", "{\"id\":\"" + id + "\",\"managerID\":\"u2\",\"orgID\":\"o3\"}");
		getAs("/party/org/auth/get", "admin", "orgAuthId=" + id).andExpect(jsonPath("$.data.orgID").value("o3"));
		// 同一管理者对同一组织只能有一条授权；管理者为空时不能保存
		postJson("/party/org/auth/save", "admin", "{\"id\":\"" + id + "\",\"managerID\":\"u2\",\"orgID\":\"o1\"}").andExpect(jsonPath("$.message").value("该管理者对该组织的授权已存在"));
		postJson("/party/org/auth/save", "admin", "{\"orgID\":\"o1\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_ORGAUTH.getCode()));

		// The remove call sends no token. Afterwards zhang keeps only the o1 grant made in the
		// first save.
		mvc.perform(post("/party/org/auth/remove").param("orgAuthIds", id)).andExpect(jsonPath("$.message").value("删除分级管理成功"));
		getAs("/party/org/auth/findByCurrentUserId", "zhang").andExpect(jsonPath("$.data[*].orgID", contains("o1")));
	}
}
