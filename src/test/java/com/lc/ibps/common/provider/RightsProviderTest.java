/*
 * Tests the rights endpoints without any database setup. One endpoint builds a permission map for
 * a user, one decides whether a map satisfies a single right, and two filter lists of JSON objects
 * by their rights arrays. A right is a lowercase type plus comma-separated ids, while the map keys
 * types in upper case. The filtered lists travel as JSON strings, both in requests and in
 * responses.
 */
package com.lc.ibps.common.provider;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 权限映射、权限判断与按权限过滤，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class RightsProviderTest {

	@Autowired
	private MockMvc mvc;

	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	@Test
	void permissionsMapHoldsTheUser() throws Exception {
		// The map for u2 carries u2 under EMPLOYEE and has no ALL key.
		mvc.perform(get("/rights/getPermissionsMap").param("userId", "u2"))
				.andExpect(jsonPath("$.data.EMPLOYEE[0]").value("u2"))
				.andExpect(jsonPath("$.data.ALL").doesNotExist());
	}

	@Test
	void rightIsHeldByTypeAndIds() throws Exception {
		// Shared tail of each request body; it also closes the JSON object.
		String map = ",\"permissionsMap\":{\"EMPLOYEE\":[\"u2\"]}}";
		// u1,u2 passes because u2 is in the map. u1 alone fails, and a missing rightsId fails.
		postJson("/rights/hasRight", "{\"type\":\"employee\",\"rightsId\":\"u1,u2\"" + map).andExpect(jsonPath("$.data").value(true));
		postJson("/rights/hasRight", "{\"type\":\"employee\",\"rightsId\":\"u1\"" + map).andExpect(jsonPath("$.data").value(false));
		postJson("/rights/hasRight", "{\"type\":\"employee\"" + map).andExpect(jsonPath("$.data").value(false));
		// all passes without any map, none fails even with a map, and an unsupported type answers
		// the rights-config error with a message naming the type.
		postJson("/rights/hasRight", "{\"type\":\"all\"}").andExpect(jsonPath("$.data").value(true));
		postJson("/rights/hasRight", "{\"type\":\"none\"" + map).andExpect(jsonPath("$.data").value(false));
		postJson("/rights/hasRight", "{\"type\":\"role\",\"rightsId\":\"r1\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()))
				.andExpect(jsonPath("$.message").value("不支持的权限类型【role】"));
	}

	@Test
	void listsAreFilteredByRights() throws Exception {
		// a has no rights and is kept. b's only right, u1, fails and b is dropped. c is kept
		// because one right, employee u2, matches even though its none right fails, so one match
		// among several rights is enough.
		postJson("/rights/filterRight", "{\"rightsList\":[{\"name\":\"a\"},{\"name\":\"b\",\"rights\":[{\"type\":\"employee\",\"rightsId\":\"u1\"}]},"
				+ "{\"name\":\"c\",\"rights\":[{\"type\":\"none\"},{\"type\":\"employee\",\"rightsId\":\"u2\"}]}],\"permissionsMap\":{\"EMPLOYEE\":[\"u2\"]}}")
				.andExpect(jsonPath("$.data").value("[{\"name\":\"a\"},{\"name\":\"c\",\"rights\":[{\"type\":\"none\"},{\"type\":\"employee\",\"rightsId\":\"u2\"}]}]"));
		// An empty request, with neither a list nor a map, gets the generic error state.
		postJson("/rights/filterRight", "{}").andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));

		// These lists are JSON strings embedded in JSON, which is why their quotes are escaped
		// twice.
		String buttons = "[{\\\"key\\\":\\\"add\\\"},{\\\"key\\\":\\\"del\\\",\\\"rights\\\":[{\\\"type\\\":\\\"employee\\\",\\\"rightsId\\\":\\\"u1\\\"}]}]";
		String templates = "[{\\\"name\\\":\\\"t1\\\",\\\"buttons\\\":[{\\\"key\\\":\\\"x\\\",\\\"rights\\\":[{\\\"type\\\":\\\"none\\\"}]},{\\\"key\\\":\\\"y\\\"}]},"
				+ "{\\\"name\\\":\\\"t2\\\",\\\"rights\\\":[{\\\"type\\\":\\\"employee\\\",\\\"rightsId\\\":\\\"u1\\\"}]}]";
		// The map is built from userId, and filtering also reaches buttons nested in templates.
		// For u2, t1 keeps y but loses x (none), and t2 (employee u1) is dropped entirely.
		postJson("/rights/filterRights", "{\"userId\":\"u2\",\"dialogsButtons\":\"" + buttons + "\",\"rightsList\":\"" + templates + "\"}")
				.andExpect(jsonPath("$.data.permissionsMap.EMPLOYEE[0]").value("u2"))
				.andExpect(jsonPath("$.data.dialogsButtons").value("[{\"key\":\"add\"}]"))
				.andExpect(jsonPath("$.data.rightsList").value("[{\"name\":\"t1\",\"buttons\":[{\"key\":\"y\"}]}]"));
		// For u1, t2 survives. An empty "[]" button list leaves dialogsButtons absent from the
		// result.
		postJson("/rights/filterRights", "{\"userId\":\"u1\",\"dialogsButtons\":\"[]\",\"rightsList\":\"" + templates + "\"}")
				.andExpect(jsonPath("$.data.dialogsButtons").doesNotExist())
				.andExpect(jsonPath("$.data.rightsList").value("[{\"name\":\"t1\",\"buttons\":[{\"key\":\"y\"}]},{\"name\":\"t2\",\"rights\":[{\"type\":\"employee\",\"rightsId\":\"u1\"}]}]"));
	}
}
