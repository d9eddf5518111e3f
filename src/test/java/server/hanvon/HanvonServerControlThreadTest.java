/*
 * Tests one device worker against its device by storing fifteen jobs for one host in a new SQLite
 * file, as the job API worker stores them. The worker is started and the test waits until no
 * unanswered job is left. Each test then reads a stored answer straight from the file. Jobs run in
 * insertion order, so later jobs see the effects of earlier ones. For example, info-2 follows the
 * clock set by "time", get follows set, and delete-again follows delete.
 */
package server.hanvon;

import static org.junit.Assert.*;
import static server.TestJobs.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.SyncJobInfoObj;
import server.mastertime.obj.SyncJobMasterTimeObj;

/** One worker runs every device job, stored as SyncJobProcessAPI stores them, in this order. */
public class HanvonServerControlThreadTest {
	private static final String HOST = "127.0.0.31";
	/**
	 * The valid employee that "set" stores. get, list, last and delete then expect code 1345 with
	 * this data.
	 */
	private static final String EMPLOYEE = "{'employee_code':'1345','name':'Somchai','user_type':1,'identify_mode':2,"
			+ "'capture_jpeg_base64':'/9j/4AA=','card_serial_number':'0012','last_update_utc':'2023-06-01T09:15:05.0900264+00:00'}";
	private static Path folder;
	private static HanvonServerControlThread worker;

	@BeforeClass
	public static void runJobs() throws Exception {
		folder = Files.createTempDirectory("device");
		SQLiteManager sqLite = new SQLiteManager(folder.resolve("test.db").toString());
		// The order matters: the worker takes the oldest unanswered row first, so each job sees
		// the device as the jobs before it left it.
		String[][] jobs = { { "info-1", "get_device_info", "" }, { "time", "set_datetime", "" }, { "info-2", "get_device_info", "" },
				{ "set-info", "set_device_info", "" }, { "set", "set_employee", EMPLOYEE },
				{ "no-id", "set_employee", employee("employee_code", "") }, { "no-name", "set_employee", employee("name", "") },
				{ "no-jpg", "set_employee", employee("capture_jpeg_base64", "") },
				{ "bad-utc", "set_employee", employee("last_update_utc", "yesterday") }, { "get", "get_employee", "{'employee_code':'1345'}" },
				{ "get-unknown", "get_employee", "{'employee_code':'999'}" }, { "list", "get_employee_list", "" },
				{ "last", "get_last_update", "" }, { "delete", "delete_employee", "{'employee_code':'1345'}" },
				{ "delete-again", "delete_employee", "{'employee_code':'1345'}" } };
		for (String[] job : jobs) {
			SyncJobInfoObj syncJobInfo = JSON.parseObject(job(job[0], job[1], HOST, job[2]), SyncJobMasterTimeObj.class).getSyncJobInfo();
			// Marked confirmed, as the job API worker stores a job after its confirm.
			syncJobInfo.setIs_confirm_job(true);
			assertTrue(sqLite.insertSyncJobInfo(syncJobInfo));
		}
		Path settings = folder.resolve("device.properties");
		// Only the port is set; the other settings keep their defaults.
		Files.writeString(settings, "hanvon_port=9922\n");
		worker = new HanvonServerControlThread(new GuiCenter(), new FileIOManager(settings.toString()), COMPANY, HOST, sqLite);
		worker.start();
		// Waits for up to 600 × 100 ms = 60 s until no job of this host is left unanswered.
		for (int i = 0; i < 600 && sqLite.selectSyncJobInfoByDevice(COMPANY, HOST, false) != null; i++) {
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		// setDone(false) is the stop request that the window also sends. The join waits up to 5 s
		// so the worker is not left running into the next test class.
		worker.setDone(false);
		worker.join(5000);
	}

	private static String employee(String field, String value) {
		// Gives a rejected employee code 2 instead of 1345, then blanks or spoils the one named
		// field, so each invalid job fails on exactly one check.
		return JSON.parseObject(EMPLOYEE.replace("1345", "2")).fluentPut(field, value).toJSONString();
	}

	/** response_json of the job, after "success:" or "fail:". */
	private static String answer(String uuid) throws Exception {
		// A separate connection reads the file directly; only rows marked answered match.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("test.db"));
				PreparedStatement ps = connection.prepareStatement("SELECT is_response_success, response_json FROM"
						+ " sync_job_info WHERE is_response_job = 1 AND sync_job_uuid = ?")) {
			ps.setString(1, uuid);
			ResultSet rs = ps.executeQuery();
			assertTrue(uuid + " answered", rs.next());
			// Prefixes "success:" (8 characters) or "fail:" (5 characters), which callers strip
			// with substring(8) or substring(5).
			return (rs.getBoolean(1) ? "success:" : "fail:") + rs.getString(2);
		}
	}

	private static JSONObject message(String uuid) throws Exception {
		String answer = answer(uuid);
		assertTrue(answer, answer.startsWith("fail:"));
		return JSON.parseObject(answer.substring(5));
	}

	@Test
	public void deviceInfoAndDatetime() throws Exception {
		// The device clock before the set_datetime job has run.
		assertTrue(answer("info-1").contains("\"host\":\"" + HOST + "\",\"datetime\":\"2000-01-01"));
		assertEquals("success:", answer("time"));
		JSONObject info = JSON.parseObject(answer("info-2").substring(8));
		long clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getString("datetime")).getTime();
		// After set_datetime the device clock must be within 120000 ms, two minutes, of this
		// machine's clock.
		assertTrue(Math.abs(System.currentTimeMillis() - clock) < 120000);
	}

	@Test
	public void setDeviceInfoWaitsOut() throws Exception {
		// set_device_info is expected to fail with a "Wait Timeout" message.
		assertEquals("Wait Timeout", message("set-info").getString("message"));
	}

	@Test
	public void setEmployeeRejectsInvalidData() throws Exception {
		assertEquals("Success", JSON.parseObject(answer("set").substring(8)).getString("message"));
		String[][] rejected = { { "no-id", "ID is null." }, { "no-name", "Name is null." }, { "no-jpg", "Capture JPG is null." },
				{ "bad-utc", "Last Update UTC Exception." } };
		for (String[] job : rejected) {
			JSONObject message = message(job[0]);
			assertEquals("Invalid data", message.getString("message"));
			// The description ends with the reason the worker gives for rejecting the request
			// data.
			assertTrue(message.getString("description").endsWith("request_json.data:" + job[1]));
		}
	}

	@Test
	public void getEmployee() throws Exception {
		JSONObject employee = JSON.parseObject(answer("get").substring(8));
		assertEquals("Somchai", employee.getString("name"));
		assertEquals(1, employee.getIntValue("user_type"));
		// The stored fraction .0900264 comes back as .0000000 because the device time passes
		// through whole seconds.
		assertEquals("2023-06-01T09:15:05.0000000+00:00", employee.getString("last_update_utc"));
		assertEquals("Employee 999 not found", message("get-unknown").getString("message"));
	}

	@Test
	public void employeeListAndLastUpdateHoldOnlyTheStoredEmployee() throws Exception {
		// Both jobs answer with the same list, which holds only employee 1345: none of the
		// rejected employees was stored.
		String list = "success:[{\"employee_code\":\"1345\",\"last_update_utc\":\"2023-06-01T09:15:05.0000000+00:00\"}]";
		assertEquals(list, answer("list"));
		assertEquals(list, answer("last"));
	}

	@Test
	public void deleteEmployee() throws Exception {
		assertTrue(answer("delete").startsWith("success:"));
		// A second delete of the same employee fails because the first removed it.
		assertEquals("Employee 1345 not found", message("delete-again").getString("message"));
	}
}
