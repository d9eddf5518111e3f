/*
 * Runs the whole program end to end against a job API replacement. It waits for one device job to
 * be answered, then closes the window and checks that every worker thread has ended and the window
 * has been disposed.
 */
package server;

import static org.junit.Assert.*;
import static server.TestJobs.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import server.base.SQLiteManager;
import server.gui.GuiCenter;
import server.hanvon.HanvonServerControlThread;
import server.mastertime.SyncJobProcessAPI;
import server.mastertime.obj.SyncJobInfoObj;

public class ServerMainTest {

	@Test
	public void startAnswersAJobAndClosingTheWindowEndsEveryWorker() throws Exception {
		Path folder = Files.createTempDirectory("main");
		// A single get_device_info job for the first device; the second device has no jobs and
		// just runs until the window closes.
		HttpServer api = startApi(folder, job("main-1", "get_device_info", "127.0.0.41", ""));
		try {
			// The space after the comma is trimmed by getDeviceIPs, so both IPs start a worker.
			ServerMain.main(new String[] { settings(folder, api, COMPANY, "127.0.0.41, 127.0.0.42") });
			// A second SQLiteManager on the same file is harmless because the table is created
			// only if it does not exist.
			SQLiteManager sqLite = new SQLiteManager(folder.resolve("test.db").toString());
			SyncJobInfoObj answered = null;
			// Polls for up to 200 × 100 ms = 20 s until the job's row is marked answered.
			for (int i = 0; i < 200 && answered == null; i++) {
				Thread.sleep(100);
				answered = sqLite.selectSyncJobInfoByDevice(COMPANY, "127.0.0.41", true);
			}
			assertTrue(answered.getResponse_json().contains("\"host\":\"127.0.0.41\""));

			Frame window = Arrays.stream(Frame.getFrames()).filter(frame -> frame instanceof GuiCenter && frame.isShowing())
					.findFirst().get();
			// Sends the closing event on Swing's thread, which runs the window's listener just as
			// a user closing it would.
			SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			for (int i = 0; i < 50 && (workersRunning() || window.isDisplayable()); i++) {
				Thread.sleep(100);
			}
			assertFalse(workersRunning());
			assertFalse(window.isDisplayable());
		} finally {
			api.stop(0);
		}
	}

	private static boolean workersRunning() {
		// Only live threads are listed, so an ended worker no longer counts.
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(thread -> thread instanceof SyncJobProcessAPI || thread instanceof HanvonServerControlThread);
	}
}
