/*
 * Tests three script areas over HTTP: common scripts, condition scripts and script infos, each
 * with save, query, get and remove. Before each test the tables are emptied and reseeded with two
 * users and two SCRIPT_TYPE categories, math and text, both under parent c1. Scripts store a
 * category by its type key, and reads show the type name instead, falling back to the raw key once
 * the category is gone. Condition scripts and script infos name a bean class and a method on
 * TypeRepository. The tests call that method through the test and validation endpoints, with
 * arguments converted to the declared parameter types.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.MatcherAssert.assertThat;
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
 * 常用脚本、条件脚本与脚本信息，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class ScriptProviderTest {

	/**
	 * Real repository class that the condition scripts and script infos point at; its methods run
	 * against the seeded category rows.
	 */
	private static final String TYPE_REPO = "com.lc.ibps.common.cat.repository.TypeRepository";
	/**
	 * Condition script calling isKeyExist with three String parameters. argument is a JSON array
	 * encoded as a string inside the body, hence the doubled escapes.
	 */
	private static final String KEY_EXIST = "{\"className\":\"" + TYPE_REPO + "\",\"classInsName\":\"typeRepository\",\"methodName\":\"isKeyExist\","
			+ "\"argument\":\"[{\\\"paramType\\\":\\\"java.lang.String\\\"},{\\\"paramType\\\":\\\"java.lang.String\\\"},{\\\"paramType\\\":\\\"java.lang.String\\\"}]\"}";
	/**
	 * Same shape, for isSnExist, whose second parameter is an Integer, so string arguments must be
	 * converted before the call.
	 */
	private static final String SN_EXIST = "{\"className\":\"" + TYPE_REPO + "\",\"classInsName\":\"typeRepository\",\"methodName\":\"isSnExist\","
			+ "\"argument\":\"[{\\\"paramType\\\":\\\"java.lang.String\\\"},{\\\"paramType\\\":\\\"java.lang.Integer\\\"},{\\\"paramType\\\":\\\"java.lang.String\\\"}]\"}";

	/**
	 * Header that carries the caller's account name.
	 */
	private static final String TOKEN = "X-Authorization-access-token";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void clean() {
		for (String table : new String[] { "IBPS_COMMON_SCRIPT", "IBPS_CONDITION_SCRIPT", "IBPS_SCRIPT_INFO", "IBPS_CAT_TYPE", "IBPS_PARTY_USER" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'tom', 'N')");
		// Seeds math (t1, sn 1) and text (t2, sn 2) under parent c1. The tree, category-name and
		// isSnExist checks below depend on these exact ids and numbers.
		jdbcTemplate.update("INSERT INTO IBPS_CAT_TYPE (ID_, CATEGORY_KEY_, TYPE_KEY_, NAME_, PARENT_ID_, SN_) VALUES "
				+ "('t1', 'SCRIPT_TYPE', 'math', '数学脚本', 'c1', 1), ('t2', 'SCRIPT_TYPE', 'text', '文本脚本', 'c1', 2)");
	}

	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	private String firstId(String path, String query) throws Exception {
		return JsonPath.read(postJson(path, query).andReturn().getResponse().getContentAsString(), "$.data.dataResult[0].id");
	}

	@Test
	void commonScriptsAreSavedValidatedQueriedAsTreeReadAndRemoved() throws Exception {
		postJson("/common/script/save", "{\"name\":\"求和\",\"script\":\"return 1 + 2\",\"category\":\"math\"}")
				.andExpect(jsonPath("$.message").value("添加常用脚本成功"));
		postJson("/common/script/save", "{\"name\":\"大写\",\"script\":\"return 'a'.toUpperCase()\",\"category\":\"text\"}");
		// The query shows category names instead of the stored keys; in NAME_ order the "大写"
		// script comes first, so the text category name leads.
		postJson("/common/script/query", "{\"sorts\":[{\"field\":\"NAME_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].category", contains("文本脚本", "数学脚本")));
		// The tree lists both categories first, with parent c1, and then each script under its
		// category id: t1 for math and t2 for text.
		postJson("/common/script/genTreeJson", "{}")
				.andExpect(jsonPath("$.data.dataResult[*].name", contains("数学脚本", "文本脚本", "求和", "大写")))
				.andExpect(jsonPath("$.data.dataResult[*].parentId", contains("c1", "c1", "t1", "t2")));

		String id = firstId("/common/script/query", "{\"parameters\":[{\"key\":\"Q^NAME_^S\",\"value\":\"求和\"}]}");
		// Saving with an existing id is reported as an update, with its own message.
		postJson("/common/script/save", "{\"id\":\"" + id + "\",\"name\":\"求积\",\"script\":\"return 2 * 3\",\"category\":\"math\"}")
				.andExpect(jsonPath("$.message").value("更新常用脚本成功"));
		mvc.perform(get("/common/script/get").param("commonScriptId", id))
				.andExpect(jsonPath("$.data.name").value("求积"))
				.andExpect(jsonPath("$.data.category").value("数学脚本"))
				.andExpect(jsonPath("$.variables.typeList[*].typeKey", contains("math", "text")));
		// For the super user the script is run, and the class of its result is reported: a list
		// literal gives java.util.ArrayList.
		mvc.perform(post("/common/script/validateScript").header(TOKEN, "admin").param("script", "def a = 3; return [a * 7]"))
				.andExpect(jsonPath("$.variables.hasError").value(false))
				.andExpect(jsonPath("$.variables.resultType").value("java.util.ArrayList"));
		// 脚本在服务器上执行，其他人一概不许
		for (String account : new String[] { "tom", "nobody" }) {
			// tom is not a super user and nobody is not an account; both are refused with the
			// super-only state.
			mvc.perform(post("/common/script/validateScript").header(TOKEN, account).param("script", "return 1"))
					.andExpect(jsonPath("$.state").value(StateEnum.ILLEGAL_SCRIPT_SUPER_ONLY.getCode()));
		}

		mvc.perform(post("/common/script/remove").param("commonScriptIds", id)).andExpect(jsonPath("$.message").value("删除常用脚本成功"));
		postJson("/common/script/query", "{}").andExpect(jsonPath("$.data.dataResult[*].name", contains("大写")));
		// 分类已不在时照样取得，分类保留原值
		jdbcTemplate.update("DELETE FROM IBPS_CAT_TYPE WHERE TYPE_KEY_ = 'text'");
		// With the text category deleted, the read still succeeds and shows the stored key text.
		mvc.perform(get("/common/script/get").param("commonScriptId", firstId("/common/script/query", "{}"))).andExpect(jsonPath("$.data.category").value("text"));
	}

	@Test
	void conditionScriptsAreSavedQueriedListedTestedAndRemoved() throws Exception {
		postJson("/condition/script/save", KEY_EXIST).andExpect(jsonPath("$.message").value("添加条件脚本成功"));
		postJson("/condition/script/save", SN_EXIST);
		postJson("/condition/script/query", "{\"sorts\":[{\"field\":\"METHOD_NAME_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].methodName", contains("isKeyExist", "isSnExist")));
		String key = firstId("/condition/script/query", "{\"parameters\":[{\"key\":\"Q^METHOD_NAME_^S\",\"value\":\"isKeyExist\"}]}");
		String sn = firstId("/condition/script/query", "{\"parameters\":[{\"key\":\"Q^METHOD_NAME_^S\",\"value\":\"isSnExist\"}]}");
		mvc.perform(get("/condition/script/get").param("conditionScriptId", key)).andExpect(jsonPath("$.data.classInsName").value("typeRepository"));

		// 返回布尔值的公共方法，条件脚本自身的方法被选中
		String methods = JsonPath.read(mvc.perform(get("/condition/script/getMethodsByClassName").param("conditionScriptId", sn).param("className", TYPE_REPO))
				.andReturn().getResponse().getContentAsString(), "$.data");
		assertThat(JsonPath.read(methods, "$.methods[*].methodName"), contains("isKeyExist", "isKeyExistByVo", "isSnExist"));
		assertThat(JsonPath.read(methods, "$.methods[*].selected"), contains(false, false, true));
		assertThat(JsonPath.read(methods, "$.methods[2].para[*].paraName"), contains("parentId", "sn", "typeId"));

		// 参数按方法的参数类型转换
		mvc.perform(get("/condition/script/test").param("conditionScriptId", key).param("args", "", "math", "SCRIPT_TYPE")).andExpect(jsonPath("$.data").value(true));
		mvc.perform(get("/condition/script/test").param("conditionScriptId", key).param("args", "", "sql", "SCRIPT_TYPE")).andExpect(jsonPath("$.data").value(false));
		// "2" is converted to Integer. sn 2 is taken under c1 by t2, so the check is true when
		// another id (x) is excluded and false when t2 itself is excluded.
		mvc.perform(get("/condition/script/test").param("conditionScriptId", sn).param("args", "c1", "2", "x")).andExpect(jsonPath("$.data").value(true));
		mvc.perform(get("/condition/script/test").param("conditionScriptId", sn).param("args", "c1", "2", "t2")).andExpect(jsonPath("$.data").value(false));

		mvc.perform(post("/condition/script/remove").param("conditionScriptIds", key)).andExpect(jsonPath("$.message").value("删除条件脚本成功"));
		postJson("/condition/script/query", "{}").andExpect(jsonPath("$.data.dataResult[*].methodName", contains("isSnExist")));
	}

	@Test
	void scriptInfosAreSavedQueriedReadValidatedAndRemoved() throws Exception {
		// Saved with type math, this script info reads back with the math type's name.
		postJson("/script/info/save", "{\"className\":\"" + TYPE_REPO + "\",\"classInsName\":\"typeRepository\",\"methodName\":\"findAll\",\"returnType\":\"java.util.List\",\"type\":\"math\"}")
				.andExpect(jsonPath("$.message").value("保存脚本成功"));
		// Saving accepts a class name that no class has, so no class check happens on save.
		postJson("/script/info/save", "{\"className\":\"x\",\"classInsName\":\"groovyScriptEngine\",\"methodName\":\"executeObject\",\"type\":\"text\"}");
		postJson("/script/info/query", "{\"sorts\":[{\"field\":\"METHOD_NAME_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].type", contains("文本脚本", "数学脚本")));
		String id = firstId("/script/info/query", "{\"parameters\":[{\"key\":\"Q^TYPE_^S\",\"value\":\"math\"}]}");
		mvc.perform(get("/script/info/get").param("scriptInfoId", id))
				.andExpect(jsonPath("$.data.methodName").value("findAll"))
				.andExpect(jsonPath("$.data.type").value("数学脚本"));

		mvc.perform(get("/script/info/validation").param("className", TYPE_REPO).param("methodName", "findAll").param("classInsName", "typeRepository")
				.param("returnType", "java.util.List")).andExpect(jsonPath("$.message").value("校验通过"));
		// argument lists the parameter types, which selects the two-String overload of the method.
		mvc.perform(get("/script/info/validation").param("className", TYPE_REPO).param("methodName", "getByCategoryKeyAndTypeKey").param("classInsName", "typeRepository")
				.param("returnType", "com.lc.ibps.common.cat.persistence.entity.TypePo").param("argument", "[{\"paramType\":\"java.lang.String\"},{\"paramType\":\"java.lang.String\"}]"))
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));

		mvc.perform(post("/script/info/remove").param("scriptInfoIds", id)).andExpect(jsonPath("$.message").value("删除脚本成功"));
		postJson("/script/info/query", "{}").andExpect(jsonPath("$.data.dataResult[*].methodName", contains("executeObject")));
		jdbcTemplate.update("DELETE FROM IBPS_CAT_TYPE WHERE TYPE_KEY_ = 'text'");
		// Like common scripts, a script info whose category was deleted reads back with the raw
		// key.
		mvc.perform(get("/script/info/get").param("scriptInfoId", firstId("/script/info/query", "{}"))).andExpect(jsonPath("$.data.type").value("text"));
	}

	@Test
	void mistakesAnswerTheAreaErrors() throws Exception {
		// A common script without script text gets the common-script error state, with a cause
		// naming the SCRIPT_ column.
		postJson("/common/script/save", "{\"name\":\"空脚本\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_COMMON_SCRIPT.getCode()))
				.andExpect(jsonPath("$.cause", containsString("SCRIPT_")));
		// A script with a syntax error gets the common-script error state, and the parser's
		// "Unexpected input" text appears in the cause.
		mvc.perform(post("/common/script/validateScript").header(TOKEN, "admin").param("script", "return 1 +"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_COMMON_SCRIPT.getCode()))
				.andExpect(jsonPath("$.cause", containsString("Unexpected input")));
		postJson("/condition/script/save", "{\"className\":\"" + TYPE_REPO + "\"}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_CONDITION_SCRIPT.getCode()));
		// An unknown condition script id answers object-does-not-exist before any arguments are
		// converted.
		mvc.perform(get("/condition/script/test").param("conditionScriptId", "nope").param("args", "1"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode()));
		postJson("/condition/script/save", SN_EXIST);
		String sn = firstId("/condition/script/query", "{}");
		// "abc" cannot be converted to the Integer parameter, so the call fails with the
		// condition-script error state.
		mvc.perform(get("/condition/script/test").param("conditionScriptId", sn).param("args", "c1", "abc", "x"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CONDITION_SCRIPT.getCode()));

		// 校验：必填项一并提示；类名、返回类型、方法与返回类型一致性各有其错误
		mvc.perform(get("/script/info/validation").param("className", "").param("methodName", "").param("classInsName", "typeRepository").param("returnType", "java.util.List"))
				.andExpect(jsonPath("$.state").value(StateEnum.ILLEGAL_VALIDATE.getCode()))
				.andExpect(jsonPath("$.message").value("类名不能为空|方法名不能为空"));
		// An unknown class, an unknown bean, a return-type mismatch (findAll against String) and
		// an unknown method each get their own distinct state.
		mvc.perform(get("/script/info/validation").param("className", "no.Such").param("methodName", "a").param("classInsName", "typeRepository").param("returnType", "java.util.List"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_INCORRECT.getCode()));
		mvc.perform(get("/script/info/validation").param("className", TYPE_REPO).param("methodName", "findAll").param("classInsName", "noSuchBean").param("returnType", "java.util.List"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode()));
		mvc.perform(get("/script/info/validation").param("className", TYPE_REPO).param("methodName", "findAll").param("classInsName", "typeRepository").param("returnType", "java.lang.String"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_RETURN_TYPE_MISMATCH.getCode()));
		mvc.perform(get("/script/info/validation").param("className", TYPE_REPO).param("methodName", "nope").param("classInsName", "typeRepository").param("returnType", "java.lang.String"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_METHOD_NAME_RETURN_TYPE_DOES_NOT_EXIST.getCode()));
	}
}
