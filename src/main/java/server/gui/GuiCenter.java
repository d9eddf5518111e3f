/*
 * Shows the running workers in a list above and their time-stamped progress lines below. Workers
 * add and remove themselves from their own threads, and every change rebuilds the list on Swing's
 * thread. Closing the window marks it as closing and calls setDone(false) on each worker. The
 * window itself is disposed only when a rebuild finds both worker lists empty, so it waits until
 * the last worker has removed itself.
 */
package server.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import server.hanvon.HanvonServerControlThread;
import server.mastertime.SyncJobProcessAPI;
import server.utillty.util.DatetimeUtil;

/**
 * Main window: the running workers above, the progress lines below. Closing it stops every
 * worker, and the window goes once the last has removed itself. Workers call in from their own
 * threads; the Swing parts are changed only on Swing's thread.
 */
public class GuiCenter extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JTextArea processArea = new JTextArea();
	private final DefaultListModel<String> serverList = new DefaultListModel<>();
	/**
	 * Copy-on-write lists let workers add or remove themselves from their own threads while a
	 * rebuild on Swing's thread iterates over them.
	 */
	private final List<SyncJobProcessAPI> syncServers = new CopyOnWriteArrayList<>();
	private final List<HanvonServerControlThread> hanvonServers = new CopyOnWriteArrayList<>();
	private volatile boolean isClosing = false;

	public GuiCenter() {
		super("Sync Job Server");
		processArea.setEditable(false);
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(new JList<>(serverList)),
				new JScrollPane(processArea)));
		setSize(900, 600);
		// The window must not close by itself; dispose() in showServers ends it once every worker
		// has gone.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				isClosing = true;
				syncServers.forEach(server -> server.setDone(false));
				hanvonServers.forEach(server -> server.setDone(false));
				// Rebuilding here disposes the window at once when no worker is registered.
				showServers();
			}
		});
	}

	/** Adds a time-stamped line to the progress area. */
	public void ShowProcess(String msg) {
		// The time stamp is taken on the caller's thread, so it records when the worker reported,
		// not when Swing appended the line.
		String line = DatetimeUtil.getCurrentDateTimeMsLog() + " " + msg + "\n";
		SwingUtilities.invokeLater(() -> processArea.append(line));
	}

	public void AddSyncServer(SyncJobProcessAPI server) {
		syncServers.add(server);
		showServers();
	}

	public void RemoveSyncServer(SyncJobProcessAPI server) {
		syncServers.remove(server);
		showServers();
	}

	public void AddHanvonServer(HanvonServerControlThread server) {
		hanvonServers.add(server);
		showServers();
	}

	public void RemoveHanvonServer(HanvonServerControlThread server) {
		hanvonServers.remove(server);
		showServers();
	}

	private void showServers() {
		// The list is cleared and rebuilt from both worker lists on every change: job API workers
		// first, then one entry per device host.
		SwingUtilities.invokeLater(() -> {
			serverList.clear();
			syncServers.forEach(server -> serverList.addElement("Sync Job " + server.getServerInfo().getServer_code()));
			hanvonServers.forEach(server -> serverList.addElement("Device " + server.getHost()));
			if (isClosing && serverList.isEmpty()) {
				dispose();
			}
		});
	}
}
