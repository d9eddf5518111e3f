package server;

import javax.swing.SwingUtilities;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.hanvon.HanvonServerControlThread;
import server.mastertime.SyncJobProcessAPI;
import server.obj.ServerConfigInfo;

/**
 * Starts the program: the settings file (the argument, else config.properties), the SQLite file,
 * the main window, the job API worker and one worker per device IP.
 */
public class ServerMain {

	public static void main(String[] args) throws Exception {
		FileIOManager fileIO = new FileIOManager(args.length > 0 ? args[0] : "config.properties");
		SQLiteManager sqLite = new SQLiteManager(fileIO.getSQLiteFile());
		GuiCenter[] guiCenter = new GuiCenter[1];
		SwingUtilities.invokeAndWait(() -> {
			guiCenter[0] = new GuiCenter();
			guiCenter[0].setVisible(true);
		});

		ServerConfigInfo serverInfo = fileIO.getServerConfigInfo();
		new SyncJobProcessAPI(guiCenter[0], fileIO, serverInfo, sqLite).start();
		for (String device_ip : fileIO.getDeviceIPs()) {
			new HanvonServerControlThread(guiCenter[0], fileIO, serverInfo.getCompany_uuid(), device_ip, sqLite).start();
		}
	}
}
