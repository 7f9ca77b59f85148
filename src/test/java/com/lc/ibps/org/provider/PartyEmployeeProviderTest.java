/*
 * Drives the employee HTTP endpoints under /party/employee/ through MockMvc against the real
 * database, and checks the results both in the JSON replies and with direct SQL. Before each test
 * the party and registration tables are emptied and reseeded with two orgs (o1 above o2), two
 * positions, one role and two employee attributes, so every test starts from the same rows.
 * Employees are made through the create endpoint with an AES-encrypted password and then
 * referenced by the id it returns. Later calls within a test depend on the relations that earlier
 * calls in the same test set up.
 */
package com.lc.ibps.org.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.register.constants.RegDBConstants;

/**
 * 员工：查询、保存、安置、状态、导入与转换，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class PartyEmployeeProviderTest {

	/**
	 * Base path; each helper appends the endpoint name directly, so names must not start with a
	 * slash.
	 */
	private static final String P = "/party/employee/";

	@Autowired
	private MockMvc mvc;
	/**
	 * Must hold 16, 24 or 32 bytes once UTF-8 encoded, because encrypt uses it as the raw AES key.
	 */
	@Value("${ibps.password.encrypt-key}")
	private String encryptKey;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		// Rows are deleted table by table before the seed inserts, so ids such as o1 or p1 never
		// collide with rows left by an earlier test.
		for (String table : new String[] { "USER", "ENTITY", "EMPLOYEE", "ORG", "POSITION", "ROLE", "USER_ROLE", "USER_GROUP", "REL", "ATTR", "ATTR_VALUE", "USER_RIGHTS" }) {
			jdbcTemplate.update("DELETE FROM IBPS_PARTY_" + table);
		}
		jdbcTemplate.update("DELETE FROM IBPS_REG_DATA");
		// Seeds PATH_ and DEPTH_ by hand: o2 lies under o1 with path o1.o2. and depth 2, which
		// later yields the path name 总公司/研发部.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_, PARENT_ID_, PATH_, DEPTH_) VALUES ('o1', '总公司', 'org', '0', 'o1.', 1),"
				+ " ('o2', '研发部', 'org', 'o1', 'o1.o2.', 2), ('p1', '经理', 'position', '0', 'p1.', 1), ('p2', '工程师', 'position', '0', 'p2.', 1), ('r1', '审批人', 'role', '0', 'r1.', 1)");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ORG (ID_) VALUES ('o1'), ('o2')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_POSITION (ID_) VALUES ('p1'), ('p2')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ROLE (ID_) VALUES ('r1')");
		// Attribute keys dingtalk and jobNo are the names used in QA^ query conditions, and
		// dingtalk is also what surfaces as ddAccount.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR (ID_, NAME_, KEY_, PARTY_TYPE_) VALUES ('a1', '钉钉', 'dingtalk', 'employee'), ('a2', '工号', 'jobNo', 'employee')");
	}

	/** 单引号写的 JSON */
	private ResultActions postJson(String path, String json) throws Exception {
		// Every single quote becomes a double quote, so test values must not contain an apostrophe
		// or they would split the JSON. Every reply must be HTTP 200, so business errors are
		// checked through the state and message fields instead.
		return mvc.perform(post(P + path).contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"'))).andExpect(status().isOk());
	}

	private ResultActions call(String path, String... params) throws Exception {
		// Picks the verb from the endpoint name: anything starting with get, find or is, plus
		// exactly load, goes as GET, everything else as POST. For example findAll and getWithOrg
		// are GETs, while remove and assignMainPosition are POSTs.
		return mvc.perform((path.startsWith("get") || path.startsWith("find") || path.startsWith("is") || path.equals("load") ? get(P + path) : post(P + path))
				.params(toParams(params))).andExpect(status().isOk());
	}

	private static MultiValueMap<String, String> toParams(String... params) {
		MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
		// Reads the varargs as name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException. A repeated name adds a second value, as
		// removePositionUser does with userIds twice.
		for (int i = 0; i < params.length; i += 2) {
			map.add(params[i], params[i + 1]);
		}
		return map;
	}

	/** 客户端的密码加密：AES/ECB/PKCS5，Base64 */
	private String encrypt(String text) throws Exception {
		// Mirrors what a client sends. The server must decrypt with the same key, and the create
		// path rejects a password that does not decrypt.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** 新增员工，返回其 id；extra 为请求的其余部分 */
	private String create(String name, String account, String groupId, String extra) throws Exception {
		// A null groupId becomes a JSON null literal rather than the string 'null'. extra must be
		// empty or begin with a comma, since it is spliced in just before the closing brace.
		String json = "{'partyEmployeePo':{'name':'" + name + "','groupID':" + (groupId == null ? "null" : "'" + groupId + "'") + "},'user':{'account':'" + account
				+ "','password':'" + encrypt("Passw0rd") + "'}" + extra + "}";
		// The new employee's id is read from variables.id and is the same id used for the user
		// row.
		return JsonPath.read(postJson("create", json).andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	@Test
	void queriesFindEmployeesByIdsOrgPositionRoleRelationsAndAccounts() throws Exception {
		// 张三 holds p1 as main post and p2 as a secondary post; 李四 holds only p2 as main; 王五 has no
		// org at all.
		String zs = create("张三", "zhangsan", "o2", ",'positionVoList':[{'id':'p1','isMainPost':'Y'},{'id':'p2'}],'roleVoList':[{'id':'r1'}]");
		String ls = create("李四", "lisi", "o1", ",'positionVoList':[{'id':'p2','isMainPost':'Y'}],'roleVoList':[{'id':'r1'}]");
		String ww = create("王五", "wangwu", null, "");
		postJson("findByIds", "{'ids':['" + zs + "','" + ls + "']}").andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "lisi")));
		postJson("findByIdsAsMap", "{'ids':['" + zs + "']}").andExpect(jsonPath("$.data." + zs + ".name").value("张三"));
		// Both employees hold p2. Sorting by ACCOUNT_ ascending puts lisi before zhangsan, so the
		// names come out 李四 then 张三.
		postJson("query", "{'parameters':[{'key':'positionId','value':'p2'}],'sorts':[{'field':'ACCOUNT_','order':'asc'}]}")
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("李四", "张三")));
		// Traced with the same sort: 李四 has p2 as main post, giving Y, and sits in o1, giving 总公司.
		// 张三 has p2 as a secondary post, giving N, and sits in o2, giving 研发部. 王五 holds no p2 and
		// drops out.
		postJson("queryWithOrg", "{'parameters':[{'key':'employeeIds','value':'" + zs + "," + ls + "," + ww + "'},{'key':'Q^POSITIONS_^SL','value':'p2'}],'sorts':[{'field':'ACCOUNT_','order':'asc'}]}")
				.andExpect(jsonPath("$.data.dataResult[*].isMainPost", contains("Y", "N")))
				.andExpect(jsonPath("$.data.dataResult[*].orgName", contains("总公司", "研发部")));
		// Here orgName is the full path name joined with slashes, not only the leaf org name.
		postJson("queryWithOrg4Position", "{'parameters':[{'key':'positionId','value':'p1'}]}").andExpect(jsonPath("$.data.dataResult[*].orgName", contains("总公司/研发部")));
		// Only the employee created with a null groupId counts as having no org.
		postJson("queryWoutOrg", "{}").andExpect(jsonPath("$.data.dataResult[*].name", contains("王五")));
		// source carries the role name for each of the two r1 holders.
		postJson("queryByRoleId", "{'parameters':[{'key':'roleId','value':'r1'}]}").andExpect(jsonPath("$.data.dataResult[*].source", contains("审批人", "审批人")));
		// With both a name and an orgId given, only the name match 李四 comes back, even though 张三
		// is the one in o2.
		postJson("queryByOrgIdOrName", "{'parameters':[{'key':'name','value':'四'},{'key':'orgId','value':'o2'}]}").andExpect(jsonPath("$.data.dataResult[*].name", contains("李四")));
		// This endpoint answers bare ids, not employee objects.
		call("findByOrgId", "orgId", "o2").andExpect(jsonPath("$.data", contains(zs)));
		call("findByOrgIds", "orgIds", "o1,o2").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("张三", "李四")));
		// Both new accounts are expected to be actived, so excluding that status leaves nothing.
		call("findByAccountsAndNotStatus", "account", "zhangsan,lisi", "status", "actived").andExpect(jsonPath("$.data").isEmpty());
		call("getWithOrg", "employeeId", zs).andExpect(jsonPath("$.data.orgName").value("研发部"));
		call("findAll").andExpect(jsonPath("$.data.length()").value(3));
		// The loaded user must not expose its password, and both position rows carry a main-post
		// flag.
		call("load", "employeeId", zs).andExpect(jsonPath("$.variables.partyOrg.pathName").value("总公司/研发部"))
				.andExpect(jsonPath("$.variables.partyPositions[*].isMainPost", containsInAnyOrder("Y", "N")))
				.andExpect(jsonPath("$.variables.partyUser.password").value(nullValue()));
		postJson("addUnder", "{'employeeId':'" + zs + "','underIds':'" + ls + "," + ww + "'}");
		postJson("addOrgManager", "{'orgId':'o2','userIds':'" + ls + "'}");
		// Subordinates are looked up by the MAIN_PID_ of the superior.
		postJson("queryUnder", "{'parameters':[{'key':'MAIN_PID_','value':'" + zs + "'}]}").andExpect(jsonPath("$.data.dataResult[*].name", containsInAnyOrder("李四", "王五")));
		postJson("querySuperior", "{'parameters':[{'key':'SUB_PID_','value':'" + ww + "'}]}").andExpect(jsonPath("$.data.dataResult[*].name", contains("张三")));
		// The row for manager 李四 shows his own org, 总公司, not o2, the org he manages.
		postJson("queryOrgManager", "{'parameters':[{'key':'MAIN_PID_','value':'o2'}]}").andExpect(jsonPath("$.data.dataResult[*].orgName", contains("总公司")));
		call("findUnders", "employeeId", zs).andExpect(jsonPath("$.data.length()").value(2));
		call("findSuperiors", "employeeId", ls).andExpect(jsonPath("$.data[*].name", contains("张三")));
	}

	@Test
	void queryRulesAndErrors() throws Exception {
		// 张三 carries dingtalk dd1 and jobNo 7; 李四 carries only dingtalk dd1.
		String zs = create("张三", "zhangsan", "o2", ",'attrValueVoList':[{'id':'a1','value':'dd1'},{'id':'a2','value':'7'}]");
		create("李四", "lisi", "o2", ",'attrValueVoList':[{'id':'a1','value':'dd1'}]");
		// Several QA^ conditions must all match: both employees have dd1, but only 张三 also has
		// jobNo 7.
		postJson("queryWithOrg4Position", "{'parameters':[{'key':'QA^dingtalk','value':'dd1'},{'key':'QA^jobNo','value':'7'}]}")
				.andExpect(jsonPath("$.data.dataResult[*].id", contains(zs)));
		// When no employee matches, data is null with state 200, not an empty page.
		postJson("queryWithOrg4Position", "{'parameters':[{'key':'QA^jobNo','value':'8'}]}").andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").value(nullValue()));
		// MAIN_PID_ is required; without it the reply carries state 603024 and names the missing
		// key.
		postJson("queryUnder", "{}").andExpect(jsonPath("$.state").value(603024)).andExpect(jsonPath("$.message").value("参数【MAIN_PID_】不能为空"));
		// No employee holds r1 in this test, so the reply is null rather than an empty result.
		postJson("queryByRoleId", "{'parameters':[{'key':'roleId','value':'r1'}]}").andExpect(jsonPath("$.data").value(nullValue()));
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", zs, "biz", "boss").andExpect(jsonPath("$.message").value("未知的关系类型【boss】"));
		// With registration lookups off, an id that exists only in IBPS_REG_DATA is not found.
		call("get", "employeeId", "reg1").andExpect(jsonPath("$.data").value(nullValue()));
		jdbcTemplate.update("INSERT INTO IBPS_REG_DATA (ID_, ACCOUNT_, NAME_) VALUES ('reg1', '13800000001', '注册用户')");
		// The flag is a static shared by the whole JVM, so the finally block turns it back off for
		// later tests.
		RegDBConstants.REGISTER_ENABLED = true;
		try {
			// The registration ACCOUNT_ is expected to come back as the employee's mobile.
			call("get", "employeeId", "reg1").andExpect(jsonPath("$.data.name").value("注册用户")).andExpect(jsonPath("$.data.mobile").value("13800000001"));
		} finally {
			RegDBConstants.REGISTER_ENABLED = false;
		}
	}

	@Test
	void createAndUpdateSaveUserPositionsRolesAndAttributes() throws Exception {
		// The dingtalk attribute value becomes ddAccount, and isPrincipal Y on p1 makes the
		// employee principal of that position.
		String id = create("张三", "zhangsan", "o1", ",'attrValueVoList':[{'id':'a1','value':'dd-zs'}],'positionVoList':[{'id':'p1','isPrincipal':'Y'}],"
				+ "'roleVoList':[{'id':'r1'}],'userRightsPoList':[{'objectNature':'doc'}]");
		byte[] sha = MessageDigest.getInstance("SHA-256").digest("Passw0rd".getBytes(StandardCharsets.UTF_8));
		// The stored password is the lowercase hex SHA-256 of the decrypted plaintext. %064x pads
		// back any leading zero nibbles that BigInteger drops.
		assertEquals(String.format("%064x", new java.math.BigInteger(1, sha)), jdbcTemplate.queryForObject("SELECT PASSWORD_ FROM IBPS_PARTY_USER WHERE ID_ = ?", String.class, id));
		call("get", "employeeId", id).andExpect(jsonPath("$.data.ddAccount").value("dd-zs")).andExpect(jsonPath("$.data.positions").value("p1"));
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", id, "biz", "principal").andExpect(jsonPath("$.data").value(true));

		// The update sends an unencrypted password 'x', a new account, a new org and fresh
		// attribute and position lists, and omits roles.
		postJson("update", "{'partyEmployeePo':{'id':'" + id + "','name':'张三丰','groupID':'o2'},'user':{'account':'zsf','password':'x'},"
				+ "'attrValueVoList':[{'id':'a2','value':'9'}],'positionVoList':[{'id':'p2','isMainPost':'Y'}]}")
				.andExpect(jsonPath("$.message").value("更新员工成功"));
		// The update replaces lists rather than merging them: ddAccount is gone because a1 was not
		// resent, positions hold only p2, roles are empty because no roleVoList was sent, and
		// jobNo is 9.
		call("load", "employeeId", id).andExpect(jsonPath("$.data.name").value("张三丰")).andExpect(jsonPath("$.data.account").value("zsf"))
				.andExpect(jsonPath("$.data.ddAccount").value(nullValue())).andExpect(jsonPath("$.variables.partyPositions[*].id", contains("p2")))
				.andExpect(jsonPath("$.variables.partyRoles").isEmpty()).andExpect(jsonPath("$.variables.partyAttrs[?(@.key=='jobNo')].value", contains("9")));
		// Dropping p1 from the position list also ends the principal relation on p1.
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", id, "biz", "principal").andExpect(jsonPath("$.data").value(false));
		// After the update the stored password is still 64 characters long.
		assertEquals(64, jdbcTemplate.queryForObject("SELECT LENGTH(PASSWORD_) FROM IBPS_PARTY_USER WHERE ID_ = ?", Integer.class, id));
	}

	@Test
	void saveRejectsEmptyNameBadEmailTakenAccountUnknownIdAndPlainPassword() throws Exception {
		// Creates a taken account, lisi, for the duplicate check below.
		create("李四", "lisi", null, "");
		String user = "'user':{'account':'a1','password':'" + encrypt("x") + "'}";
		postJson("create", "{'partyEmployeePo':{'name':''}," + user + "}").andExpect(jsonPath("$.message").value("员工姓名不能为空"));
		postJson("create", "{'partyEmployeePo':{'name':'甲','email':'bad'}," + user + "}").andExpect(jsonPath("$.message").value("邮箱【bad】格式不正确"));
		// The duplicate-account check is made even though this request carries no password.
		postJson("create", "{'partyEmployeePo':{'name':'甲'},'user':{'account':'lisi'}}").andExpect(jsonPath("$.message").value("账号【lisi】已存在"));
		postJson("create", "{'partyEmployeePo':{'name':'甲'},'user':{'account':''}}").andExpect(jsonPath("$.message").value("账号不能为空"));
		postJson("update", "{'partyEmployeePo':{'id':'nobody','name':'甲'},'user':{}}").andExpect(jsonPath("$.message").value("员工【nobody】不存在"));
		// A password that is not Base64 AES under the configured key is refused with state 603003.
		postJson("create", "{'partyEmployeePo':{'name':'甲'},'user':{'account':'a1','password':'Passw0rd'}}").andExpect(jsonPath("$.state").value(603003));
		// None of the rejected requests above left an employee behind.
		call("findAll").andExpect(jsonPath("$.data[*].account", contains("lisi")));
	}

	@Test
	void placeEmployeesInPositionsOrgsManagersAndUnders() throws Exception {
		String zs = create("张三", "zhangsan", null, "");
		String ls = create("李四", "lisi", null, "");
		postJson("addPositionUser", "{'positionId':'p1','userIds':'" + zs + "," + ls + "'}").andExpect(jsonPath("$.message").value("添加岗位人员成功"));
		call("assignMainPosition", "positionId", "p1", "userId", zs).andExpect(jsonPath("$.message").value("设置主岗位成功"));
		// Assigning p2 as main post takes the main flag away from p1, as the next check shows, and
		// adds p2 to the positions list.
		call("assignMainPosition", "positionId", "p2", "userId", zs);
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", zs, "biz", "mainPost").andExpect(jsonPath("$.data").value(false));
		// positions is a comma list in the order the posts were added: p1 from addPositionUser,
		// then p2 from assignMainPosition.
		call("get", "employeeId", zs).andExpect(jsonPath("$.data.positions").value("p1,p2"));
		call("assignPrincipal", "positionId", "p1", "userId", ls);
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", ls, "biz", "principal").andExpect(jsonPath("$.data").value(true));
		call("removePrincipal", "positionId", "p1", "userId", ls);
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", ls, "biz", "principal").andExpect(jsonPath("$.data").value(false));
		call("removeMainPosition", "positionId", "p2", "userId", zs);
		call("isMainPositionOrPrincipal", "positionId", "p2", "userId", zs, "biz", "mainPost").andExpect(jsonPath("$.data").value(false));
		// Makes 张三 principal of p1 so the removal below can be seen to clear that relation as
		// well.
		call("assignPrincipal", "positionId", "p1", "userId", zs);
		// userIds is sent twice, so both employees leave p1 in one call.
		call("removePositionUser", "positionId", "p1", "userIds", zs, "userIds", ls);
		call("get", "employeeId", ls).andExpect(jsonPath("$.data.positions").value(nullValue()));
		// Leaving a position ends the principal relation on it too.
		call("isMainPositionOrPrincipal", "positionId", "p1", "userId", zs, "biz", "principal").andExpect(jsonPath("$.data").value(false));

		postJson("addOrgUser", "{'orgId':'o2','userIds':'" + zs + "," + ls + "'}");
		postJson("addOrgManager", "{'orgId':'o2','userIds':'" + zs + "," + ls + "'}");
		call("removeOrgManager", "orgId", "o2", "userIds", ls);
		// With no filter, the only org manager left is 张三 after 李四 was removed.
		postJson("queryOrgManager", "{}").andExpect(jsonPath("$.data.dataResult[*].id", contains(zs)));
		call("removeOrgUser", "orgId", "o2", "userIds", zs);
		// Removing 张三 from the org also drops his manager relation on it.
		postJson("queryOrgManager", "{}").andExpect(jsonPath("$.data.dataResult").isEmpty());
		call("findByOrgId", "orgId", "o2").andExpect(jsonPath("$.data", contains(ls)));

		// The list also holds 张三 himself, but only 李四 ends up as a subordinate, so an employee
		// cannot be placed under himself.
		postJson("addUnder", "{'employeeId':'" + zs + "','underIds':'" + ls + "," + zs + "'}");
		call("findUnders", "employeeId", zs).andExpect(jsonPath("$.data[*].id", contains(ls)));
		call("removeUnder", "employeeId", zs, "underIds", ls);
		call("findUnders", "employeeId", zs).andExpect(jsonPath("$.data").isEmpty());

		// Ids must be of the right party type: o1 is an org, not a position, and p1 is a position,
		// not an org.
		postJson("addPositionUser", "{'positionId':'o1','userIds':'" + zs + "'}").andExpect(jsonPath("$.message").value("岗位【o1】不存在"));
		postJson("addOrgManager", "{'orgId':'p1','userIds':'" + zs + "'}").andExpect(jsonPath("$.message").value("组织【p1】不存在"));
		call("assignPrincipal", "positionId", "p1", "userId", "nobody").andExpect(jsonPath("$.message").value("员工【nobody】不存在"));
		postJson("addUnder", "{'employeeId':'nobody','underIds':'" + ls + "'}").andExpect(jsonPath("$.message").value("员工【nobody】不存在"));
	}

	@Test
	void activateDisableRemoveRecoverAndRemove0() throws Exception {
		String zs = create("张三", "zhangsan", null, ",'roleVoList':[{'id':'r1'}]");
		String ls = create("李四", "lisi", null, "");
		// A super user needs only a user row for the deletion guard below to apply.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('admin', 'admin', 'Y')");
		call("disable", "employeeId", zs).andExpect(jsonPath("$.message").value("禁用用户成功"));
		call("get", "employeeId", zs).andExpect(jsonPath("$.data.status").value("disabled"));
		call("active", "employeeId", zs).andExpect(jsonPath("$.message").value("激活用户成功"));
		call("get", "employeeId", zs).andExpect(jsonPath("$.data.status").value("actived"));
		call("disable", "employeeId", "nobody").andExpect(jsonPath("$.message").value("员工【nobody】不存在"));

		// Deletes both employees in one call through the repeated employeeIds parameter.
		call("remove", "employeeIds", zs, "employeeIds", ls).andExpect(jsonPath("$.message").value("删除员工成功"));
		// Deleted employees disappear from org-user queries.
		postJson("queryOrgUser", "{}").andExpect(jsonPath("$.data.dataResult").isEmpty());
		// Both accounts now carry the deleted status, so excluding it leaves nothing.
		call("findByAccountsAndNotStatus", "account", "zhangsan,lisi", "status", "deleted").andExpect(jsonPath("$.data").isEmpty());
		call("recovery", "employeeIds", zs).andExpect(jsonPath("$.message").value("恢复员工成功"));
		postJson("queryOrgUser", "{}").andExpect(jsonPath("$.data.dataResult[*].name", contains("张三")));
		// The role link survives remove followed by recovery.
		call("load", "employeeId", zs).andExpect(jsonPath("$.variables.partyRoles[*].id", contains("r1")));

		// remove0 deletes the rows themselves: after it, load finds no employee, no role links and
		// no entity row.
		call("remove0", "employeeIds", zs).andExpect(jsonPath("$.message").value("删除员工成功"));
		call("load", "employeeId", zs).andExpect(jsonPath("$.data").value(nullValue())).andExpect(jsonPath("$.variables.partyRoles").isEmpty());
		assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_PARTY_ENTITY WHERE ID_ = ?", Integer.class, zs));
		// A batch that contains the super user is refused as a whole.
		call("remove", "employeeIds", ls, "employeeIds", "admin").andExpect(jsonPath("$.message").value("超级管理员不能删除"));
		call("remove0", "employeeIds", "admin").andExpect(jsonPath("$.message").value("超级管理员不能删除"));
	}

	/**
	 * Writes every cell as a string on the first sheet, row i taken from rows[i]. An empty array
	 * gives a row with no cells. The workbook class decides the format: XSSF gives xlsx and HSSF
	 * gives xls.
	 */
	private static byte[] excel(Workbook workbook, String[]... rows) throws Exception {
		Sheet sheet = workbook.createSheet();
		for (int i = 0; i < rows.length; i++) {
			Row row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				row.createCell(j).setCellValue(rows[i][j]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		return out.toByteArray();
	}

	private ResultActions importFile(String name, byte[] content, boolean ignoreError) throws Exception {
		// Sends the bytes as part "file" with no content type, so the server must work out the
		// format itself. No status check is made, because failure replies are read through cause.
		return mvc.perform(multipart(P + "importEmployee").file(new MockMultipartFile("file", name, null, content)).param("ignoreError", String.valueOf(ignoreError)));
	}

	@Test
	void importFromXlsxAndXlsThenTransfer() throws Exception {
		// Columns are read by position: account, password, name, sex, mobile, email, wechat,
		// dingtalk, org. Shorter rows leave the remaining fields empty.
		String[] head = { "账号", "密码", "姓名", "性别", "手机", "邮箱", "微信", "钉钉", "组织" };
		// The import passwords are plain text, unlike those sent to create.
		importFile("u.xlsx", excel(new XSSFWorkbook(), head, new String[] { "zhaoliu", "123", "赵六", "男", "137", "zl@x.cn", "wx", "dd", "o1" },
				new String[] { "sunqi", "", "孙七" }), false).andExpect(jsonPath("$.state").value(200));
		importFile("u.xls", excel(new HSSFWorkbook(), head, new String[] { "zhouba", "abc", "周八" }), false).andExpect(jsonPath("$.state").value(200));
		call("findAll").andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhaoliu", "sunqi", "zhouba")));
		// 密码为空的行不设密码
		assertNull(jdbcTemplate.queryForObject("SELECT PASSWORD_ FROM IBPS_PARTY_USER WHERE ACCOUNT_ = 'sunqi'", String.class));

		String zl = jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_PARTY_USER WHERE ACCOUNT_ = 'zhaoliu'", String.class);
		String sq = jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_PARTY_USER WHERE ACCOUNT_ = 'sunqi'", String.class);
		// Deletes 孙七 so that transfer has to describe a deleted user.
		call("remove", "employeeIds", sq);
		// transfer leaves extended attributes out, so dingtalk does not exist, and a deleted
		// employee is described as Deleted User.
		postJson("transfer", "{'ids':['" + zl + "','" + sq + "']}").andExpect(jsonPath("$.data." + zl + ".email").value("zl@x.cn"))
				.andExpect(jsonPath("$.data." + zl + ".dingtalk").doesNotExist()).andExpect(jsonPath("$.data." + sq + ".description").value("Deleted User"));
		// transferWithAttr adds the dingtalk and wechat values taken from the import columns.
		postJson("transferWithAttr", "{'ids':['" + zl + "']}").andExpect(jsonPath("$.data." + zl + ".dingtalk").value("dd"))
				.andExpect(jsonPath("$.data." + zl + ".wechat").value("wx"));
	}

	@Test
	void importChecksRowsUnlessErrorsAreIgnored() throws Exception {
		create("张三", "zhangsan", null, "");
		// The header has a single cell, yet the data rows are still read across all nine columns.
		// Rows: a bad org, a taken account, an empty account, and one valid row.
		byte[] file = excel(new XSSFWorkbook(), new String[] { "账号" }, new String[] { "a", "1", "甲", "", "", "", "", "", "nope" },
				new String[] { "zhangsan", "1", "重名" }, new String[] { "", "1", "无账号" }, new String[] { "chen", "1", "陈一" });
		// Each bad row is reported in sheet order, joined with ；, and nothing is imported while
		// ignoreError is false.
		importFile("u.xlsx", file, false).andExpect(jsonPath("$.state").value(603003))
				.andExpect(jsonPath("$.message").value("账号【a】：组织【nope】不存在；账号【zhangsan】已存在；账号【】：账号与姓名不能为空"));
		call("findAll").andExpect(jsonPath("$.data.length()").value(1));
		// With ignoreError true only the valid row, chen, is added; the rows reported above are
		// skipped.
		importFile("u.xlsx", file, true).andExpect(jsonPath("$.state").value(200));
		call("findAll").andExpect(jsonPath("$.data[*].account", containsInAnyOrder("zhangsan", "chen")));
		// A sheet with a header but no data rows gets the no-users message.
		importFile("u.xlsx", excel(new XSSFWorkbook(), new String[] { "账号" }), false).andExpect(jsonPath("$.message", containsString("没有可导入的用户")));
	}

	@Test
	void importReadsNumbersAsWrittenAndReportsUnreadableFiles() throws Exception {
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("账号");
		Row row = sheet.createRow(1);
		// Numeric cells must be read back as written: 10086 becomes "10086", and the mobile
		// 13800138000 is not turned into exponent form.
		row.createCell(0).setCellValue(10086);
		row.createCell(2).setCellValue("钱九");
		row.createCell(4).setCellValue(13800138000d);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		importFile("u.xlsx", out.toByteArray(), false).andExpect(jsonPath("$.state").value(200));
		// Only one employee exists, so data[0] is the imported row.
		call("findAll").andExpect(jsonPath("$.data[0].account").value("10086")).andExpect(jsonPath("$.data[0].mobile").value("13800138000"));
		// 表头为空或读不了的文件答出其错误，而不是没有用户
		importFile("u.xlsx", excel(new XSSFWorkbook(), new String[0], new String[] { "a", "1", "甲" }), false).andExpect(jsonPath("$.cause", containsString("表头错误")));
		// Bytes that are not a spreadsheet produce a cause that mentions OLE2.
		importFile("u.txt", "not excel".getBytes(), false).andExpect(jsonPath("$.cause", containsString("OLE2")));
	}
}
