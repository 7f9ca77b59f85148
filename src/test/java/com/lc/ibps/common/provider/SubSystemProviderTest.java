/*
 * Integration tests that drive subsystem, password security, mobile resource tree, role resource,
 * favourite menu and platform role endpoints through MockMvc, against the real context and
 * database. Before every test, clean empties the tables and seeds two users (admin as super user,
 * zhang not), two roles r1 and r2 bound to subsystems s1 and s2, and zhang holding r1 only. Every
 * request goes through perform, which sends the account name as the access-token header when one
 * is given and always requires HTTP 200, so business failures are checked through the JSON state
 * and message fields. saved pulls the new id from a successful save, and appres builds resource
 * saves on top of it.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 子系统、用户安全设置、移动端资源与菜单、平台的子系统与角色调用，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class SubSystemProviderTest {

	/**
	 * Account names sent as the access-token header value; they match the ACCOUNT_ values seeded
	 * in clean, admin being the super user and zhang the ordinary one.
	 */
	private static final String ADMIN = "admin";
	private static final String ZHANG = "zhang";

	/**
	 * Calls the controllers in process, without a running server.
	 */
	@Autowired
	private MockMvc mvc;
	/**
	 * Seeds and inspects tables directly, bypassing the endpoints, so a test can set up states the
	 * endpoints would not create.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Runs before each test, so no test depends on rows left by another.
	 */
	@BeforeEach
	void clean() {
		// Child-like tables such as role resources, favourites and grants are emptied alongside
		// the party tables, so every test starts from the same seed.
		for (String table : new String[] { "IBPS_AUTH_SUBSYSTEM", "IBPS_AUTH_USER_SECURITY", "IBPS_AUTH_ROLE_RES", "IBPS_APP_RES",
				"IBPS_APP_RES_FAVORITES", "IBPS_AUTH_API_GRANT", "IBPS_PARTY_USER", "IBPS_PARTY_ENTITY", "IBPS_PARTY_ROLE", "IBPS_PARTY_USER_ROLE" }) {
			// The table names are fixed literals, so concatenating them into the statement is only
			// test plumbing.
			jdbcTemplate.update("DELETE FROM " + table);
		}
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u0', 'admin', 'Y'), ('u1', 'zhang', 'N')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('r1', '移动角色', 'role'), ('r2', '财务角色', 'role')");
		// SUB_SYSTEM_ID_ values s1 and s2 only resolve once the subsystem tests insert those ids;
		// the alias mobile is the grant key counted in the role resource test.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ROLE (ID_, ROLE_ALIAS_, SUB_SYSTEM_ID_) VALUES ('r1', 'mobile', 's1'), ('r2', 'finance', 's2')");
		// zhang's only role is r1, which is why zhang sees just subsystem s1 and only the
		// resources granted to r1.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES ('ur1', 'u1', 'r1')");
	}

	/**
	 * A null account sends no header; status must be 200 even when the body reports an error
	 * state.
	 */
	private ResultActions perform(MockHttpServletRequestBuilder request, String account) throws Exception {
		return mvc.perform(account == null ? request : request.header("X-Authorization-access-token", account)).andExpect(status().isOk());
	}

	private ResultActions postJson(String path, String json, String account) throws Exception {
		return perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json), account);
	}

	/**
	 * Asserts the SUCCESS state before reading $.variables.id, so a rejected save fails the test
	 * here instead of handing back no id.
	 */
	private String saved(ResultActions actions) throws Exception {
		return JsonPath.read(actions.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode())).andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	/**
	 * Inserts directly so tests can choose fixed ids such as 1, s1 and s2 that later assertions
	 * and seeded roles refer to.
	 */
	private void subSystem(String id, String name, String parentId) {
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_SUBSYSTEM (ID_, NAME_, PARENT_ID_) VALUES (?, ?, ?)", id, name, parentId);
	}

	/**
	 * Every resource lands in system app; name and alias are spliced into the JSON unescaped, and
	 * sn goes in unquoted as a number.
	 */
	private String appres(String name, String alias, String parentId, int sn) throws Exception {
		return saved(postJson("/appres/save", "{\"name\":\"" + name + "\",\"alias\":\"" + alias + "\",\"systemId\":\"app\",\"parentId\":\""
				+ parentId + "\",\"sn\":" + sn + "}", ADMIN));
	}

	@Test
	void subSystemsAreManaged() throws Exception {
		// Platform subsystem with id 1 under parent 0; the later getDefaultSystem checks use this
		// id.
		subSystem("1", "平台", "0");
		// A local subsystem needs no home page.
		String hr = saved(postJson("/sub/system/save", "{\"name\":\"人事\",\"parentId\":\"1\",\"isLocal\":true}", ADMIN));
		postJson("/sub/system/save", "{\"name\":\"考勤\",\"parentId\":\"" + hr + "\",\"isLocal\":false,\"homePage\":\"http://localhost/att\"}", ADMIN);
		// A non-local subsystem without homePage is refused with ERROR_SYSTEM_HOMEPAGE_EMPTY,
		// still under HTTP 200, and is not stored.
		postJson("/sub/system/save", "{\"name\":\"外部\",\"parentId\":\"1\",\"isLocal\":false}", ADMIN)
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_HOMEPAGE_EMPTY.getCode()));

		// The name filter with value 人 keeps only 人事; neither 平台 nor 考勤 contains that character.
		postJson("/sub/system/query", "{\"parameters\":[{\"key\":\"Q^NAME_^SL\",\"value\":\"人\"}]}", null)
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("人事")));
		// 不分页查询只留不是上级的记录，另加默认子系统（id 为 1）
		postJson("/sub/system/find", "{}", null).andExpect(jsonPath("$.data[*].name", contains("考勤", "平台")));
		// Three records exist: 平台, 人事 and 考勤; the refused 外部 was never stored.
		perform(get("/sub/system/findAllSubSystem"), null).andExpect(jsonPath("$.data.length()").value(3));
		// Each tree node carries parentName resolved from its parent; after the three records an
		// extra node named 子系统 sits at index 3.
		perform(get("/sub/system/findTreeData"), null)
				.andExpect(jsonPath("$.data[?(@.name == '人事')].parentName", contains("平台")))
				.andExpect(jsonPath("$.data[3].name").value("子系统"));
		perform(get("/sub/system/getSubSystem").param("systemId", hr), null).andExpect(jsonPath("$.data.parentName").value("平台"));
		// Parent 1 resolves to the platform name and the default is local; an unknown parent gives
		// parentName 无 instead of failing.
		perform(get("/sub/system/getDefaultSystem").param("parentId", "1"), null)
				.andExpect(jsonPath("$.data.parentName").value("平台")).andExpect(jsonPath("$.data.isLocal").value(true));
		perform(get("/sub/system/getDefaultSystem").param("parentId", "x"), null).andExpect(jsonPath("$.data.parentName").value("无"));

		// cascade=true removes 人事 together with its child 考勤, leaving only the platform.
		perform(post("/sub/system/remove").param("systemIds", hr).param("cascade", "true"), ADMIN)
				.andExpect(jsonPath("$.message").value("删除子系统成功"));
		perform(get("/sub/system/findAllSubSystem"), null).andExpect(jsonPath("$.data[*].name", contains("平台")));
	}

	@Test
	void subSystemsOfTheCallerAndThePlatformRoleCalls() throws Exception {
		subSystem("s1", "移动办公", "0");
		subSystem("s2", "财务", "0");
		// zhang reaches only s1 through role r1.
		perform(get("/sub/system/findCurrentUserSubSystem"), ZHANG).andExpect(jsonPath("$.data[*].name", contains("移动办公")));
		// admin, as super user, gets every subsystem without any role.
		perform(get("/sub/system/findCurrentUserSubSystem"), ADMIN).andExpect(jsonPath("$.data.length()").value(2));

		// One node per subsystem with roles; the first is marked isParent.
		perform(get("/platform/sub/system/findPartyRoleTree"), null)
				.andExpect(jsonPath("$.data[*].subSystemId", containsInAnyOrder("s1", "s2")))
				.andExpect(jsonPath("$.data[0].isParent").value(true));
		// Role r2 resolves to its subsystem s2; an unknown role returns no data rather than an
		// error.
		perform(get("/platform/party/role/getRoleSystem").param("roleId", "r2"), null).andExpect(jsonPath("$.data.systemId").value("s2"));
		perform(get("/platform/party/role/getRoleSystem").param("roleId", "x"), null).andExpect(jsonPath("$.data").doesNotExist());
		// With no subsystems left the role tree comes back without data.
		jdbcTemplate.update("DELETE FROM IBPS_AUTH_SUBSYSTEM");
		perform(get("/platform/sub/system/findPartyRoleTree"), null).andExpect(jsonPath("$.data").doesNotExist());
	}

	@Test
	void userSecuritySettingsAreManaged() throws Exception {
		String strict = saved(postJson("/user/security/save", "{\"name\":\"严格\",\"pwdMinLength\":12}", ADMIN));
		String loose = saved(postJson("/user/security/save", "{\"name\":\"宽松\",\"pwdMinLength\":6}", ADMIN));
		// The PWD_MIN_LENGTH_ filter with value 10 keeps strict (12) and drops loose (6).
		postJson("/user/security/query", "{\"parameters\":[{\"key\":\"Q^PWD_MIN_LENGTH_^NG\",\"value\":\"10\"}]}", null)
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("严格")));
		perform(get("/user/security/get").param("userSecurityId", loose), null).andExpect(jsonPath("$.data.pwdMinLength").value(6));

		// Setting loose as default after strict must clear strict's flag, leaving a single
		// default.
		perform(post("/user/security/setDefault").param("userSecurityId", strict), ADMIN);
		perform(post("/user/security/setDefault").param("userSecurityId", loose), ADMIN).andExpect(jsonPath("$.message").value("设置默认成功"));
		perform(get("/user/security/getDefaultUserSecurity"), null).andExpect(jsonPath("$.data.name").value("宽松"));
		perform(get("/user/security/get").param("userSecurityId", strict), null).andExpect(jsonPath("$.data.isDefault").value("N"));
		// An unknown id is reported through the message, not by HTTP status.
		perform(post("/user/security/setDefault").param("userSecurityId", "x"), ADMIN)
				.andExpect(jsonPath("$.message").value("用户密码安全设置【x】不存在"));

		// use=N disables the setting.
		perform(post("/user/security/setUse").param("userSecurityId", strict).param("use", "N"), ADMIN).andExpect(jsonPath("$.message").value("禁用成功"));
		perform(get("/user/security/get").param("userSecurityId", strict), null).andExpect(jsonPath("$.data.isUse").value("N"));
		// Lowercase n is answered with the enable message, so only uppercase N counts as
		// disabling.
		perform(post("/user/security/setUse").param("userSecurityId", strict).param("use", "n"), ADMIN).andExpect(jsonPath("$.message").value("启用成功"));

		// Both ids go as repeated values of one parameter.
		perform(post("/user/security/remove").param("userSecurityIds", strict, loose), ADMIN);
		postJson("/user/security/query", "{}", null).andExpect(jsonPath("$.data.pageResult.totalCount").value(0));
	}

	@Test
	void resourceTreeIsManaged() throws Exception {
		String desk = appres("工作台", "desk", "0", 1);
		String todo = appres("待办", "todo", desk, 1);
		String mail = appres("邮件", "mail", desk, 2);
		String mine = appres("我的", "mine", "0", 2);
		postJson("/appres/save", "{\"name\":\"重复\",\"alias\":\"todo\",\"systemId\":\"app\",\"parentId\":\"0\",\"sn\":9}", ADMIN)
				.andExpect(jsonPath("$.message").value("别名已存在"));
		// sn 2 is already taken by mail under desk; the same sn under another parent would not
		// clash.
		postJson("/appres/save", "{\"name\":\"重复\",\"alias\":\"dup\",\"systemId\":\"app\",\"parentId\":\"" + desk + "\",\"sn\":2}", ADMIN)
				.andExpect(jsonPath("$.message").value("同层顺序号已存在"));

		// Children come back in sn order.
		perform(get("/appres/findTreeData").param("resourceId", desk), null).andExpect(jsonPath("$.data[*].name", contains("待办", "邮件")));
		// Four resources plus a root node with id 0 appended last, at index 4.
		perform(get("/appres/getTreeData"), null).andExpect(jsonPath("$.data.length()").value(5)).andExpect(jsonPath("$.data[4].id").value("0"));
		perform(get("/appres/get").param("appresId", todo), null).andExpect(jsonPath("$.data.path").value(desk + "." + todo));
		// true means the alias is taken; passing the owner's own id gives false, so re-saving a
		// resource does not clash with itself.
		perform(get("/appres/check").param("systemId", "app").param("alias", "todo"), null).andExpect(jsonPath("$.data").value(true));
		perform(get("/appres/check").param("systemId", "app").param("alias", "todo").param("appresId", todo), null).andExpect(jsonPath("$.data").value(false));
		// Without sn it proposes the next number: highest sn under desk is 2, so 3.
		perform(get("/appres/checkSn").param("systemId", "app").param("parentId", desk), null).andExpect(jsonPath("$.variables.sn").value(3));
		// Asking for sn 2 under desk answers true because mail holds it.
		perform(get("/appres/checkSn").param("systemId", "app").param("parentId", desk).param("sn", "2"), null).andExpect(jsonPath("$.data").value(true));

		postJson("/appres/sortSave", "{\"resourceIds\":[\"" + mail + "\",\"" + todo + "\"]}", ADMIN);
		perform(get("/appres/findTreeData").param("resourceId", desk), null).andExpect(jsonPath("$.data[*].name", contains("邮件", "待办")));
		perform(post("/appres/sortSaveByParams").param("appresIds", todo, mail), ADMIN);
		perform(get("/appres/findTreeData").param("resourceId", desk), null).andExpect(jsonPath("$.data[*].name", contains("待办", "邮件")));

		// Marks desk as a folder in the table only; resourceType stays unchanged until updateNode
		// runs.
		jdbcTemplate.update("UPDATE IBPS_APP_RES SET IS_FOLDER_ = 'Y' WHERE ID_ = ?", desk);
		perform(post("/appres/updateNode"), ADMIN);
		perform(get("/appres/get").param("appresId", desk), null).andExpect(jsonPath("$.data.resourceType").value("dir"));
		perform(get("/appres/get").param("appresId", todo), null).andExpect(jsonPath("$.data.resourceType").value("menu"));

		perform(post("/appres/saveMove").param("appresId", desk).param("destinationId", mine), ADMIN);
		perform(get("/appres/get").param("appresId", todo), null).andExpect(jsonPath("$.data.path").value(mine + "." + desk + "." + todo));
		perform(post("/appres/saveMove").param("appresId", mine).param("destinationId", todo), ADMIN)
				.andExpect(jsonPath("$.message").value("不能移到自身或其下级之下"));

		// A resource with children is kept unless cascade is true.
		perform(post("/appres/remove").param("appresId", mine), ADMIN).andExpect(jsonPath("$.message").value("资源【我的】有下级，不能删除"));
		perform(post("/appres/remove").param("appresId", mine).param("cascade", "true"), ADMIN);
		// After the cascade only the root node 0 remains.
		perform(get("/appres/getTreeData"), null).andExpect(jsonPath("$.data[*].id", contains("0")));
	}

	@Test
	void resourcesAreExportedAndImportedAgain() throws Exception {
		String desk = appres("工作台", "desk", "0", 1);
		appres("待办", "todo", desk, 1);
		String other = appres("其他", "other", "0", 2);
		// The download name in Content-Disposition is the resource name, percent-encoded, plus
		// .xml.
		String xml = perform(get("/appres/exportXml").param("appresId", desk).param("systemId", "app"), null)
				.andExpect(header().string("Content-Disposition", containsString("%E5%B7%A5%E4%BD%9C%E5%8F%B0.xml")))
				.andReturn().getResponse().getContentAsString();
		assertEquals(1, xml.split("alias=\"todo\"").length - 1);

		// 别名已有的不覆盖时保留，覆盖时按文件更新；新别名导入到给定资源下
		String imported = xml.replace("alias=\"desk\"", "alias=\"desk2\"").replace("待办", "待办事项");
		// First import without cover, placing new aliases under other.
		perform(multipart("/appres/importXml").file(new MockMultipartFile("file", "m.xml", "text/xml", imported.getBytes("UTF-8")))
				.param("appresId", other), ADMIN).andExpect(jsonPath("$.message").value("导入移动端资源成功"));
		// The renamed desk2 is new, so it now hangs under other.
		perform(get("/appres/findTreeData").param("resourceId", other), null).andExpect(jsonPath("$.data[*].alias", contains("desk2")));
		perform(get("/appres/getTreeData"), null).andExpect(jsonPath("$.data[?(@.alias == 'todo')].name", contains("待办")));
		// Same file with cover=true updates existing aliases from the file.
		perform(multipart("/appres/importXml").file(new MockMultipartFile("file", "m.xml", "text/xml", imported.getBytes("UTF-8")))
				.param("appresId", other).param("cover", "true"), ADMIN);
		perform(get("/appres/getTreeData"), null).andExpect(jsonPath("$.data[?(@.alias == 'todo')].name", contains("待办事项")));

		// A body that is not well-formed XML is answered with ERROR_SYSTEM_APPRES.
		perform(multipart("/appres/importXml").file(new MockMultipartFile("file", "m.xml", "text/xml", "<a>".getBytes())).param("appresId", other), ADMIN)
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_APPRES.getCode()));
	}

	@Test
	void roleResourcesAreCheckedAndUpdated() throws Exception {
		String desk = appres("工作台", "desk", "0", 1);
		String todo = appres("待办", "todo", desk, 1);
		String mail = appres("邮件", "mail", desk, 2);
		// resIds include the root 0 beside the three resources; all four are granted to r1.
		postJson("/appres/updateResources", "{\"roleId\":\"r1\",\"resIds\":[\"0\",\"" + desk + "\",\"" + todo + "\",\"" + mail + "\"]}", ADMIN)
				.andExpect(jsonPath("$.message").value("更新角色资源成功"));
		// removeResIds takes only mail away and keeps the rest.
		postJson("/appres/updateResources", "{\"roleId\":\"r1\",\"removeResIds\":[\"" + mail + "\"]}", ADMIN);
		// checked is compared as the string true; the root node 0 follows the three resources at
		// index 3.
		perform(get("/appres/findRolResTreeChecked").param("roleId", "r1"), null)
				.andExpect(jsonPath("$.data[?(@.checked == 'true')].alias", containsInAnyOrder("desk", "todo")))
				.andExpect(jsonPath("$.data[3].id").value("0"));
		// r2 has no grants, so nothing is checked.
		perform(get("/appres/getRolResTreeChecked").param("roleId", "r2"), null).andExpect(jsonPath("$.data[?(@.checked == 'true')]").isEmpty());
		perform(get("/appres/findRoleResDataChecked").param("roleId", "r1").param("resourceId", desk), null)
				.andExpect(jsonPath("$.data[*].checked", contains("true", "false")));

		// 旧接口整体改写角色资源，并把资源已生效的接口授权同步给角色，待审核的不同步
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_API_GRANT (ID_, API_KEY_, GRANT_TYPE_, GRANT_KEY_, STATUS_) VALUES ('g1', 'mail.send', 'res', 'mail', 'effect'),"
				+ " ('g2', 'mail.read', 'res', 'mail', 'pedding')");
		perform(post("/appres/updateResource").param("roleId", "r1").param("resIds", "0", mail), ADMIN);
		// Only the effect grant g1 is copied, and the copy is keyed by the role alias mobile
		// rather than the role id.
		assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_AUTH_API_GRANT WHERE GRANT_TYPE_ = 'role' AND GRANT_KEY_ = 'mobile'", Integer.class));
		perform(get("/appres/findRolResTreeChecked").param("roleId", "r1"), null)
				.andExpect(jsonPath("$.data[?(@.checked == 'true')].alias", contains("mail")));
		// An unknown role is refused with ERROR_SYSTEM_RESOURCES.
		perform(post("/appres/updateResource").param("roleId", "x").param("resIds", mail), ADMIN)
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()));

		// 未开多租户：租户与系统共用数据源，未给租户时都不选中
		perform(get("/appres/findResTreeCheckedOfTenant").param("tenantId", "t1"), ADMIN)
				.andExpect(jsonPath("$.data[?(@.checked == 'true')].alias", containsInAnyOrder("desk", "todo", "mail")));
		// Without a tenantId no resource is checked.
		perform(get("/appres/findResTreeCheckedOfTenant"), ADMIN).andExpect(jsonPath("$.data[?(@.checked == 'true')]").isEmpty());
	}

	@Test
	void favouriteMenusAreKept() throws Exception {
		String desk = appres("工作台", "desk", "0", 1);
		String todo = appres("待办", "todo", desk, 1);
		String mail = appres("邮件", "mail", desk, 2);
		// desk is set to dir, which keeps it out of the menu data below.
		jdbcTemplate.update("UPDATE IBPS_APP_RES SET RESOURCE_TYPE_ = 'dir' WHERE ID_ = ?", desk);
		// Grants only mail to r1, so zhang's role reaches mail alone.
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_ROLE_RES (ID_, ROLE_ID_, RES_ID_, SYSTEM_ID_) VALUES ('rr1', 'r1', ?, 'app')", mail);

		// Personal favourites belong to the caller, zhang here.
		postJson("/appres/saveFavorites", "{\"resourceIds\":[\"" + todo + "\",\"" + mail + "\"]}", ZHANG).andExpect(jsonPath("$.message").value("收藏成功"));
		// sign=sys stores system favourites instead of personal ones.
		perform(post("/appres/saveFavoritesByParams").param("sign", "sys").param("appresIds", mail, desk), ADMIN);
		// Favourites come back in the order they were saved.
		perform(get("/appres/findPersonalMenuFavoritesData"), ZHANG).andExpect(jsonPath("$.data[*].alias", contains("todo", "mail")));
		perform(get("/appres/findSysMenuFavoritesData"), null).andExpect(jsonPath("$.data[*].alias", contains("mail", "desk")));
		// desk, now of type dir, is left out of the menu data.
		perform(get("/appres/getMenuData"), null).andExpect(jsonPath("$.data[*].alias", contains("todo", "mail")));

		postJson("/appres/sortFavorites", "{\"sort\":\"up\",\"resourceIds\":[\"" + mail + "\"]}", ZHANG);
		perform(get("/appres/findPersonalMenuFavoritesData"), ZHANG).andExpect(jsonPath("$.data[*].alias", contains("mail", "todo")));
		perform(post("/appres/sortFavoritesByParams").param("appresIds", mail).param("sort", "down"), ZHANG);
		perform(get("/appres/findPersonalMenuFavoritesData"), ZHANG).andExpect(jsonPath("$.data[*].alias", contains("todo", "mail")));

		// 非超级管理员只见其角色有的资源
		String personal = "{\"parameters\":[{\"key\":\"sign\",\"value\":\"personal\"}]}";
		postJson("/appres/getMenuFavorites", personal, ZHANG).andExpect(jsonPath("$.data.dataResult[*].alias", contains("mail")));
		// admin is super, so system favourites are not filtered by role.
		postJson("/appres/getMenuFavorites", "{\"parameters\":[{\"key\":\"sign\",\"value\":\"sys\"}]}", ADMIN)
				.andExpect(jsonPath("$.data.dataResult[*].alias", contains("mail", "desk")));

		postJson("/appres/removeFavorites", "{\"resourceIds\":[\"" + todo + "\"]}", ZHANG).andExpect(jsonPath("$.message").value("取消收藏成功"));
		perform(post("/appres/removeFavoritesByParams").param("sign", "sys").param("appresIds", desk), ADMIN);
		perform(get("/appres/findPersonalMenuFavoritesData"), ZHANG).andExpect(jsonPath("$.data[*].alias", contains("mail")));
		perform(get("/appres/findSysMenuFavoritesData"), null).andExpect(jsonPath("$.data[*].alias", contains("mail")));
		// Sorting with no resourceIds is refused with ERROR_SYSTEM_RESOURCES.
		postJson("/appres/sortFavorites", "{}", ZHANG).andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()));
	}
}
