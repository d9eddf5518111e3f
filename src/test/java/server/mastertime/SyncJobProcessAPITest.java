/*
 * Runs the sync worker thread end to end against a local HTTP job server and checks what it
 * stores. Each test gets a fresh temporary folder, a server seeded with two jobs for two device
 * hosts, and a SQLite database in that folder. The start helper builds a worker from settings that
 * name the server's port and a company, then starts its thread. Tests then wait on the thread and
 * read the stored jobs back by company and device host. The last test calls the API client
 * directly to check token refresh and rejection.
 */
package server.mastertime;

import static org.junit.Assert.*;
import static server.TestJobs.*;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.SyncJobInfoObj;
import server.mastertime.util.APIMasterTime;

public class SyncJobProcessAPITest {
	private Path folder;
	private HttpServer api;
	private SQLiteManager sqLite;

	@Before
	public void setUp() throws Exception {
		// A separate folder per test keeps settings and the database from one test out of the
		// next.
		folder = Files.createTempDirectory("sync");
		// There is one job per device host: the first has a request body and the second an empty
		// one, so both cases are stored.
		api = startApi(folder, job("a-1", "get_employee", "127.0.0.11", "{\"employee_code\":\"7\"}"),
				job("b-1", "get_device_info", "127.0.0.12", ""));
		sqLite = new SQLiteManager(folder.resolve("test.db").toString());
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server at once, freeing it before the next test starts a new
		// one.
		api.stop(0);
	}

	/**
	 * The worker runs on its own thread after start(), so every caller must join it or stop it.
	 */
	private SyncJobProcessAPI start(String company) throws Exception {
		FileIOManager fileIO = new FileIOManager(settings(folder, api, company, ""));
		SyncJobProcessAPI sync = new SyncJobProcessAPI(new GuiCenter(), fileIO, fileIO.getServerConfigInfo(), sqLite);
		sync.start();
		return sync;
	}

	@Test
	public void storesAndConfirmsTheJobsOfEachDevice() throws Exception {
		SyncJobProcessAPI sync = start(COMPANY);
		// Polls at most 100 times at 100 ms, about 10 s, until the second host's job is stored,
		// instead of sleeping for a fixed time.
		for (int i = 0; i < 100 && sqLite.selectSyncJobInfoByDevice(COMPANY, "127.0.0.12", false) == null; i++) {
			Thread.sleep(100);
		}
		// After setDone(false) the thread is expected to end; join with a timeout makes a hung
		// worker fail the assert instead of blocking the run.
		sync.setDone(false);
		sync.join(5000);
		assertFalse(sync.isAlive());

		SyncJobInfoObj first = sqLite.selectSyncJobInfoByDevice(COMPANY, "127.0.0.11", false);
		assertEquals("a-1", first.getSync_job_uuid());
		// The stored sync code is the job's action with "hanvon_vf1000_" in front, e.g.
		// "get_employee" becomes "hanvon_vf1000_get_employee".
		assertEquals("hanvon_vf1000_get_employee", first.getSync_code());
		assertEquals("{\"employee_code\":\"7\"}", first.getData_request());
		assertTrue(first.isIs_confirm_job());
		SyncJobInfoObj second = sqLite.selectSyncJobInfoByDevice(COMPANY, "127.0.0.12", false);
		assertEquals("hanvon_vf1000_get_device_info", second.getSync_code());
		assertTrue(second.isIs_confirm_job());

		// A second client asks the server itself; empty data for model "vf1000" shows both jobs
		// were confirmed there too.
		APIMasterTime client = new APIMasterTime("localhost:" + api.getAddress().getPort(), true);
		assertTrue(client.getLoginSoftware3rdPartyByUUID(COMPANY));
		assertEquals("{\"data\":[]}", client.getListHardwareSyncJob(client.getAccessToken(), COMPANY, "vf1000", false, false, 20));
	}

	@Test
	public void unknownCompanyStoresNothingAndEnds() throws Exception {
		// Login for this company fails, so the worker must end on its own without setDone and
		// store nothing under either company.
		SyncJobProcessAPI sync = start("other-company");
		sync.join(5000);
		assertFalse(sync.isAlive());
		assertNull(sqLite.selectSyncJobInfoByDevice("other-company", "127.0.0.11", false));
		assertNull(sqLite.selectSyncJobInfoByDevice(COMPANY, "127.0.0.11", false));
	}

	@Test
	public void tokensAreRefreshedOnceAndRejectedWhenWrong() {
		APIMasterTime client = new APIMasterTime("localhost:" + api.getAddress().getPort(), true);
		assertTrue(client.getLoginSoftware3rdPartyByUUID(COMPANY));
		String refreshToken = client.getRefreshToken();
		assertTrue(client.getAccessToken(refreshToken));
		// A refresh token works once; a second use fails.
		assertFalse(client.getAccessToken(refreshToken));
		// A wrong access token comes back as a string starting with "401 " that mentions the
		// access token, not as an exception.
		assertTrue(client.getListHardwareSyncJob("wrong", COMPANY, "vf1000", false, false, 20).matches("401 .*access token.*"));
	}
}
