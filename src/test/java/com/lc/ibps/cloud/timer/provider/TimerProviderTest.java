/*
 * Drives the timer service's job, trigger, run-log and scheduler endpoints through MockMvc against
 * a full Spring Boot context, with assertions read from the JSON bodies and from the job log
 * table. Before each test it clears the Quartz scheduler, empties the job log and user tables, and
 * seeds one super-user account, admin. It then starts a local HttpServer on a free port for URL
 * jobs to call. The server records what each path receives in `received` and answers success only
 * for paths ending in /ok. Runs are started through /job/execute and awaited by polling
 * IBPS_JOB_LOG, and the server is stopped after each test.
 */
package com.lc.ibps.cloud.timer.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;
import com.sun.net.httpserver.HttpServer;

/**
 * 定时任务、定时计划、执行日志、调度中心与调用地址的任务，经 HTTP 接口
 */
@SpringBootTest
@AutoConfigureMockMvc
class TimerProviderTest {

	/**
	 * Job class behind every job the tests schedule; the tests put the address it calls in the
	 * service-url entry of its job data map.
	 */
	private static final String URL_JOB = "com.lc.ibps.cloud.timer.job.RevokeServiceJob";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Cleared before each test so jobs and triggers created by one test never appear in another's
	 * queries.
	 */
	@Autowired
	private Scheduler scheduler;
	/**
	 * Lets a test push a property source in front of the others and remove it again in a finally
	 * block.
	 */
	@Autowired
	private ConfigurableEnvironment environment;

	/** 本机的小 HTTP 服务：/ok 答成功，其他路径答失败；记下每个路径收到的请求头与请求体 */
	private HttpServer server;
	/**
	 * Keyed by request path, each value is "token|quartz_job|body". It is written on the server's
	 * thread and read on the test thread, hence the concurrent map. Under JUnit's default
	 * per-method lifecycle every test gets a fresh instance, and with it an empty map.
	 */
	private final Map<String, String> received = new ConcurrentHashMap<String, String>();

	@BeforeEach
	void clean() throws Exception {
		// Removes all jobs, triggers and calendars from the scheduler store before the tables are
		// reset.
		scheduler.clear();
		jdbcTemplate.update("DELETE FROM IBPS_JOB_LOG");
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_USER");
		// The single user row; its account is what the URL job's token header carries. The last
		// test deletes it to make the token lookup fail.
		jdbcTemplate.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u1', 'admin', 'Y')");
		// Port 0 lets the OS pick a free port, which url() and the relative-address test read back
		// from getAddress().
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// A missing header comes back from getFirst as null and is concatenated as the text
			// "null". For the job named good this yields "admin|good|access_token=admin".
			received.put(path, exchange.getRequestHeaders().getFirst("X-Authorization-access-token") + "|"
					+ exchange.getRequestHeaders().getFirst("quartz_job") + "|"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Both "/ok" and "/api/ok" get the success body. Any other path, such as "/fail", gets
			// state 604001 with a cause, still under HTTP 200, so a remote failure is visible only
			// in the JSON.
			byte[] body = ("/ok".equals(path) || path.endsWith("/ok") ? "{\"state\":200,\"success\":true}" : "{\"state\":604001,\"cause\":\"远端失败\"}")
					.getBytes(StandardCharsets.UTF_8);
			// The length must match the bytes written; closing the stream in try-with-resources
			// ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@AfterEach
	void stopServer() {
		// Stops at once with no grace delay, so the port is released before the next test starts a
		// new server.
		server.stop(0);
	}

	private String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/**
	 * The endpoints report rule violations in the body's state field under HTTP 200, so the status
	 * check here passes for error answers too, and tests add $.state or $.message matchers.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
	}

	private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andExpect(status().isOk());
	}

	/**
	 * Splices the values into JSON without escaping, so names must not contain quotes, and dataMap
	 * must already be a JSON object; job("a1","url",URL_JOB,"{}") gives
	 * {"jobName":"a1","group":"url","jobClass":"…","jobDataMap":{}}.
	 */
	private String job(String name, String group, String jobClass, String dataMap) {
		return "{\"jobName\":\"" + name + "\",\"group\":\"" + group + "\",\"jobClass\":\"" + jobClass + "\",\"jobDataMap\":" + dataMap + "}";
	}

	/**
	 * Creates a job in group url and fails the test at once unless the create answers success.
	 */
	private void createUrlJob(String name, String serviceUrl) throws Exception {
		postJson("/job/create", job(name, "url", URL_JOB, "{\"service-url\":\"" + serviceUrl + "\"}")).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
	}

	/**
	 * 立即执行任务并等到它的执行日志，返回日志的状态与内容
	 */
	private Map<String, Object> runAndWait(String name, String group) throws Exception {
		// The execute call only queues the run, so the log row appears later on a scheduler
		// thread.
		perform(post("/job/execute").param("jobName", name).param("group", group)).andExpect(jsonPath("$.message").value("执行定时任务成功"));
		// Polls up to 200 times at 50 ms, about 10 seconds in all, before failing with an
		// AssertionError.
		for (int i = 0; i < 200; i++) {
			// Returns the first row for the name, which relies on each test running a given job
			// name at most once.
			List<Map<String, Object>> rows = jdbcTemplate.queryForList("SELECT STATE_, CONTENT_ FROM IBPS_JOB_LOG WHERE JOB_NAME_ = ?", name);
			if (!rows.isEmpty()) {
				return rows.get(0);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("任务 " + name + " 没有执行日志");
	}

	@Test
	void jobsAreCreatedQueriedUpdatedRunAndRemoved() throws Exception {
		createUrlJob("a1", url("/ok"));
		createUrlJob("a2", url("/ok"));
		// b1 is in group other and has no service-url, so it is only queried and updated, never
		// run.
		postJson("/job/create", job("b1", "other", URL_JOB, "{\"connect-timeout\":3000}")).andExpect(jsonPath("$.message").value("创建定时任务成功"));

		// Page 2 of size 2 over three jobs holds the third job. Expecting a2 there means the
		// listing orders b1 (group other) ahead of a1 and a2 (group url).
		postJson("/job/query", "{\"pageNo\":2,\"limit\":2}")
				.andExpect(jsonPath("$.data.dataResult[*].jobName", contains("a2")))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(3));
		// The name filter "a" matches both a1 and a2, while the url group filter keeps b1 out.
		perform(post("/job/query").param("jobName", "a").param("group", "url").contentType(MediaType.APPLICATION_JSON).content("{}"))
				.andExpect(jsonPath("$.data.dataResult[*].jobName", contains("a1", "a2")));
		// Distinct group names come back in alphabetical order.
		perform(get("/job/groups")).andExpect(jsonPath("$.data", contains("other", "url")));

		// Update replaces the description and the whole job data map, which the get below reads
		// back.
		postJson("/job/update", "{\"jobName\":\"b1\",\"group\":\"other\",\"jobClass\":\"" + URL_JOB + "\",\"description\":\"改\",\"jobDataMap\":{\"k\":\"v\"}}")
				.andExpect(jsonPath("$.message").value("更新定时任务成功"));
		perform(get("/job/get").param("jobName", "b1").param("group", "other"))
				.andExpect(jsonPath("$.data.description").value("改"))
				.andExpect(jsonPath("$.data.jobDataMap.k").value("v"))
				.andExpect(jsonPath("$.data.jobClass").value(URL_JOB));

		// a1 targets /ok, so its run is logged as success.
		assertEquals("success", runAndWait("a1", "url").get("STATE_"));

		// Job names and groups pair by position: a1 with url, b1 with other.
		perform(post("/job/remove").param("jobNames", "a1", "b1").param("groups", "url", "other")).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		postJson("/job/query", "{}").andExpect(jsonPath("$.data.dataResult[*].jobName", contains("a2")));
	}

	@Test
	void jobRulesAnswerErrorBodies() throws Exception {
		createUrlJob("a1", url("/ok"));
		// Creating a job whose name and group already exist is refused with the exist-update state
		// rather than overwriting it.
		postJson("/job/create", job("a1", "url", URL_JOB, "{}")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER_EXIST_UPDATE.getCode()));
		postJson("/job/update", job("none", "url", URL_JOB, "{}")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER_NOT_EXIST.getCode()));
		// A class that loads but is not a job class is refused with the general timer error.
		postJson("/job/create", job("s", "url", "java.lang.String", "{}")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()));
		perform(post("/job/execute").param("jobName", "none").param("group", "url"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()))
				.andExpect(jsonPath("$.cause", containsString("does not exist")));

		// validClass distinguishes three cases: a job class, a loadable non-job class (success
		// state with a failure message), and a class that cannot be loaded (timer error state).
		perform(get("/job/validClass").param("jobClass", URL_JOB)).andExpect(jsonPath("$.message").value("验证类成功"));
		perform(get("/job/validClass").param("jobClass", "java.lang.String")).andExpect(jsonPath("$.message").value("验证类失败，该类不是定时任务类"));
		perform(get("/job/validClass").param("jobClass", "no.such.Job")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()));
	}

	@Test
	void jobAndTriggerAreSavedInOneCall() throws Exception {
		// The cron expression travels inside the job data map; the trigger is named after the job.
		String nightly = job("nightly", "batch", URL_JOB, "{\"cron\":\"0 30 2 * * ?\",\"service-url\":\"/x\"}");
		postJson("/job/saveJobAndTrigger", nightly).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		// A second save with another cron replaces the existing trigger's expression instead of
		// failing as a duplicate.
		postJson("/job/saveJobAndTrigger", nightly.replace("0 30 2", "0 45 2")).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		perform(post("/trigger/query").param("group", "batch").contentType(MediaType.APPLICATION_JSON).content("{}"))
				.andExpect(jsonPath("$.data.dataResult[*].triggerName", contains("nightly")))
				.andExpect(jsonPath("$.data.dataResult[0].cronExpression").value("0 45 2 * * ?"));
		// Without a cron the call fails, and the query below shows no job named nocron was left
		// behind.
		postJson("/job/saveJobAndTrigger", job("nocron", "batch", URL_JOB, "{}"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()));
		postJson("/job/query", "{}").andExpect(jsonPath("$.data.dataResult[*].jobName", contains("nightly")));
	}

	@Test
	void triggersAreSavedQueriedStoppedStartedAndRemoved() throws Exception {
		createUrlJob("a1", url("/ok"));
		// Here jobDataMap is a JSON string inside the JSON body, hence the doubled escaping.
		perform(post("/trigger/save").param("jobName", "a1").param("group", "url").param("triggerName", "daily")
				.contentType(MediaType.APPLICATION_JSON).content("{\"cron\":\"0 0 3 * * ?\",\"jobDataMap\":\"{\\\"note\\\":\\\"每日\\\"}\"}"))
				.andExpect(jsonPath("$.message").value("保存定时计划成功"));
		perform(post("/trigger/save").param("jobName", "a1").param("group", "url").param("triggerName", "hourly")
				.contentType(MediaType.APPLICATION_JSON).content("{\"cron\":\"0 0 * * * ?\"}"));

		// The returned data map holds the given note plus a tenantId key added by the service; a
		// freshly saved trigger is WAITING.
		perform(post("/trigger/query").param("jobName", "a1").contentType(MediaType.APPLICATION_JSON).content("{}"))
				.andExpect(jsonPath("$.data.dataResult[*].triggerName", contains("daily", "hourly")))
				.andExpect(jsonPath("$.data.dataResult[0].jobDataMap.note").value("每日"))
				.andExpect(jsonPath("$.data.dataResult[0].jobDataMap", hasKey("tenantId")))
				.andExpect(jsonPath("$.data.dataResult[0].state").value("WAITING"));

		perform(post("/trigger/stop").param("triggerName", "daily").param("group", "url")).andExpect(jsonPath("$.message").value("停止定时计划成功"));
		// With limit 1 only daily comes back, so daily sorts before hourly, while the total still
		// counts both.
		postJson("/trigger/query", "{\"limit\":1}").andExpect(jsonPath("$.data.dataResult[0].state").value("PAUSED"))
				.andExpect(jsonPath("$.data.pageResult.totalCount").value(2));
		perform(post("/trigger/start").param("triggerName", "daily").param("group", "url")).andExpect(jsonPath("$.message").value("启动定时计划成功"));
		postJson("/trigger/query", "{\"limit\":1}").andExpect(jsonPath("$.data.dataResult[0].state").value("WAITING"));

		// Names and groups pair by position, as in job removal.
		perform(post("/trigger/remove").param("triggerNames", "daily").param("groups", "url")).andExpect(jsonPath("$.message").value("删除定时计划成功"));
		postJson("/trigger/query", "{}").andExpect(jsonPath("$.data.dataResult[*].triggerName", contains("hourly")));
	}

	@Test
	void triggerRulesAnswerErrorBodies() throws Exception {
		createUrlJob("a1", url("/ok"));
		String cron = "{\"cron\":\"0 0 3 * * ?\"}";
		perform(post("/trigger/save").param("jobName", "a1").param("group", "url").param("triggerName", "t").contentType(MediaType.APPLICATION_JSON).content(cron));
		// Trigger names must be unique within a group even across different jobs: "t" under job
		// other clashes with "t" under a1.
		perform(post("/trigger/save").param("jobName", "other").param("group", "url").param("triggerName", "t").contentType(MediaType.APPLICATION_JSON).content(cron))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER_EXIST.getCode()))
				.andExpect(jsonPath("$.cause").value("定时计划已存在"));
		perform(post("/trigger/save").param("jobName", "a1").param("group", "url").param("triggerName", "bad")
				.contentType(MediaType.APPLICATION_JSON).content("{\"cron\":\"not a cron\"}"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()))
				.andExpect(jsonPath("$.cause", containsString("is invalid")));
		perform(post("/trigger/save").param("jobName", "ghost").param("group", "url").param("triggerName", "g").contentType(MediaType.APPLICATION_JSON).content(cron))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()));
		// A jobDataMap string that is not JSON gives the generic error state, not the timer one.
		perform(post("/trigger/save").param("jobName", "a1").param("group", "url").param("triggerName", "j")
				.contentType(MediaType.APPLICATION_JSON).content("{\"cron\":\"0 0 3 * * ?\",\"jobDataMap\":\"not json\"}"))
				.andExpect(jsonPath("$.state").value(StateEnum.ERROR.getCode()));
		// Of the attempts, only the first "t" was stored.
		postJson("/trigger/query", "{}").andExpect(jsonPath("$.data.dataResult[*].triggerName", contains("t")));
	}

	@Test
	void everyRunIsLoggedAndLogsAreSavedQueriedReadAndRemoved() throws Exception {
		createUrlJob("good", url("/ok"));
		createUrlJob("fails", url("/fail"));
		runAndWait("good", "url");
		runAndWait("fails", "url");
		// Logs can also be saved directly, without any job run.
		postJson("/job/log/save", "{\"jobName\":\"manual\",\"trigName\":\"t1\",\"group\":\"g\",\"state\":\"success\",\"runTime\":5,\"content\":\"手工\"}")
				.andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));

		// Filters on STATE_ equal to success and sorts by JOB_NAME_. This returns good and manual,
		// while fails is left out by its failure state.
		postJson("/job/log/query", "{\"parameters\":[{\"key\":\"Q^STATE_^S\",\"value\":\"success\"}],\"sorts\":[{\"field\":\"JOB_NAME_\",\"order\":\"asc\"}]}")
				.andExpect(jsonPath("$.data.dataResult[*].jobName", contains("good", "manual")));
		// A run-produced log has group, trigger name and end time filled in, unlike the hand-saved
		// one.
		String fails = postJson("/job/log/query", "{\"parameters\":[{\"key\":\"Q^JOB_NAME_^S\",\"value\":\"fails\"}]}")
				.andExpect(jsonPath("$.data.dataResult[0].state").value("failure"))
				.andExpect(jsonPath("$.data.dataResult[0].group").value("url"))
				.andExpect(jsonPath("$.data.dataResult[0].trigName").isNotEmpty())
				.andExpect(jsonPath("$.data.dataResult[0].endTime").isNotEmpty())
				.andReturn().getResponse().getContentAsString();
		String id = JsonPath.read(fails, "$.data.dataResult[0].id");
		perform(get("/job/log/get").param("id", id)).andExpect(jsonPath("$.data.content", containsString("远端失败")));

		perform(post("/job/log/remove").param("ids", id)).andExpect(jsonPath("$.message").value("删除定时计划日志成功"));
		// Three logs were saved (good, fails, manual) and one removed, leaving two.
		postJson("/job/log/query", "{}").andExpect(jsonPath("$.data.dataResult", hasSize(2)));
	}

	@Test
	@DirtiesContext(methodMode = DirtiesContext.MethodMode.AFTER_METHOD)
	void schedulerReportsItsStateAndCannotStartAfterStop() throws Exception {
		perform(get("/scheduler/status")).andExpect(jsonPath("$.variables.isStarted").value(true)).andExpect(jsonPath("$.variables.isShutdown").value(false));
		// Starting an already started scheduler still answers success.
		perform(post("/scheduler/start")).andExpect(jsonPath("$.message").value("启动调度中心成功"));
		perform(post("/scheduler/stop")).andExpect(jsonPath("$.state").value(StateEnum.SUCCESS.getCode()));
		perform(get("/scheduler/status")).andExpect(jsonPath("$.variables.isShutdown").value(true));
		// After shutdown, start answers the timer error state.
		perform(post("/scheduler/start")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_TIMER.getCode()));
	}

	@Test
	void urlJobPostsWithTheTokenAndFailsOnEmptyUrlOrRemoteError() throws Exception {
		createUrlJob("good", url("/ok"));
		assertEquals("success", runAndWait("good", "url").get("STATE_"));
		// The call carries the account in the token header, the job name in the quartz_job header,
		// and "access_token=admin" as the body.
		assertEquals("admin|good|access_token=admin", received.get("/ok"));

		createUrlJob("remote", url("/fail"));
		Map<String, Object> remote = runAndWait("remote", "url");
		assertEquals("failure", remote.get("STATE_"));
		assertEquals(true, remote.get("CONTENT_").toString().contains("远端失败"));

		// No service-url is given; the create still succeeds, and the run's log content names the
		// empty-address error.
		postJson("/job/create", job("empty", "url", URL_JOB, "{}"));
		assertEquals(true, runAndWait("empty", "url").get("CONTENT_").toString().contains(StateEnum.ERROR_SERVICE_URL_EMPTY.getText()));
	}

	@Test
	void relativeUrlGoesToThisServiceAndTheTokenNeedsAKnownAccount() throws Exception {
		// 相对地址的前缀取本服务端口：此处以本机小服务的端口充当
		MapPropertySource port = new MapPropertySource("port", Collections.singletonMap("local.server.port", server.getAddress().getPort()));
		environment.getPropertySources().addFirst(port);
		try {
			createUrlJob("relative", "/api/ok");
			assertEquals("success", runAndWait("relative", "url").get("STATE_"));
			assertEquals("admin|relative|access_token=admin", received.get("/api/ok"));
		} finally {
			// Removed in finally so a failed assertion cannot leave the port override for other
			// tests.
			environment.getPropertySources().remove("port");
		}

		// With no user rows no token can be obtained, so the run's log content carries the
		// empty-token state text.
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_USER");
		createUrlJob("notoken", url("/ok"));
		assertEquals(true, runAndWait("notoken", "url").get("CONTENT_").toString().contains(StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getText()));
	}
}
