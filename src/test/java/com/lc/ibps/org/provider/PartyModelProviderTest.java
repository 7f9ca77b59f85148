/*
 * Integration tests call the party attribute, attribute option, level, relation and constant-info
 * HTTP endpoints through MockMvc, with no caller header. Each test starts from emptied attribute,
 * level, entity, org, position and relation tables. Some rows, such as attribute values and
 * relations, are written straight through JDBC so that the endpoints have something to read.
 * postJson requires HTTP 200 for every JSON post, so business failures show up only as $.state or
 * $.message codes. The last test changes the Spring environment and a Redis key and restores both
 * in a finally block.
 */
package com.lc.ibps.org.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Collections;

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
import com.lc.ibps.cloud.redis.utils.RedisUtil;

/**
 * 参与者属性与选项、等级、关系、常量信息，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class PartyModelProviderTest {

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Lets a test add a property source at runtime; partyInfoListsAndVersionFromRedis uses it for
	 * showVer.
	 */
	@Autowired
	private ConfigurableEnvironment environment;

	@BeforeEach
	void clean() {
		// Entity, org and position tables are cleared as well, because the level tests create orgs
		// and positions that reference levels.
		for (String table : new String[] { "IBPS_PARTY_ATTR", "IBPS_PARTY_ATTR_OPT", "IBPS_PARTY_ATTR_VALUE", "IBPS_PARTY_LEVEL",
				"IBPS_PARTY_ENTITY", "IBPS_PARTY_ORG", "IBPS_PARTY_POSITION", "IBPS_PARTY_REL" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
	}

	private ResultActions postJson(String path, String json) throws Exception {
		// Every JSON post must answer HTTP 200, including rejected ones, so the tests read errors
		// from $.state or $.message.
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	private String savedId(String path, String json) throws Exception {
		return JsonPath.read(postJson(path, json).andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	@Test
	void attributesWithOptionsAndUserValues() throws Exception {
		String no = savedId("/party/attr/save", "{\"name\":\"工号\",\"key\":\"emp_no\",\"type\":\"base\",\"partyType\":\"employee\",\"dataType\":\"string\"}");
		// Options carry sn 2 for 本科 and sn 1 for 硕士, which is the reverse of their list order. The
		// load assertions below check that sn decides the order.
		String degree = savedId("/party/attr/save", "{\"name\":\"学历\",\"key\":\"degree\",\"type\":\"extend\",\"partyType\":\"employee\",\"dataType\":\"select\","
				+ "\"options\":[{\"key\":\"b\",\"name\":\"本科\",\"sn\":2},{\"key\":\"m\",\"name\":\"硕士\",\"sn\":1}]}");
		postJson("/party/attr/save", "{\"name\":\"级别\",\"key\":\"grade\",\"type\":\"base\",\"partyType\":\"org\"}");
		// The value for u1 is written directly because no endpoint in these tests saves attribute
		// values.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ATTR_ID_, ENTITY_ID_, VALUE_) VALUES ('v1', ?, 'u1', 'E001')", no);

		// grade has partyType org, so only the two employee attributes match, in key order degree
		// then emp_no.
		postJson("/party/attr/query", "{\"parameters\":[{\"key\":\"Q^PARTY_TYPE_^S\",\"value\":\"employee\"}],\"sorts\":[{\"field\":\"KEY_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].key", contains("degree", "emp_no")));
		// get returns the attribute without its options, while load and findByAttrId return them
		// ordered by sn: 硕士 (sn 1) before 本科 (sn 2).
		mvc.perform(get("/party/attr/get").param("attrId", degree)).andExpect(jsonPath("$.data.options").value(nullValue()));
		mvc.perform(get("/party/attr/load").param("attrId", degree)).andExpect(jsonPath("$.data.options[*].name", contains("硕士", "本科")));
		mvc.perform(get("/party/attr/opt/findByAttrId").param("attrId", degree)).andExpect(jsonPath("$.data[*].key", contains("m", "b")));
		// With no type both employee attributes return; adding type=base narrows the result to
		// emp_no.
		mvc.perform(get("/party/attr/findByTypeAndPartyType").param("partyType", "employee")).andExpect(jsonPath("$.data.length()").value(2));
		mvc.perform(get("/party/attr/findByTypeAndPartyType").param("partyType", "employee").param("type", "base"))
				.andExpect(jsonPath("$.data[*].key", contains("emp_no")));
		// The edit listing holds both employee attributes, with u1's stored value on emp_no.
		mvc.perform(get("/party/attr/findByPartyTypeUserId4Edit").param("userId", "u1"))
				.andExpect(jsonPath("$.data[?(@.key=='emp_no')].value", contains("E001")))
				.andExpect(jsonPath("$.data.length()").value(2));
		mvc.perform(get("/party/attr/findByPartyTypeUserId4Get").param("userId", "u1")).andExpect(jsonPath("$.data[*].value", contains("E001")));

		// Removing the attribute also removes its options, so findByAttrId then returns none.
		mvc.perform(post("/party/attr/remove").param("attrIds", degree)).andExpect(jsonPath("$.message").value("删除参与者属性成功"));
		mvc.perform(get("/party/attr/opt/findByAttrId").param("attrId", degree)).andExpect(jsonPath("$.data.length()").value(0));
	}

	@Test
	void attributeKeyRulesAndRemovalOfUsedAttribute() throws Exception {
		String no = savedId("/party/attr/save", "{\"name\":\"工号\",\"key\":\"emp_no\",\"partyType\":\"employee\"}");
		// A key containing '-' is rejected with ERROR_SQL_BUSINESS_PRIMARY_KEY_TYPE, and a missing
		// key with ERROR_ATTR.
		postJson("/party/attr/save", "{\"name\":\"坏键\",\"key\":\"emp-no\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SQL_BUSINESS_PRIMARY_KEY_TYPE.getCode()));
		postJson("/party/attr/save", "{\"name\":\"无键\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_ATTR.getCode()));
		// The key check sees emp_no as taken by another attribute.
		postJson("/party/attr/save", "{\"name\":\"重复\",\"key\":\"emp_no\"}").andExpect(jsonPath("$.message").value("属性键 emp_no 已存在"));
		// Resaving under the attribute's own id with the same key succeeds, so the duplicate check
		// does not count the attribute itself.
		postJson("/party/attr/save", "{\"id\":\"" + no + "\",\"name\":\"员工号\",\"key\":\"emp_no\",\"partyType\":\"employee\"}")
				.andExpect(jsonPath("$.state").value(200));

		jdbcTemplate.update("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ATTR_ID_, ENTITY_ID_, VALUE_) VALUES ('v1', ?, 'u1', 'E001')", no);
		// Once any entity has a value for it, the attribute cannot be removed, and it keeps the
		// name from its last update.
		mvc.perform(post("/party/attr/remove").param("attrIds", no)).andExpect(jsonPath("$.message").value("属性已有参与者的值，不能删除"));
		mvc.perform(get("/party/attr/get").param("attrId", no)).andExpect(jsonPath("$.data.name").value("员工号"));
	}

	@Test
	void levelsAreSavedFoundAndRemoved() throws Exception {
		String one = savedId("/party/level/save", "{\"name\":\"一级\",\"type\":\"org\",\"level\":1}");
		String two = savedId("/party/level/save", "{\"name\":\"二级\",\"type\":\"org\",\"level\":2}");
		postJson("/party/level/save", "{\"name\":\"高级岗\",\"type\":\"position\",\"level\":1}");

		// Both org levels match, and sorting by LEVEL_ descending puts 二级 first.
		postJson("/party/level/query", "{\"parameters\":[{\"key\":\"Q^TYPE_^S\",\"value\":\"org\"}],\"sorts\":[{\"field\":\"LEVEL_\",\"order\":\"desc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("二级", "一级")));
		// findByType returns levels in ascending level order.
		mvc.perform(get("/party/level/findByType").param("type", "org")).andExpect(jsonPath("$.data[*].level", contains(1, 2)));
		mvc.perform(get("/party/level/get").param("levelId", two)).andExpect(jsonPath("$.data.name").value("二级"));
		// The level value is passed as the string "1".
		mvc.perform(get("/party/level/getByTypeAndLevel").param("partyType", "position").param("value", "1"))
				.andExpect(jsonPath("$.data.name").value("高级岗"));
		// Each requested value maps to the id of the matching org level. The duplicate "1" yields
		// the same id twice, and "9" matches nothing and is dropped, so [1,1,9,2] becomes [one,
		// one, two].
		postJson("/party/level/findIdsByTypeAndLevel", "{\"partyType\":\"org\",\"values\":[\"1\",\"1\",\"9\",\"2\"]}")
				.andExpect(jsonPath("$.data", contains(one, one, two)));
		// A non-numeric value such as "a" answers ERROR_LEVEL.
		postJson("/party/level/findIdsByTypeAndLevel", "{\"partyType\":\"org\",\"values\":[\"1\",\"a\"]}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_LEVEL.getCode()));

		mvc.perform(post("/party/level/remove").param("levelIds", one, two)).andExpect(jsonPath("$.message").value("删除参与者等级成功"));
		mvc.perform(get("/party/level/findByType").param("type", "org")).andExpect(jsonPath("$.data.length()").value(0));
	}

	@Test
	void usedLevelKeepsItsTypeAndCannotBeRemoved() throws Exception {
		String org = savedId("/party/level/save", "{\"name\":\"一级\",\"type\":\"org\",\"level\":1}");
		String pos = savedId("/party/level/save", "{\"name\":\"高级岗\",\"type\":\"position\",\"level\":1}");
		String free = savedId("/party/level/save", "{\"name\":\"空闲\",\"type\":\"org\",\"level\":3}");
		// o1 uses org level org and the position uses level pos, while free stays unused.
		String o1 = savedId("/party/entity/save", "{\"name\":\"总部\",\"partyType\":\"org\",\"levelID\":\"" + org + "\"}");
		postJson("/party/entity/save", "{\"name\":\"经理\",\"partyType\":\"position\",\"orgID\":\"" + o1 + "\",\"levelID\":\"" + pos + "\"}");

		// A level already used by an org cannot switch to position (ERROR_DATA_REFERENCED_ORG),
		// and a level used by a position cannot switch to org (ERROR_DATA_REFERENCED_POSITION).
		postJson("/party/level/save", "{\"id\":\"" + org + "\",\"name\":\"一级\",\"type\":\"position\",\"level\":1}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_DATA_REFERENCED_ORG.getCode()));
		postJson("/party/level/save", "{\"id\":\"" + pos + "\",\"name\":\"高级岗\",\"type\":\"org\",\"level\":1}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_DATA_REFERENCED_POSITION.getCode()));
		// A used level may still be renamed as long as its type stays the same, and the unused
		// level may change type freely.
		postJson("/party/level/save", "{\"id\":\"" + org + "\",\"name\":\"第一级\",\"type\":\"org\",\"level\":1}").andExpect(jsonPath("$.state").value(200));
		postJson("/party/level/save", "{\"id\":\"" + free + "\",\"name\":\"空闲\",\"type\":\"position\",\"level\":3}").andExpect(jsonPath("$.state").value(200));

		// Both used levels refuse removal with the same message, and 一级 keeps its new name.
		for (String id : new String[] { org, pos }) {
			mvc.perform(post("/party/level/remove").param("levelIds", id)).andExpect(jsonPath("$.message").value("等级仍被组织或岗位使用，不能删除"));
		}
		mvc.perform(get("/party/level/get").param("levelId", org)).andExpect(jsonPath("$.data.name").value("第一级"));
	}

	@Test
	void relationsAndOrgManager() throws Exception {
		// u1 has an orgManager row and a mainPost row, while u2 has only a mainPost row.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_REL (ID_, MAIN_PID_, SUB_PID_, BIZ_) VALUES ('r1', 'o1', 'u1', 'orgManager'), ('r2', 'p1', 'u1', 'mainPost'),"
				+ " ('r3', 'p1', 'u2', 'mainPost')");
		mvc.perform(get("/party/rel/getByMainIdSubIdBiz").param("mainPid", "p1").param("subPid", "u2").param("biz", "mainPost"))
				.andExpect(jsonPath("$.data.id").value("r3"));
		// A known biz with no matching row answers 200 with null data, whereas an unknown biz such
		// as "bogus" answers ERROR_RELATION.
		mvc.perform(get("/party/rel/getByMainIdSubIdBiz").param("mainPid", "p1").param("subPid", "u2").param("biz", "principal"))
				.andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").value(nullValue()));
		mvc.perform(get("/party/rel/getByMainIdSubIdBiz").param("mainPid", "p1").param("subPid", "u2").param("biz", "bogus"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_RELATION.getCode()));
		// isOrgManager is true only for u1, the one user with an orgManager row.
		mvc.perform(get("/party/rel/isOrgManager").param("userId", "u1")).andExpect(jsonPath("$.data").value(true));
		mvc.perform(get("/party/rel/isOrgManager").param("userId", "u2")).andExpect(jsonPath("$.data").value(false));
	}

	@Test
	void partyInfoListsAndVersionFromRedis() throws Exception {
		// findPartyType lists only org and position, while findPartyTypes adds group and employee
		// in that order.
		mvc.perform(get("/party/info/findPartyType")).andExpect(jsonPath("$.data[*].value", contains("org", "position")));
		mvc.perform(get("/party/info/findPartyTypes")).andExpect(jsonPath("$.data[*].value", contains("org", "position", "group", "employee")));
		mvc.perform(get("/party/info/findPartyAttrTypes")).andExpect(jsonPath("$.data[*].value", contains("base", "extend")));
		// The fourth attribute data type is labelled 选项.
		mvc.perform(get("/party/info/findPartyAttrDataTypes")).andExpect(jsonPath("$.data[3].label").value("选项"));
		mvc.perform(get("/party/info/findGroupStatus")).andExpect(jsonPath("$.data[*].value", contains("enabled", "disabled")));
		mvc.perform(get("/party/info/findOrgStatus")).andExpect(jsonPath("$.data.length()").value(2));
		mvc.perform(get("/party/info/findUserStatus")).andExpect(jsonPath("$.data[0].value").value("actived"));

		// Before showVer is set, getVerInfo answers 200 with null data.
		mvc.perform(get("/party/info/getVerInfo")).andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").value(nullValue()));
		// addFirst gives this source precedence over every existing property source.
		environment.getPropertySources().addFirst(new MapPropertySource("showVer", Collections.singletonMap("showVer", "true")));
		// The version is read from the Redis key vfyPubver through the static template.
		RedisUtil.redisTemplate.opsForValue().set("vfyPubver", "3.5.0");
		try {
			mvc.perform(get("/party/info/getVerInfo"))
					.andExpect(jsonPath("$.data.vfyPubver").value("3.5.0"))
					.andExpect(jsonPath("$.data.showVer").value(true))
					.andExpect(jsonPath("$.data.expData").value(nullValue()));
		} finally {
			// Deleting the key and the property source puts things back, so later tests again see
			// no version info.
			RedisUtil.redisTemplate.delete("vfyPubver");
			environment.getPropertySources().remove("showVer");
		}
	}
}
