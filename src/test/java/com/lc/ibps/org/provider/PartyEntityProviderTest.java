/*
 * Exercises the party-entity endpoints under /party/entity/: saving and moving entities in the org
 * and position trees, lookups by id, alias, type, user and extended attribute, and turning party
 * rules into user lists. Each test starts from a seed in which orgs, positions, a role and a group
 * are created through the save endpoint, so paths and depths come from the server, while three
 * users and their org, position, role, group and relation rows are inserted directly with SQL.
 * Tests then read the JSON replies and assert the expected members and order. Two tests change
 * process-wide state, Spring properties and the registration flag, and restore it in finally
 * blocks.
 */
package com.lc.ibps.org.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.register.constants.RegDBConstants;

/**
 * 参与者实体、组织与岗位树、参与者规则转换，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class PartyEntityProviderTest {

	private static final String P = "/party/entity/";
	/**
	 * The state code most malformed entity requests are expected to answer with.
	 */
	private static final int ENTITY_ERROR = StateEnum.ERROR_ENTITY.getCode();

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private ConfigurableEnvironment environment;

	/** 总公司 > 研发部 > 前端组，总公司 > 市场部；经理 > 开发；角色、用户组 */
	private String hq, rd, mk, fe, mgr, dev, role, grp;

	@BeforeEach
	void seed() throws Exception {
		for (String table : new String[] { "ENTITY", "ORG", "POSITION", "ROLE", "GROUP", "EMPLOYEE", "USER", "USER_ROLE", "USER_GROUP", "REL",
				"ATTR", "ATTR_VALUE" }) {
			jdbcTemplate.update("DELETE FROM IBPS_PARTY_" + table);
		}
		jdbcTemplate.update("DELETE FROM IBPS_REG_DATA");
		hq = save("总公司", "hq", "org", null);
		rd = save("研发部", "rd", "org", hq);
		mk = save("市场部", "mk", "org", hq);
		fe = save("前端组", "fe", "org", rd);
		// The position is tied to its org through orgID rather than parentId, so it stays a root
		// of the position tree.
		mgr = JsonPath.read(postJson("save", "{\"name\":\"经理\",\"alias\":\"mgr\",\"partyType\":\"position\",\"orgID\":\"" + rd + "\"}")
				.andReturn().getResponse().getContentAsString(), "$.variables.id");
		dev = save("开发", "dev", "position", mgr);
		role = save("管理员角色", "adminRole", "role", null);
		grp = save("项目组", "proj", "group", null);
		// u3 is disabled, which is why rule transfers leave it out.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, STATUS_) VALUES ('u1','zhang','actived'),('u2','li','actived'),('u3','wang','disabled')");
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('u1','张三','employee'),('u2','李四','employee'),('u3','王五','employee')");
		// Parameters fill each row's GROUP_ID_ and POSITIONS_ in turn: u1 is in 研发部 as 经理, u2 in
		// 研发部 as 开发, u3 in 市场部 as 开发.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_EMPLOYEE (ID_, MOBILE_, GROUP_ID_, POSITIONS_) VALUES ('u1','1381',?,?),('u2','1382',?,?),('u3','1383',?,?)",
				rd, mgr, rd, dev, mk, dev);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES ('ur1','u1',?),('ur2','u2',?)", role, role);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER_GROUP (ID_, GROUP_ID_, USER_ID_) VALUES ('ug1',?,'u2')", grp);
		// u1 is the manager of 研发部 and has 经理 as his main post.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_REL (ID_, MAIN_PID_, SUB_PID_, BIZ_) VALUES ('r1',?,'u1','orgManager'),('r2',?,'u1','mainPost')", rd, mgr);
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR (ID_, NAME_, KEY_, PARTY_TYPE_) VALUES ('a1','级别','level','employee'),('a2','城市','city','employee')");
	}

	private ResultActions postJson(String path, String json) throws Exception {
		// Unlike the employee test, the JSON is sent as written, so callers escape their own
		// double quotes.
		return mvc.perform(post(P + path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	private String save(String name, String alias, String type, String parentId) throws Exception {
		// parentId is left out entirely when null, which makes the entity a root.
		String json = "{\"name\":\"" + name + "\",\"alias\":\"" + alias + "\",\"partyType\":\"" + type + "\""
				+ (parentId == null ? "" : ",\"parentId\":\"" + parentId + "\"") + "}";
		return JsonPath.read(postJson("save", json).andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	private String trans(String transMap, String removeIds) {
		// Builds a single transfer item with task t1. attributeState and removeIds are both filled
		// in, which the error test omits.
		return "{\"trans\":[{\"taskId\":\"t1\",\"attributeState\":false,\"transMap\":" + transMap + ",\"removeIds\":" + removeIds + "}]}";
	}

	@Test
	void entitiesAreSavedFoundAndRemoved() throws Exception {
		// The path is the chain of ids from the root, each followed by a dot; fe sits at depth 3.
		mvc.perform(get(P + "getByIdPartyType").param("entityId", fe).param("partyType", "org"))
				.andExpect(jsonPath("$.data.path").value(hq + "." + rd + "." + fe + "."))
				.andExpect(jsonPath("$.data.depth").value(3));
		// Page 1 with a limit of 2 still reports totalCount 4, all four orgs, and sorting by depth
		// puts the root first.
		postJson("query", "{\"parameters\":[{\"key\":\"Q^PARTY_TYPE_^S\",\"value\":\"org\"}],\"requestPage\":{\"pageNo\":1,\"limit\":2},"
				+ "\"sorts\":[{\"field\":\"DEPTH_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[0].name").value("总公司"))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(4));
		postJson("findByIds", "{\"ids\":[\"" + rd + "\",\"" + mgr + "\"]}").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("研发部", "经理")));
		// mgr is a position, so the org type filter leaves only the two org aliases.
		postJson("findByAliasPartyType", "{\"keys\":[\"rd\",\"mk\",\"mgr\"],\"partyType\":\"org\"}")
				.andExpect(jsonPath("$.data[*].name", containsInAnyOrder("研发部", "市场部")));
		postJson("findByIdsPartyType", "{\"ids\":[\"" + rd + "\",\"" + mgr + "\"],\"partyType\":\"position\"}")
				.andExpect(jsonPath("$.data[*].name", contains("经理")));
		mvc.perform(get(P + "getByAlias").param("alias", "dev")).andExpect(jsonPath("$.data.id").value(dev));

		postJson("addAttr", "{\"entityId\":\"u1\",\"attrValueVoList\":[{\"attrId\":\"a1\",\"value\":\"P7\"},{\"attrId\":\"a2\",\"value\":\"杭州\"}]}")
				.andExpect(jsonPath("$.message").value("保存参与者扩展属性成功"));
		postJson("addAttr", "{\"entityId\":\"u2\",\"attrValueVoList\":[{\"attrId\":\"a1\",\"value\":\"P7\"}]}");
		// One condition matches both users holding level P7; adding city 杭州 below narrows the
		// result to u1.
		postJson("findByAttrKeyValue", "{\"parameters\":[{\"key\":\"QA^level\",\"value\":\"P7\"}]}").andExpect(jsonPath("$.data", containsInAnyOrder("u1", "u2")));
		postJson("findByAttrKeyValue", "{\"parameters\":[{\"key\":\"QA^level\",\"value\":\"P7\"},{\"key\":\"QA^city\",\"value\":\"杭州\"}]}")
				.andExpect(jsonPath("$.data", contains("u1")));

		// For u1 the reply lists its org, its position and its role, in that order.
		mvc.perform(get(P + "findByUserId").param("userId", "u1")).andExpect(jsonPath("$.data[*].name", contains("研发部", "经理", "管理员角色")));
		mvc.perform(get(P + "findAllByUserId").param("userId", "u2")).andExpect(jsonPath("$.variables.userGroupList[*].name", contains("项目组")));
		mvc.perform(get(P + "findByAccount").param("account", "li")).andExpect(jsonPath("$.data[*].name", contains("研发部", "开发", "管理员角色")));
		// Excluding the orgManager relation still leaves three entities for u1.
		postJson("findByUserIdExceptRelation", "{\"userId\":\"u1\",\"exceptPartyRel\":[\"orgManager\"]}").andExpect(jsonPath("$.data", hasSize(3)));
		mvc.perform(get(P + "findByUserIdPartyType").param("userId", "u1").param("partyType", "position"))
				.andExpect(jsonPath("$.data[*].name", contains("经理")));

		mvc.perform(post(P + "remove").param("entityIds", grp, role)).andExpect(jsonPath("$.message").value("删除参与者成功"));
		// 8 saved entities plus 3 seeded users make 11; removing the group and the role leaves 9.
		mvc.perform(get(P + "findAll")).andExpect(jsonPath("$.data", hasSize(9)));
		// Role lookups through this endpoint are refused with their own state code.
		mvc.perform(get(P + "findByUserIdPartyType").param("userId", "u1").param("partyType", "role"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY.getCode()));
	}

	@Test
	void missingFieldsAnswerErrors() throws Exception {
		postJson("save", "{\"alias\":\"noname\",\"partyType\":\"org\"}").andExpect(jsonPath("$.state").value(ENTITY_ERROR));
		postJson("findByAliasPartyType", "{\"keys\":[\"rd\"]}").andExpect(jsonPath("$.message").value("参与者类型不能为空"));
		postJson("findByAliasPartyType", "{\"partyType\":\"org\"}").andExpect(jsonPath("$.message").value("别名不能为空"));
		postJson("findByIdsPartyType", "{\"partyType\":\"org\"}").andExpect(jsonPath("$.message").value("参与者id不能为空"));
		postJson("addAttr", "{\"attrValueVoList\":[]}").andExpect(jsonPath("$.message").value("参与者id不能为空"));
		// A transfer item without attributeState and removeIds fails with the transfer error
		// state.
		postJson("trans", "{\"trans\":[{\"taskId\":\"t1\",\"transMap\":{\"u1\":\"employee\"}}]}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode()));
		// An item that has a type but no idStr is refused.
		postJson("extraUser", "[{\"type\":\"org\"}]").andExpect(jsonPath("$.state").value(ENTITY_ERROR));
	}

	@Test
	void movingAnEntityMovesItsSubtree() throws Exception {
		// Re-saving rd under mk must rewrite the paths of its whole subtree, not just its own.
		postJson("save", "{\"id\":\"" + rd + "\",\"name\":\"研发部\",\"alias\":\"rd\",\"partyType\":\"org\",\"parentId\":\"" + mk + "\"}");
		mvc.perform(get(P + "getByIdPartyType").param("entityId", fe))
				.andExpect(jsonPath("$.data.path").value(hq + "." + mk + "." + rd + "." + fe + "."))
				.andExpect(jsonPath("$.data.depth").value(4));
		// Parents are listed from the nearest upward: 研发部, then 市场部, then 总公司.
		mvc.perform(get(P + "findParents").param("alias", "fe").param("partyType", "org"))
				.andExpect(jsonPath("$.data[*].name", contains("研发部", "市场部", "总公司")));
	}

	@Test
	void ownColumnsAreStoredOnCreateAndUpdate() throws Exception {
		// Moving 经理 to 市场部 through orgID makes it the only match for mk among the two positions.
		postJson("save", "{\"id\":\"" + mgr + "\",\"name\":\"经理\",\"alias\":\"mgr\",\"partyType\":\"position\",\"orgID\":\"" + mk + "\"}");
		mvc.perform(get(P + "findPositionTreeByOid").param("orgId", mk).param("entityIds", mgr, dev)).andExpect(jsonPath("$.data[*].name", contains("经理")));
		// subSystemId is stored for a role and read back through the separate role endpoint.
		String audit = JsonPath.read(postJson("save", "{\"name\":\"审计\",\"alias\":\"audit\",\"partyType\":\"role\",\"subSystemId\":\"s1\"}")
				.andReturn().getResponse().getContentAsString(), "$.variables.id");
		mvc.perform(get("/platform/party/role/getRoleSystem").param("roleId", audit)).andExpect(jsonPath("$.data.systemId").value("s1"));
	}

	@Test
	void orgAndPositionTreesAreRead() throws Exception {
		mvc.perform(get(P + "findTreeByType").param("partyType", "org")).andExpect(jsonPath("$.data[*].name", contains("总公司", "研发部", "市场部", "前端组")));
		mvc.perform(get(P + "findChildren").param("alias", "hq").param("partyType", "org")).andExpect(jsonPath("$.data[*].name", contains("研发部", "市场部")));
		// With descendants on, the result includes 研发部 itself as well as 前端组.
		mvc.perform(get(P + "findChildren").param("alias", "rd").param("partyType", "org").param("descendants", "true"))
				.andExpect(jsonPath("$.data[*].name", contains("研发部", "前端组")));
		postJson("findOrgChildrens", "{\"alias\":[\"rd\",\"hq\"]}").andExpect(jsonPath("$.data", hasSize(4)));
		// 公共顶级节点只在第一棵树前加一次；按 id 过滤后其余节点挂到顶级节点下
		mvc.perform(get(P + "findOrgTreeByPid").param("orgIds", rd, mk))
				.andExpect(jsonPath("$.data[*].name", contains("组织", "研发部", "前端组", "市场部")));
		// Although fe is two levels below hq, filtering by its id returns it directly under the
		// synthetic top node "0".
		mvc.perform(get(P + "findOrgTreeByPid").param("orgIds", hq).param("entityIds", fe))
				.andExpect(jsonPath("$.data[*].id", contains("0", fe)))
				.andExpect(jsonPath("$.data[1].parentId").value("0"));
		mvc.perform(get(P + "getDirectParent").param("alias", "fe").param("partyType", "org")).andExpect(jsonPath("$.data.name").value("研发部"));
		// Names are joined with commas in the order the ids are given.
		mvc.perform(get(P + "getSelectorInfo").param("entityIds", rd, mk).param("type", "org")).andExpect(jsonPath("$.data.name").value("研发部,市场部"));
		mvc.perform(get(P + "getSelectorInfo").param("entityIds", "none").param("type", "org")).andExpect(jsonPath("$.state").value(ENTITY_ERROR));

		// Only 经理 belongs to 研发部; 开发 has no orgID of its own.
		mvc.perform(get(P + "findPositionTreeByOid").param("orgId", rd).param("entityIds", mgr, dev)).andExpect(jsonPath("$.data[*].name", contains("经理")));
		mvc.perform(get(P + "findPositionTreeByOid").param("entityIds", mgr, dev)).andExpect(jsonPath("$.data", hasSize(2)));
		String byPos = "{\"parameters\":[{\"key\":\"type\",\"value\":\"3\"},{\"key\":\"partyId\",\"value\":\"" + mgr + "\"}";
		// Type 3 with a single partyId answers a 岗位 top node followed by that position.
		postJson("findPosTreeData", byPos + "]}").andExpect(jsonPath("$.data[*].name", contains("岗位", "经理")));
		// With includeSub the top node is dropped and the child 开发 follows 经理.
		postJson("findPosTreeData", byPos + ",{\"key\":\"includeSub\",\"value\":\"true\"}]}").andExpect(jsonPath("$.data[*].name", contains("经理", "开发")));
		postJson("findPosTreeData", "{\"parameters\":[{\"key\":\"orgId\",\"value\":\"" + rd + "\"}]}").andExpect(jsonPath("$.data[*].name", contains("经理")));
		// No position carries attribute values yet, so the attribute condition matches nothing.
		postJson("findPosTreeData", "{\"parameters\":[{\"key\":\"QA^level\",\"value\":\"P9\"}]}").andExpect(jsonPath("$.data", hasSize(0)));
		// 扩展属性条件只取匹配的岗位
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ATTR_ID_, ENTITY_ID_, VALUE_) VALUES ('v9', 'a1', ?, 'P9')", dev);
		postJson("findPosTreeData", "{\"parameters\":[{\"key\":\"QA^level\",\"value\":\"P9\"}]}").andExpect(jsonPath("$.data[*].name", contains("开发")));
		// Type 3 without a partyId is refused with the position error state.
		postJson("findPosTreeData", "{\"parameters\":[{\"key\":\"type\",\"value\":\"3\"}]}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_POSITION.getCode()));
		postJson("findPosTreeDataByAll", "{\"parameters\":[{\"key\":\"actionEntry\",\"value\":\"selector\"}]}").andExpect(jsonPath("$.data[*].name", contains("经理")));
		postJson("findPosTreeDataByPos", "{\"parameters\":[{\"key\":\"partyId\",\"value\":\"" + mgr + "," + dev + "\"}]}")
				.andExpect(jsonPath("$.data[*].name", contains("岗位", "经理", "开发")));
		// The access-token header carries the account li, and type 2 answers 开发, the position li
		// holds in the seed.
		mvc.perform(post(P + "findPosTreeDataByThePos").header("X-Authorization-access-token", "li").contentType(MediaType.APPLICATION_JSON)
				.content("{\"parameters\":[{\"key\":\"type\",\"value\":\"2\"}]}")).andExpect(jsonPath("$.data[*].name", contains("开发")));
	}

	@Test
	void partyRulesAreTransferredToUsers() throws Exception {
		// Role gives u1 and u2, position 开发 gives u2 and disabled u3, 研发部 manager gives u1, the
		// group gives u2, and u1 is also named directly. Dropping u1 through removeIds and u3 as
		// disabled leaves u2, and x9 with its unknown type is passed through as is.
		String map = "{\"" + role + "\":\"role\",\"" + dev + "\":\"position\",\"" + rd + "\":\"orgManager\",\"" + grp + "\":\"group\",\"u1\":\"employee\",\"x9\":\"foo\"}";
		postJson("trans", trans(map, "[\"u1\"]"))
				.andExpect(jsonPath("$.data.trans[0].taskId").value("t1"))
				// 王五已禁用，u1 被除去；李四经角色、岗位、用户组多次取到，执行项只留一个
				.andExpect(jsonPath("$.data.trans[0].transExecuteObjectVos[*].id", contains("u2", "x9")))
				.andExpect(jsonPath("$.data.trans[0].transQueryObjectVos[*].typeName", contains("管理员角色(角色)", "开发(岗位)", "项目组(用户组)", "")));
		// The reply is a map keyed by entity id.
		postJson("transfer", "{\"ids\":[\"" + rd + "\",\"" + role + "\"]}").andExpect(jsonPath("$.data." + role + ".alias").value("adminRole"));
		postJson("transferByNames", "{\"userNames\":[\"张三\",\"李四\"],\"orgNames\":[\"研发部\"]}")
				.andExpect(jsonPath("$.data.employee['李四']").value("u2"))
				.andExpect(jsonPath("$.data.org['研发部']").value(rd));
		// An unknown alias is dropped from the comma list, and the employee alias is the account
		// li.
		postJson("transAlias2Id", "[{\"type\":\"org\",\"keyStr\":\"rd,none,mk\"},{\"type\":\"employee\",\"keyStr\":\"li\"}]")
				.andExpect(jsonPath("$.data", contains(rd + "," + mk, "u2")));
		// u2 is not in 市场部 yet the first source is true because u2 holds the role; u2 does not
		// hold 经理, so the second is false.
		postJson("checkIfContain", "{\"userId\":\"u2\",\"source\":[{\"org\":\"" + mk + "\",\"role\":\"" + role + "\"},{\"position\":\"" + mgr + "\"}]}")
				.andExpect(jsonPath("$.data", contains(true, false)));
		// Users of 研发部 and 市场部 plus the group members are merged without repeats, and disabled u3
		// is included.
		postJson("extraUser", "[{\"type\":\"org\",\"idStr\":\"" + rd + "," + mk + "\"},{\"type\":\"group\",\"idStr\":\"" + grp + "\"}]")
				.andExpect(jsonPath("$.data", containsInAnyOrder("u1", "u2", "u3")));
	}

	@Test
	void transferModesAndLocalCache() throws Exception {
		Map<String, Object> settings = new HashMap<String, Object>();
		settings.put("party.entity.return.type", "array");
		// MapPropertySource keeps a reference to settings, so the puts further down take effect
		// without adding it again; addFirst gives these values priority.
		environment.getPropertySources().addFirst(new MapPropertySource("partyTest", settings));
		try {
			// In array mode, 开发 gives u2 (u3 is disabled) and the 研发部 manager gives u1.
			postJson("trans", trans("{\"" + dev + "\":\"position\",\"" + rd + "\":\"orgManager\"}", "[]"))
					.andExpect(jsonPath("$.data.trans[0].ids", containsInAnyOrder("u1", "u2")))
					.andExpect(jsonPath("$.data.trans[0].typeNames", containsInAnyOrder("开发(岗位)", "研发部(组织主管)")));

			settings.put("party.entity.execute.type", "foreach");
			settings.put("party.entity.return.type", "object");
			settings.put("com.lc.context.party.enabled", "true");
			// The cached employee needs only an employee row and an entity row.
			jdbcTemplate.update("INSERT INTO IBPS_PARTY_EMPLOYEE (ID_, MOBILE_) VALUES ('cacheU', '1')");
			jdbcTemplate.update("INSERT INTO IBPS_PARTY_ENTITY (ID_, NAME_, PARTY_TYPE_) VALUES ('cacheU','缓存','employee')");
			postJson("trans", trans("{\"cacheU\":\"employee\"}", "[]")).andExpect(jsonPath("$.data.trans[0].transExecuteObjectVos[0].name").value("缓存"));
			// Renaming in the database after the first transfer is what shows the second reply
			// coming from the cache.
			jdbcTemplate.update("UPDATE IBPS_PARTY_ENTITY SET NAME_ = '改名' WHERE ID_ = 'cacheU'");
			// 开启本地缓存时，同一员工的第二次转换取缓存中的结果
			postJson("trans", trans("{\"cacheU\":\"employee\"}", "[]")).andExpect(jsonPath("$.data.trans[0].transExecuteObjectVos[0].name").value("缓存"));
			// 缓存的显示项是该员工自己的，不是同一字段里前一个实体的
			postJson("trans", trans("{\"" + fe + "\":\"org\",\"u2\":\"employee\"}", "[]"));
			// The previous call cached u2 just after an org entry in the same map; asked alone, u2
			// must still show 李四.
			postJson("trans", trans("{\"u2\":\"employee\"}", "[]")).andExpect(jsonPath("$.data.trans[0].transQueryObjectVos[0].name").value("李四"));
		} finally {
			// Removing the source keeps these settings away from the other tests that share the
			// Spring context.
			environment.getPropertySources().remove("partyTest");
		}
	}

	@Test
	void findByIdsAddsRegistrationDataWhenEnabled() throws Exception {
		jdbcTemplate.update("INSERT INTO IBPS_REG_DATA (ID_, NAME_) VALUES ('reg1', '注册用户')");
		RegDBConstants.REGISTER_ENABLED = true;
		try {
			postJson("findByIds", "{\"ids\":[\"reg1\"]}")
					.andExpect(jsonPath("$.data[*].name", contains("注册用户")))
					.andExpect(jsonPath("$.data[0].partyType").value("employee"));
		} finally {
			RegDBConstants.REGISTER_ENABLED = false;
		}
	}
}
