/*
 * Integration tests that run category, type, dictionary, file-directory and third-party test
 * endpoints through MockMvc inside a full Spring Boot context. They check both the JSON replies
 * and, via JdbcTemplate, the rows left in the database. Before each test, clean empties the tables
 * and seeds three users. The helper chain category, then type, then dictionary builds fixtures by
 * posting JSON and reading back the generated id from $.variables.id. Each request names its
 * caller through the TOKEN header, so one test can compare what admin, zhang and li each get back
 * from the same data.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.framework.bloom.RedissonBloomFilterManager;

/**
 * 分类标识、分类、数据字典、附件目录与第三方测试接口，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class CategoryProviderTest {

	/**
	 * Header that the helpers fill with a bare account name such as admin; the tests expect
	 * results to differ by this value, for example private types.
	 */
	private static final String TOKEN = "X-Authorization-access-token";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private RedissonBloomFilterManager redissonBloomFilterManager;

	/**
	 * Runs before every test so that sizes, orders and next sequence numbers asserted later start
	 * from empty tables rather than leftovers of earlier tests.
	 */
	@BeforeEach
	void clean() {
		for (String table : new String[] { "IBPS_CAT_CATEGORY", "IBPS_CAT_TYPE", "IBPS_CAT_DICTIONARY", "IBPS_FILE_DIRECTORY", "IBPS_PARTY_USER" }) {
			jdbcTemplate.update("DELETE FROM " + table);
		}
		// admin is seeded with IS_SUPER_ 'Y' and zhang and li with 'N'; tests rely on these three
		// accounts existing under these names.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'zhang', 'N'), ('u3', 'li', 'N')");
	}

	/**
	 * Asserts HTTP 200 even for the failure cases, because business errors are reported inside the
	 * body through $.state, $.message and $.cause, not through the status code.
	 */
	private ResultActions postJson(String path, String json, String account) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).header(TOKEN, account).content(json)).andExpect(status().isOk());
	}

	/**
	 * Unlike postJson, no status check is made here; callers assert only on the JSON body.
	 */
	private ResultActions getAs(String account, String path, String... params) throws Exception {
		return mvc.perform(get(path).header(TOKEN, account).params(pairs(params)));
	}

	private ResultActions postAs(String account, String path, String... params) throws Exception {
		return mvc.perform(post(path).header(TOKEN, account).params(pairs(params)));
	}

	/**
	 * Arguments are read as name, value pairs, so an odd count throws
	 * ArrayIndexOutOfBoundsException; a repeated name adds a second value, as the sort test does
	 * with typeIds.
	 */
	private static MultiValueMap<String, String> pairs(String... params) {
		LinkedMultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			map.add(params[i], params[i + 1]);
		}
		return map;
	}

	/**
	 * The reply must carry the new record's id at $.variables.id, otherwise JsonPath throws and
	 * the fixture step fails.
	 */
	private static String id(ResultActions actions) throws Exception {
		return JsonPath.read(actions.andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	/**
	 * JSON is concatenated without escaping, so key and name must not contain quotes or
	 * backslashes; categories are always saved as admin.
	 */
	private String category(String key, String name, int sn) throws Exception {
		return id(postJson("/cat/category/save", "{\"categoryKey\":\"" + key + "\",\"name\":\"" + name + "\",\"sn\":" + sn + "}", "admin"));
	}

	/**
	 * extra is pasted raw after sn, so it must be empty or begin with a comma, e.g.
	 * ",\"isPrivate\":true"; path is the category id plus a dot, e.g. "c1.", and the category key
	 * is read from the database, so the category must already exist or queryForObject throws
	 * EmptyResultDataAccessException.
	 */
	private String type(String account, String categoryId, String parentId, String key, String name, int sn, String extra) throws Exception {
		String json = "{\"parentId\":\"" + parentId + "\",\"categoryKey\":\"" + categoryKeyOf(categoryId) + "\",\"path\":\"" + categoryId
				+ ".\",\"typeKey\":\"" + key + "\",\"name\":\"" + name + "\",\"sn\":" + sn + extra + "}";
		// The save must report SUCCESS before the id is read, so a rejected fixture fails here
		// instead of later.
		return id(postJson("/cat/type/save", json, account).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode())));
	}

	private String categoryKeyOf(String categoryId) {
		return jdbcTemplate.queryForObject("SELECT CATEGORY_KEY_ FROM IBPS_CAT_CATEGORY WHERE ID_ = ?", String.class, categoryId);
	}

	private String dictionary(String typeId, String parentId, String key, String name, int sn) throws Exception {
		// A null parentId leaves the field out of the JSON entirely instead of sending a JSON
		// null.
		String parent = parentId == null ? "" : ",\"parentId\":\"" + parentId + "\"";
		return id(postJson("/cat/dictionary/save", "{\"typeId\":\"" + typeId + "\",\"key\":\"" + key + "\",\"name\":\"" + name + "\",\"sn\":" + sn + parent + "}",
				"admin"));
	}

	@Test
	void categoriesAreSavedQueriedCheckedAndRemovedWithTheirTypes() throws Exception {
		// sn values 2, 1, 3 are saved out of insertion order.
		String flow = category("FLOW_TYPE", "流程分类", 2);
		category("DIC_TYPE", "数据字典", 1);
		category("FORM_TYPE", "表单分类", 3);
		// Page size 2 sorted by NAME_ descending is expected to yield DIC_TYPE then FLOW_TYPE,
		// while totalCount still counts all three rows, not just the page.
		postJson("/cat/category/query", "{\"requestPage\":{\"pageNo\":1,\"limit\":2},\"sorts\":[{\"field\":\"NAME_\",\"order\":\"desc\"}]}", "admin")
				.andExpect(jsonPath("$.data.dataResult[*].categoryKey", contains("DIC_TYPE", "FLOW_TYPE")))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
		getAs("admin", "/cat/category/get", "categoryId", flow).andExpect(jsonPath("$.data.name").value("流程分类"));
		// check answers true when the key is already used; passing the owning categoryId excludes
		// that row itself, so the same key then answers false.
		getAs("admin", "/cat/category/check", "categoryKey", "FLOW_TYPE").andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/cat/category/check", "categoryKey", "FLOW_TYPE", "categoryId", flow).andExpect(jsonPath("$.data").value(false));
		// Without an sn argument, the reply carries a suggested sn of 3 in variables and a null
		// data field.
		getAs("admin", "/cat/category/checkSn").andExpect(jsonPath("$.variables.sn").value(3)).andExpect(jsonPath("$.data").value(nullValue()));
		// sn 2 belongs to flow, so it is reported as taken unless flow itself is the row being
		// checked.
		getAs("admin", "/cat/category/checkSn", "sn", "2").andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/cat/category/checkSn", "sn", "2", "categoryId", flow).andExpect(jsonPath("$.data").value(false));

		type("admin", flow, flow, "hr", "人事", 1, "");
		// Removing a category that still has a type is expected to delete that type too, which the
		// empty IBPS_CAT_TYPE query confirms.
		postAs("admin", "/cat/category/remove", "categoryIds", flow).andExpect(jsonPath("$.message").value("删除分类标识成功"));
		assertTrue(jdbcTemplate.queryForList("SELECT ID_ FROM IBPS_CAT_TYPE").isEmpty());
		// A category saved without categoryKey must fail with ERROR_CAT_CATEGORY, and the cause
		// text names the CATEGORY_KEY_ column.
		postJson("/cat/category/save", "{\"name\":\"没有键\"}", "admin")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CAT_CATEGORY.getCode()))
				.andExpect(jsonPath("$.cause", containsString("CATEGORY_KEY_")));
	}

	@Test
	void typeTreeIsReadByCategoryParentAndIdsPerCaller() throws Exception {
		String flow = category("FLOW_TYPE", "流程分类", 1);
		// hr is marked as a tree structure, leave is nested under hr, and zhang owns a private
		// type.
		String hr = type("admin", flow, flow, "hr", "人事", 1, ",\"struType\":\"tree\"");
		String fin = type("admin", flow, flow, "fin", "财务", 2, "");
		String leave = type("admin", flow, hr, "hr_leave", "请假", 1, "");
		type("zhang", flow, flow, "mine", "私有", 3, ",\"isPrivate\":true");

		// The expected order is parent before child by sn, so 人事, 请假, 财务, 私有, with the category
		// node itself placed last; admin, the super user, also sees zhang's private type.
		getAs("admin", "/cat/type/findTreeData", "categoryKey", "FLOW_TYPE")
				.andExpect(jsonPath("$.data[*].name", contains("人事", "请假", "财务", "私有", "流程分类")));
		// zhang, as owner, sees all five nodes, while li's list below omits 私有.
		getAs("zhang", "/cat/type/findTreeData", "categoryKey", "FLOW_TYPE").andExpect(jsonPath("$.data", hasSize(5)));
		getAs("li", "/cat/type/findTreeData", "categoryKey", "FLOW_TYPE")
				.andExpect(jsonPath("$.data[*].name", contains("人事", "请假", "财务", "流程分类")));
		// An unknown category key yields an empty list rather than an error.
		getAs("li", "/cat/type/findTreeData", "categoryKey", "NONE").andExpect(jsonPath("$.data", hasSize(0)));

		getAs("li", "/cat/type/findByCategoryKey", "categoryKey", "FLOW_TYPE").andExpect(jsonPath("$.data", hasSize(4)));
		// The first level of the flow category includes 私有 even for li, so this lookup is not
		// filtered by ownership.
		getAs("li", "/cat/type/findFirstLevelDataOfFlowType").andExpect(jsonPath("$.data[*].name", contains("人事", "财务", "私有")));
		getAs("li", "/cat/type/findByParentId", "typeId", hr).andExpect(jsonPath("$.data[*].name", contains("请假")));
		// Four nodes are expected under flow, so grandchild 请假 is counted along with the three
		// direct children.
		getAs("li", "/cat/type/findChildNodeByParentId", "parentId", flow).andExpect(jsonPath("$.data", hasSize(4)));
		// Unknown id none is dropped; the result is an object keyed by type id with two entries.
		getAs("li", "/cat/type/findByIds", "typeIds", hr + "," + fin + ",none")
				.andExpect(jsonPath("$.data." + hr + ".key").value("hr")).andExpect(jsonPath("$.data.*", hasSize(2)));
		// The first entry is hr, carrying its struType as struct and its child 请假 as text.
		getAs("li", "/cat/type/transferToJsonArrayByCategoryKey", "categoryKey", "FLOW_TYPE")
				.andExpect(jsonPath("$.data[0].struct").value("tree"))
				.andExpect(jsonPath("$.data[0].children[0].text").value("请假"));
		getAs("li", "/cat/type/findTreeByCategoryKey", "categoryKey", "FLOW_TYPE").andExpect(jsonPath("$.data[4].key").value("FLOW_TYPE"));
		// With an empty typeId, getType returns a prefilled template for a new child of hr: path
		// flow.hr. and sn 2, the value after 请假's sn of 1.
		getAs("li", "/cat/type/getType", "typeId", "", "parentId", hr)
				.andExpect(jsonPath("$.data.path").value(flow + "." + hr + "."))
				.andExpect(jsonPath("$.data.sn").value(2));
		getAs("li", "/cat/type/get", "typeId", leave).andExpect(jsonPath("$.data.parentId").value(hr));

		// Sent without the token header; rows come back with raw column names, the private type is
		// absent, and the category root's parent_id_ is "0".
		mvc.perform(get("/third/party/test/findTreeData").param("categoryKey", "FLOW_TYPE"))
				.andExpect(jsonPath("$.data[*].name_", contains("人事", "请假", "财务", "流程分类")))
				.andExpect(jsonPath("$.data[3].parent_id_").value("0"));
	}

	@Test
	void typeSaveChecksKeySnAndCategoryThenSortsAndRemovesWithChildren() throws Exception {
		String flow = category("FLOW_TYPE", "流程分类", 1);
		String hr = type("admin", flow, flow, "hr", "人事", 1, "");
		String fin = type("admin", flow, flow, "fin", "财务", 2, "");
		type("admin", flow, hr, "hr_leave", "请假", 1, "");
		// Left open after a trailing comma so each case below appends its own typeKey, sn and
		// closing brace.
		String base = "{\"parentId\":\"" + flow + "\",\"categoryKey\":\"FLOW_TYPE\",\"path\":\"" + flow + ".\",\"name\":\"新\",";
		// A one-letter key is rejected with the key-format code.
		postJson("/cat/type/save", base + "\"typeKey\":\"x\",\"sn\":5}", "admin").andExpect(jsonPath("$.state").value(StateEnum.ERROR_CAT_TYPE_KEY_FORMAT.getCode()));
		postJson("/cat/type/save", base + "\"typeKey\":\"hr\",\"sn\":5}", "admin").andExpect(jsonPath("$.message").value("分类别名已存在"));
		// sn 2 is already used by fin under the same parent, so the new type is refused.
		postJson("/cat/type/save", base + "\"typeKey\":\"ops\",\"sn\":2}", "admin").andExpect(jsonPath("$.message").value("序号【2】已存在"));
		// Only the categoryKey value changes, so the failure comes from the unknown category.
		postJson("/cat/type/save", base.replace("FLOW_TYPE", "NONE") + "\"typeKey\":\"ops\",\"sn\":5}", "admin")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CAT_CATEGORY.getCode()));
		// substring(1) drops the opening brace so an id field can be prepended; updating fin with
		// its own key and sn 2 passes the duplicate checks and renames it 新.
		postJson("/cat/type/save", "{\"id\":\"" + fin + "\"," + base.substring(1) + "\"typeKey\":\"fin\",\"sn\":2}", "admin")
				.andExpect(jsonPath("$.message").value("更新分类成功"));
		getAs("admin", "/cat/type/check", "categoryKey", "FLOW_TYPE", "typeKey", "hr").andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/cat/type/check", "categoryKey", "FLOW_TYPE", "typeKey", "hr", "typeId", hr).andExpect(jsonPath("$.data").value(false));
		// With hr at sn 1 and fin at sn 2 under flow, the suggested next sn is 3.
		getAs("admin", "/cat/type/checkSn", "parentId", flow).andExpect(jsonPath("$.variables.sn").value(3));
		getAs("admin", "/cat/type/checkSn", "parentId", flow, "sn", "1").andExpect(jsonPath("$.data").value(true));

		// The repeated typeIds order fin before hr, and the listing below shows sn reassigned in
		// that order.
		postAs("admin", "/cat/type/sort", "typeIds", fin, "typeIds", hr).andExpect(jsonPath("$.message").value("分类排序成功"));
		getAs("admin", "/cat/type/findByParentId", "typeId", flow).andExpect(jsonPath("$.data[*].name", contains("新", "人事")));
		// Removing hr also removes its child 请假, leaving only fin in the category.
		postAs("admin", "/cat/type/remove", "typeId", hr).andExpect(jsonPath("$.message").value("删除分类成功"));
		getAs("admin", "/cat/type/findByCategoryKey", "categoryKey", "FLOW_TYPE").andExpect(jsonPath("$.data[*].typeKey", contains("fin")));
	}

	@Test
	void typesAreExportedAndImportedAsXml() throws Exception {
		String flow = category("FLOW_TYPE", "流程分类", 1);
		String form = category("FORM_TYPE", "表单分类", 2);
		String hr = type("admin", flow, flow, "hr", "人事", 1, "");
		type("admin", flow, hr, "hr_leave", "请假", 1, ",\"struType\":\"tree\"");
		type("admin", flow, flow, "fin", "财务", 2, "");
		// FORM_TYPE already holds a type with key hr, which the import later merges into.
		type("admin", form, form, "hr", "已有人事", 1, "");
		// The download name is the type's name, percent-encoded in UTF-8, followed by .xml.
		byte[] xml = mvc.perform(get("/cat/type/exportXml").param("typeId", hr))
				.andExpect(header().string("Content-Disposition", containsString("%E4%BA%BA%E4%BA%8B.xml")))
				.andReturn().getResponse().getContentAsByteArray();
		// Each child is written as a self-closing type element carrying name, typeKey, struType
		// and sn.
		assertTrue(new String(xml, StandardCharsets.UTF_8).contains("<type name=\"请假\" typeKey=\"hr_leave\" struType=\"tree\" sn=\"1\"/>"));
		String all = mvc.perform(get("/cat/type/exportXml").param("typeId", flow)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		assertTrue(all.contains("typeKey=\"fin\""));

		MockMultipartFile file = new MockMultipartFile("file", "types.xml", "text/xml", xml);
		// Importing hr's export into the form category: the existing hr entry 已有人事 is kept and
		// only 请假 is added under it, as the next check shows.
		mvc.perform(multipart("/cat/type/importXml").file(file).param("typeId", form).header(TOKEN, "zhang"))
				.andExpect(jsonPath("$.message").value("导入分类成功"));
		getAs("admin", "/cat/type/transferToJsonArrayByCategoryKey", "categoryKey", "FORM_TYPE")
				.andExpect(jsonPath("$.data[*].name", contains("已有人事")))
				.andExpect(jsonPath("$.data[0].children[*].key", contains("hr_leave")));
		// An unknown parent id is reported by message rather than by an error state.
		mvc.perform(multipart("/cat/type/importXml").file(file).param("typeId", "none"))
				.andExpect(jsonPath("$.message").value("上级节点【none】不存在"));
		// The file built here has no filename or content type and holds unclosed XML, which is
		// expected to fail with ERROR_CAT_TYPE.
		mvc.perform(multipart("/cat/type/importXml").file(new MockMultipartFile("file", "<types>".getBytes())).param("typeId", form))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CAT_TYPE.getCode()));
	}

	@Test
	void dictionariesAreSavedReadAsTreesAndTranslated() throws Exception {
		String dic = category("DIC_TYPE", "数据字典", 1);
		String area = type("admin", dic, dic, "area", "地区", 1, "");
		String sex = type("admin", dic, dic, "sex", "性别", 2, "");
		// Builds area as 中国 > 广东 > {广州 sn 1, 深圳 sn 2}, and sex as the flat list 男, 女.
		String cn = dictionary(area, null, "cn", "中国", 1);
		String gd = dictionary(area, cn, "gd", "广东", 1);
		dictionary(area, gd, "gz", "广州", 1);
		String sz = dictionary(area, gd, "sz", "深圳", 2);
		dictionary(sex, null, "m", "男", 1);
		dictionary(sex, null, "f", "女", 2);

		// Filters on area's type id, pages 2 rows by ID_ ascending, and expects cn then gd first;
		// the parent name of a top dictionary is its type's name, and totalCount is 4.
		postJson("/cat/dictionary/queryStruType", "{\"parameters\":[{\"key\":\"Q^TYPE_ID_^S\",\"value\":\"" + area + "\"}],\"requestPage\":{\"pageNo\":1,\"limit\":2},\"sorts\":[{\"field\":\"ID_\",\"order\":\"asc\"}]}", "admin")
				.andExpect(jsonPath("$.data.dataResult[*].parentName", contains("地区", "中国")))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(4));
		getAs("li", "/cat/dictionary/findByTypeKey", "typeKey", "sex").andExpect(jsonPath("$.data[*].name", contains("男", "女")));
		// isRoot adds the type itself as the first node, and path mode joins ancestor names with
		// split, e.g. 地区-中国-广东-广州.
		getAs("li", "/cat/dictionary/getTreeData", "dictionaryId", area, "displayMode", "path", "split", "-", "isRoot", "true")
				.andExpect(jsonPath("$.data[*].pathName", contains("地区", "地区-中国", "地区-中国-广东", "地区-中国-广东-广州", "地区-中国-广东-深圳")));
		getAs("li", "/cat/dictionary/getByTypeKeyForComBo", "dictionaryId", area)
				.andExpect(jsonPath("$.data[0].children[0].children[*].key", contains("gz", "sz")));
		getAs("li", "/cat/dictionary/get", "dictionaryId", sz).andExpect(jsonPath("$.data.key").value("sz"));
		getAs("li", "/cat/dictionary/getByTypeId", "dictionaryId", sz, "typeId", area).andExpect(jsonPath("$.data.parentName").value("广东"));
		// getByTypeKey leaves fullName null, whereas getByTypeKey2 fills it with the names from
		// the top dictionary down, joined by split, excluding the type name.
		getAs("li", "/cat/dictionary/getByTypeKey", "typeKey", "area", "key", "gz").andExpect(jsonPath("$.data.fullName").value(nullValue()));
		getAs("li", "/cat/dictionary/getByTypeKey2", "typeKey", "area", "key", "gz", "split", "/").andExpect(jsonPath("$.data.fullName").value("中国/广东/广州"));
		// Results keep the position of each requested key, so the unknown key none becomes null at
		// index 1.
		getAs("li", "/cat/dictionary/getByTypeKey3", "typeKey", "area", "key", "gz,none,sz")
				.andExpect(jsonPath("$.data", hasSize(3))).andExpect(jsonPath("$.data[1]").value(nullValue()));
		// keyField name makes the lookup match on the name column, so 广州 and 深圳 are found by name
		// instead of key.
		getAs("li", "/cat/dictionary/getByTypeKey4", "typeKey", "area", "key", "广州,深圳", "keyField", "name", "split", ">")
				.andExpect(jsonPath("$.data[*].fullName", contains("中国>广东>广州", "中国>广东>深圳")));
		// Each entry's keys are translated and comma-joined; an unknown key such as x passes
		// through unchanged, and split turns the label into a full path.
		postJson("/cat/dictionary/transfer", "[{\"typeKey\":\"sex\",\"key\":\"m,f,x\"},{\"typeKey\":\"area\",\"key\":\"sz\",\"split\":\"/\"}]", "li")
				.andExpect(jsonPath("$.data[*].label", contains("男,女,x", "中国/广东/深圳")));
		// Unknown keys are left out of the labels map, so only gz remains.
		postJson("/cat/dictionary/transfer2Labal", "{\"typeKey\":\"area\",\"keys\":[\"gz\",\"none\"]}", "li")
				.andExpect(jsonPath("$.data.labels.gz").value("广州")).andExpect(jsonPath("$.data.labels.*", hasSize(1)));
		postJson("/cat/dictionary/transfer2Labal2", "{\"typeKey\":\"area\",\"keys\":[\"gz\"]}", "li").andExpect(jsonPath("$.data.labels.gz").value("中国/广东/广州"));
		// Combines a typeKey parameter with a name filter on 广, expecting only 广东 and 广州 in any
		// order.
		postJson("/cat/dictionary/findByKeyWithDynamic", "{\"parameters\":[{\"key\":\"typeKey\",\"value\":\"area\"},{\"key\":\"Q^NAME_^SL\",\"value\":\"广\"}]}", "li")
				.andExpect(jsonPath("$.data[*].name", containsInAnyOrder("广东", "广州")));
	}

	@Test
	void dictionaryKeysAndSnAreCheckedAndRemovalCascades() throws Exception {
		String dic = category("DIC_TYPE", "数据字典", 1);
		String area = type("admin", dic, dic, "area", "地区", 1, "");
		String cn = dictionary(area, null, "cn", "中国", 1);
		String gd = dictionary(area, cn, "gd", "广东", 1);
		dictionary(area, gd, "gz", "广州", 1);
		dictionary(area, null, "us", "美国", 2);
		// gz exists in area, so it is taken; excluding cn leaves it taken because it belongs to
		// another row.
		getAs("admin", "/cat/dictionary/check", "key", "gz", "typeId", area).andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/cat/dictionary/check", "key", "gz", "typeId", area, "dictionaryId", cn).andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/cat/dictionary/check", "key", "cn", "typeId", area, "dictionaryId", cn).andExpect(jsonPath("$.data").value(false));
		// With cn at sn 1 and us at sn 2 at the top of area, the suggested sn is 2.
		getAs("admin", "/cat/dictionary/checkSn", "parentId", area).andExpect(jsonPath("$.variables.sn").value(2));
		getAs("admin", "/cat/dictionary/checkSn", "parentId", area, "sn", "1").andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/cat/dictionary/checkSn", "parentId", area, "sn", "1", "dictionaryId", cn).andExpect(jsonPath("$.data").value(false));
		// An update without typeId only renames gd, and the full name below picks up the new name.
		postJson("/cat/dictionary/save", "{\"id\":\"" + gd + "\",\"key\":\"gd\",\"name\":\"广东省\",\"sn\":1}", "admin");
		getAs("admin", "/cat/dictionary/getByTypeKey2", "typeKey", "area", "key", "gz", "split", "/").andExpect(jsonPath("$.data.fullName").value("中国/广东省/广州"));

		// Removing cn also removes 广东 and 广州, leaving us alone in the type.
		postAs("admin", "/cat/dictionary/remove", "dictionaryId", cn).andExpect(jsonPath("$.message").value("删除数据字典成功"));
		getAs("admin", "/cat/dictionary/findByTypeKey", "typeKey", "area").andExpect(jsonPath("$.data[*].key", contains("us")));
		// A dictionary saved without a name must fail with ERROR_CAT_DICTIONARY, and the cause
		// names the NAME_ column.
		postJson("/cat/dictionary/save", "{\"typeId\":\"" + area + "\",\"key\":\"uk\"}", "admin")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_CAT_DICTIONARY.getCode()))
				.andExpect(jsonPath("$.cause", containsString("NAME_")));
	}

	@Test
	void dictionariesAreExportedAndImportedWithOrWithoutCover() throws Exception {
		String dic = category("DIC_TYPE", "数据字典", 1);
		String area = type("admin", dic, dic, "area", "地区", 1, "");
		String copy = type("admin", dic, dic, "copy", "副本", 2, "");
		String cn = dictionary(area, null, "cn", "中国", 1);
		dictionary(area, cn, "gd", "广东", 1);
		// copy already holds a cn entry named China with sn 5, so imports into copy meet a key
		// clash.
		dictionary(copy, null, "cn", "China", 5);
		String xml = mvc.perform(get("/cat/dictionary/exportXml").param("dictionaryId", area))
				.andExpect(header().string("Content-Disposition", containsString("%E5%9C%B0%E5%8C%BA.xml")))
				.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		// Without isRoot the export starts at the top dictionaries, nested by parent.
		assertTrue(xml.contains("<dictionarys><dictionary key=\"cn\" name=\"中国\" sn=\"1\"><dictionary key=\"gd\" name=\"广东\" sn=\"1\"/>"));
		// With isRoot the type itself becomes the outer dictionary element.
		assertTrue(mvc.perform(get("/cat/dictionary/exportXml").param("dictionaryId", area).param("isRoot", "true")).andReturn()
				.getResponse().getContentAsString(StandardCharsets.UTF_8).contains("<dictionarys><dictionary key=\"area\" name=\"地区\">"));

		MockMultipartFile file = new MockMultipartFile("file", "dic.xml", "text/xml", xml.getBytes(StandardCharsets.UTF_8));
		// Without cover, the existing cn keeps its name China and 广东 is added beneath it.
		mvc.perform(multipart("/cat/dictionary/importXml").file(file).param("dictionaryId", copy)).andExpect(jsonPath("$.message").value("导入数据字典成功"));
		getAs("admin", "/cat/dictionary/getTreeData", "dictionaryId", copy, "displayMode", "path")
				.andExpect(jsonPath("$.data[*].pathName", containsInAnyOrder("China", "China/广东")));
		// With cover true the clashing entry takes the imported name 中国 and sn 1; the reply is not
		// asserted, only the resulting rows are checked.
		mvc.perform(multipart("/cat/dictionary/importXml").file(file).param("dictionaryId", copy).param("cover", "true"));
		getAs("admin", "/cat/dictionary/findByTypeKey", "typeKey", "copy")
				.andExpect(jsonPath("$.data[*].name", contains("中国", "广东"))).andExpect(jsonPath("$.data[0].sn").value(1));
		mvc.perform(multipart("/cat/dictionary/importXml").file(file).param("dictionaryId", "none")).andExpect(jsonPath("$.message").value("分类【none】不存在"));
	}

	@Test
	void fileDirectoriesAreSavedFoundCheckedAndDeletedWithChildren() throws Exception {
		// Two attachment folders and one image folder are created with no parentId, making them
		// top level.
		postJson("/file/directory/save", "{\"name\":\"合同\",\"type\":\"attachment\"}", "admin").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postJson("/file/directory/save", "{\"name\":\"发票\",\"type\":\"attachment\"}", "admin");
		postJson("/file/directory/save", "{\"name\":\"图片\",\"type\":\"image\"}", "admin");
		// Ids are read from the database because the directory save replies are not parsed for an
		// id.
		String contract = jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_FILE_DIRECTORY WHERE NAME_ = '合同'", String.class);
		String invoice = jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_FILE_DIRECTORY WHERE NAME_ = '发票'", String.class);
		postJson("/file/directory/save", "{\"name\":\"采购合同\",\"type\":\"attachment\",\"parentId\":\"" + contract + "\"}", "admin");

		// With no parentId, the top-level directories of every type come back in insertion order.
		getAs("admin", "/file/directory/findByParent").andExpect(jsonPath("$.data[*].name", contains("合同", "发票", "图片")));
		getAs("admin", "/file/directory/findByParent", "parentId", contract).andExpect(jsonPath("$.data[*].name", contains("采购合同")));
		// Only attachment directories are listed, with a synthetic 根目录 node of id "0" added last.
		getAs("admin", "/file/directory/findTreeData", "type", "attachment")
				.andExpect(jsonPath("$.data[*].name", contains("合同", "发票", "采购合同", "根目录")))
				.andExpect(jsonPath("$.data[3].id").value("0"));
		getAs("admin", "/file/directory/get", "id", contract).andExpect(jsonPath("$.data.type").value("attachment"));
		// The array ends with the parameter name id, so append supplies its value per case.
		String[] check = { "type", "attachment", "name", "合同", "parentId", "0", "id" };
		// 合同 already exists at top level, so the name is taken unless that same row is being
		// checked; excluding 发票 leaves it taken.
		getAs("admin", "/file/directory/checkTypeName", append(check, "")).andExpect(jsonPath("$.data").value(true));
		getAs("admin", "/file/directory/checkTypeName", append(check, contract)).andExpect(jsonPath("$.data").value(false));
		getAs("admin", "/file/directory/checkTypeName", append(check, invoice)).andExpect(jsonPath("$.data").value(true));
		// The same name under type image is free, so names are unique per type.
		getAs("admin", "/file/directory/checkTypeName", "type", "image", "name", "合同", "parentId", "0", "id", "").andExpect(jsonPath("$.data").value(false));

		postJson("/file/directory/save", "{\"id\":\"" + invoice + "\",\"name\":\"发票夹\"}", "admin");
		// Deleting 合同 also removes its child 采购合同, as the tree below shows.
		postAs("admin", "/file/directory/delete", "directoryId", contract).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		getAs("admin", "/file/directory/findTreeData", "type", "attachment").andExpect(jsonPath("$.data[*].name", contains("发票夹", "根目录")));
		// A directory saved without a type must fail with ERROR_FILE_DIRECTORY_ATTACHMENT.
		postJson("/file/directory/save", "{\"name\":\"无类型\"}", "admin")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_FILE_DIRECTORY_ATTACHMENT.getCode()));
	}

	/**
	 * Returns a new array one element longer, with value placed in the last slot; params itself is
	 * left unchanged.
	 */
	private static String[] append(String[] params, String value) {
		String[] all = Arrays.copyOf(params, params.length + 1);
		all[params.length] = value;
		return all;
	}

	@Test
	void bloomFilterKeepsValuesInRedis() throws Exception {
		// nanoTime gives each run its own filter name, so values left in Redis by other runs
		// cannot satisfy the contains checks.
		String name = "test-bloom-" + System.nanoTime();
		postAs("admin", "/third/party/test/bloom", "name", name, "val", "abc").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postAs("admin", "/third/party/test/bloom", "name", name, "val", "def").andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		assertTrue(redissonBloomFilterManager.<String>get(name).contains("abc"));
		assertTrue(redissonBloomFilterManager.<String>get(name).contains("def"));
		// The endpoint is expected to create the filter with 1000 expected insertions.
		assertEquals(1000L, redissonBloomFilterManager.get(name).getExpectedInsertions());
		// Deletes the filter so the test leaves no key behind in Redis.
		redissonBloomFilterManager.get(name).delete();
	}
}
