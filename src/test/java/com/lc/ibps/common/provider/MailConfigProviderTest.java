/*
 * Tests per-user mail settings over HTTP, plus a connection-test endpoint aimed at an in-process
 * GreenMail server. The caller is identified by the X-Authorization-access-token header, which is
 * matched against user accounts seeded before each test. Queries, reads, updates and removals are
 * limited to the caller's own settings. The mail server starts once for the whole class on dynamic
 * ports and is stopped after all tests, and settings builds request bodies from the ports it
 * reports at run time.
 */
package com.lc.ibps.common.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 外部邮件用户设置，经 HTTP 接口；连接测试连本机的 GreenMail
 */
@SpringBootTest
@AutoConfigureMockMvc
class MailConfigProviderTest {

	private static GreenMail greenMail;

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeAll
	static void startMailServer() {
		// Dynamic ports keep SMTP, POP3 and IMAP from clashing with anything already listening on
		// the machine. setUser creates the login that the connection tests authenticate against.
		greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
		greenMail.start();
		greenMail.setUser("mailer@localhost", "mailer@localhost", "secret");
	}

	@AfterAll
	static void stopMailServer() {
		greenMail.stop();
	}

	@BeforeEach
	void clean() {
		jdbcTemplate.update("DELETE FROM IBPS_MAIL_CONFIG");
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_USER");
		// Reseeds two accounts for every test: admin as super user u1 and tom as ordinary user u2.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y'), ('u2', 'tom', 'N')");
	}

	/**
	 * Sends a JSON POST as the given account and fails the test unless the status is 200.
	 */
	private ResultActions postJson(String path, String account, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).header("X-Authorization-access-token", account).content(json))
				.andExpect(status().isOk());
	}

	/**
	 * Builds a complete settings body; both ports are written as bare JSON numbers.
	 */
	private String settings(int smtpPort, String password, String protocol, int receivePort) {
		return "{\"mailAddress\":\"mailer@localhost\",\"mailPass\":\"" + password + "\",\"smtpHost\":\"localhost\",\"smtpPort\":" + smtpPort
				+ ",\"protocol\":\"" + protocol + "\",\"receiveHost\":\"localhost\",\"receivePort\":" + receivePort + "}";
	}

	@Test
	void settingsAreKeptPerCaller() throws Exception {
		postJson("/mail/config/save", "admin", "{\"mailAddress\":\"a@localhost\",\"smtpHost\":\"localhost\"}")
				.andExpect(jsonPath("$.variables.id").isNotEmpty());
		postJson("/mail/config/save", "admin", "{\"mailAddress\":\"b@localhost\",\"smtpHost\":\"localhost\",\"smtpPort\":25}");
		postJson("/mail/config/save", "tom", "{\"mailAddress\":\"tom@localhost\",\"smtpHost\":\"localhost\"}");
		// A setting without smtpHost gets the mail-config error state, with a cause naming the
		// SMTP_HOST_ column.
		postJson("/mail/config/save", "admin", "{\"mailAddress\":\"c@localhost\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_MAIL_CONFIG.getCode()))
				.andExpect(jsonPath("$.cause", containsString("SMTP_HOST_")));

		String query = "{\"sorts\":[{\"field\":\"MAIL_ADDRESS_\",\"order\":\"asc\"}]}";
		// admin sees only its own two rows even though it is a super user, tom sees just its own
		// row, and an unknown account sees nothing.
		postJson("/mail/config/query", "admin", query).andExpect(jsonPath("$.data.dataResult[*].mailAddress", contains("a@localhost", "b@localhost")));
		postJson("/mail/config/query", "tom", query).andExpect(jsonPath("$.data.dataResult[*].userId", contains("u2")));
		postJson("/mail/config/query", "nobody", query).andExpect(jsonPath("$.data.pageResult.totalCount").value(0));

		// The N code compares SMTP_PORT_ to 25, which matches only the admin row saved with that
		// port.
		String id = JsonPath.read(postJson("/mail/config/query", "admin", "{\"parameters\":[{\"key\":\"Q^SMTP_PORT_^N\",\"value\":\"25\"}]}")
				.andReturn().getResponse().getContentAsString(), "$.data.dataResult[0].id");
		// 别人的设置既看不到，也改不了、删不掉
		mvc.perform(get("/mail/config/get").header("X-Authorization-access-token", "tom").param("mailConfigId", id)).andExpect(jsonPath("$.data").isEmpty());
		// Updating another user's row answers object-does-not-exist, the same state the remove
		// below gets, so the row is neither changed nor removed.
		postJson("/mail/config/save", "tom", "{\"id\":\"" + id + "\",\"mailAddress\":\"tom@localhost\",\"smtpHost\":\"localhost\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode()));
		mvc.perform(post("/mail/config/remove").header("X-Authorization-access-token", "tom").param("mailConfigIds", id))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_SYSTEM_OBJECT_DOES_NOT_EXIST.getCode()));
		mvc.perform(get("/mail/config/get").header("X-Authorization-access-token", "admin").param("mailConfigId", id))
				.andExpect(jsonPath("$.data.mailAddress").value("b@localhost"));
		mvc.perform(post("/mail/config/remove").header("X-Authorization-access-token", "admin").param("mailConfigIds", id))
				.andExpect(jsonPath("$.message").value("删除外部邮件用户设置成功"));
		postJson("/mail/config/query", "admin", query).andExpect(jsonPath("$.data.dataResult[*].mailAddress", contains("a@localhost")));
	}

	@Test
	void connectionTestLogsInToTheNamedServers() throws Exception {
		// The SMTP port is read from the running server because it is assigned dynamically.
		int smtp = greenMail.getSmtp().getPort();
		postJson("/mail/config/test", "admin", settings(smtp, "secret", "pop3", greenMail.getPop3().getPort()))
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()))
				.andExpect(jsonPath("$.message").value("连接服务器成功"));
		postJson("/mail/config/test", "admin", settings(smtp, "secret", "imap", greenMail.getImap().getPort()))
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));

		int closed;
		// Binding to port 0 obtains a free port; closing the socket leaves nothing listening on
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// A dead SMTP port fails with the mail-config error state, and the cause carries that port
		// number.
		postJson("/mail/config/test", "admin", settings(closed, "secret", "pop3", greenMail.getPop3().getPort()))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_MAIL_CONFIG.getCode()))
				.andExpect(jsonPath("$.cause", containsString(String.valueOf(closed))));
		// A wrong password fails at the IMAP login, and a dead receive port fails as well, both
		// with the mail-config error state.
		postJson("/mail/config/test", "admin", settings(smtp, "wrong", "imap", greenMail.getImap().getPort()))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_MAIL_CONFIG.getCode()));
		postJson("/mail/config/test", "admin", settings(smtp, "secret", "imap", closed))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_MAIL_CONFIG.getCode()));
	}
}
