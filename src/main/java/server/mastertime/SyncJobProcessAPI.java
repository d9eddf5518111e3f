/*
 * Runs as a thread that signs in to a remote API with the company UUID from the server config. It
 * then polls for pending sync jobs for one fixed hardware model, confirms each job it gets and
 * stores it in SQLite. run registers the thread with the GUI and loops while isDone is true. On a
 * reply without job data it either waits or signs in again, depending on the status code found in
 * the reply text. getSyncJobObjectClass handles the job list, and a false result from it makes run
 * refresh its tokens. Calling setDone(false) from another thread ends both the polling loop and
 * any wait within about a second.
 */
package server.mastertime;

import com.alibaba.fastjson.JSON;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.SyncJobInfoObj;
import server.mastertime.obj.SyncJobMasterTimeObj;
import server.mastertime.util.APIMasterTime;
import server.obj.ServerConfigInfo;
import server.utillty.util.StringUtil;

public class SyncJobProcessAPI extends Thread {
	
	/**
	 * Sent with every list request and shown in each log and GUI message, so this thread only ever
	 * fetches jobs for this one model string.
	 */
	private static final String hardware_model = "vf1000+vf600";
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerConfigInfo serverInfo = null;
	private SQLiteManager	sqLite				= null;
	private Logger log = null;
	/**
	 * Volatile so a setDone(false) from another thread is seen by both the polling loop and the
	 * sleep loop. It starts true, so run polls until someone clears it.
	 */
	private volatile boolean isDone = true;
	/**
	 * Created at the start of run and shared with getSyncJobObjectClass, which uses it to confirm
	 * jobs; it stays null until run starts.
	 */
	private APIMasterTime api = null;
	
	public SyncJobProcessAPI(
			GuiCenter guiCenter,
			FileIOManager fileIO,
			ServerConfigInfo serverInfo,
			SQLiteManager sqLite
			) throws Exception {
		
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.serverInfo = serverInfo;
		this.sqLite = sqLite;
		log = LogManager.getLogger(this.getClass().getName());
	}
	
	@Override
	public void run() {
		String serverCode = serverInfo.getServer_code();
		String uuid = serverInfo.getCompany_uuid();
		// Registered before any network work; the finally block removes it again, so the GUI list
		// is kept accurate even when an exception ends the thread.
		guiCenter.AddSyncServer(this);

		String msg = serverCode + " Sync Job masterTime Start Process";
		guiCenter.ShowProcess(msg);
		log.info(msg);
		
		try {

			api = new APIMasterTime(fileIO.getApiURL(),fileIO.isAPILocalServer());
			// With an empty company UUID no login is tried and the thread goes straight to its end
			// message.
			if(!StringUtil.isEmpty(uuid)) {
				
				String accessToken = "";
				String refreshToken = "";
				// If this first login fails the loop never starts and the thread ends; later
				// failures inside the loop only retry.
				boolean loginOK = api.getLoginSoftware3rdPartyByUUID(uuid);
				if(loginOK) {
					accessToken = api.getAccessToken();
					refreshToken = api.getRefreshToken();

					while(isDone) {
						boolean is_notice = false;
						boolean is_cancel = false;
						// Both notice and cancel flags are passed as false on every round.
						String response = api.getListHardwareSyncJob(accessToken, uuid, hardware_model, is_notice, is_cancel, 20);
						// Any reply whose text contains "data", in any letter case, is treated as
						// a job list. Everything else falls through to the status-code checks
						// below.
						if(response.toLowerCase().indexOf("data") > -1) {
							loginOK = getSyncJobObjectClass(response, accessToken);
							if(!loginOK) {
								
								// A failed confirmation triggers a token refresh. If the refresh
								// fails, the old tokens stay in use and the next round tries
								// again.
								loginOK = api.getAccessToken(refreshToken);
								if(loginOK) {
									accessToken = api.getAccessToken();
									refreshToken = api.getRefreshToken();
								}
							}
						}else {
							// Status codes are matched as substrings of the reply text, tested in
							// this order. For example, a reply containing both "400" and "503"
							// only takes the 30-second wait.
							if(response.indexOf("400") > -1) {
								setTimeSleepSecond(30);
							}else if(response.indexOf("401") > -1 ) {
								
								// An access-token message is answered with a refresh; any other
								// 401 reply forces a full login again by UUID.
								if(response.toLowerCase().indexOf("access token") > -1) {
									loginOK = api.getAccessToken(refreshToken);
								}else {
									loginOK = api.getLoginSoftware3rdPartyByUUID(uuid);
								}
								if(loginOK) {
									accessToken = api.getAccessToken();
									refreshToken = api.getRefreshToken();
								}
							}else if( response.indexOf("404") > -1 || response.indexOf("409") > -1) {
								// no extra wait for 404 and 409
							}else if( response.indexOf("500") > -1 || 
									response.indexOf("502") > -1 || 
									response.indexOf("503") > -1) {
								// Server errors wait 300 steps of one second, then the usual
								// one-second pause at the end of the round, about five minutes in
								// all.
								setTimeSleepSecond(300);
							}
							// An empty reply is logged as "Not Found Job" so the log line is never
							// blank.
							if(StringUtil.isEmpty(response)) {
								response = "Not Found Job";
							}
							log.info(serverCode + " Sync Job "+hardware_model+" ["+response+"]");
							guiCenter.ShowProcess(serverCode + " Sync Job "+hardware_model+" ["+response+"]");
						}
						
						// Every round ends with this pause, so polling runs at most about once a
						// second plus request time.
						setTimeSleepSecond(1);
					}
				}
			}
		} catch(Exception e) {
			// Any exception ends the whole thread, and only its message is logged; polling does
			// not resume until a new thread is started.
			log.error("Sync Job Process API Thread Exception: " + e.getMessage());
		}finally {
			
			guiCenter.RemoveSyncServer(this);
		}

		msg = serverCode+" Sync Job masterTime End Process";
		guiCenter.ShowProcess(msg);
		log.info(msg);
		
	}

	/**
	 * Confirms and stores each job in the reply's "data" array, in order. It returns false as soon
	 * as one confirmation call gives back non-empty text, which leaves later jobs in that reply
	 * unhandled for this round. It returns true in every other case, including when the JSON
	 * cannot be parsed, since that error is only logged.
	 */
	private synchronized boolean getSyncJobObjectClass(
			String response, 
			String accessToken) {
		boolean result = true;
		String msg = "";
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonTransArray = jsonObj.getJSONArray("data");
			for(int i=0; i< jsonTransArray.length(); i++) {
				String data = jsonTransArray.getString(i);
				
				// Each array entry is read as text and mapped by fastjson onto the job class, so
				// field names in the reply must match its properties.
				SyncJobMasterTimeObj syncJob = JSON.parseObject(data, SyncJobMasterTimeObj.class);
				SyncJobInfoObj syncJobInfo = syncJob.getSyncJobInfo();
				
				msg = "Sync Job "+hardware_model+" [ "+(i+1)+" ] "+syncJobInfo.getSyncJobDescription();
				guiCenter.ShowProcess(msg);
				
				String sync_job_uuid = syncJobInfo.getSync_job_uuid();
				String device = syncJobInfo.getDevice_ip();
				String command = syncJobInfo.getSync_code();
				// Jobs with an empty UUID are skipped: they are neither confirmed nor stored.
				if(!sync_job_uuid.equals("")) {
					JSONArray jsonSyncJobObj = new JSONArray();
					jsonSyncJobObj.put(sync_job_uuid);
					// Only an empty reply counts as a successful confirmation. The flag is set
					// before the insert so the stored row records that the job was confirmed.
					if(api.confirmListHardwareSyncJob(accessToken, jsonSyncJobObj).equals("")) {
						syncJobInfo.setIs_confirm_job(true);
						// The insert outcome does not change the return value, and the confirm
						// message below is shown either way.
						if(sqLite.insertSyncJobInfo(syncJobInfo)) {
							result = true;
						}
						guiCenter.ShowProcess("Confirm Job [ "+sync_job_uuid+" - "+command+" ] #"+device);
					}else {
						return false;
					}
				}
				
			}
		} catch (JSONException e) {

			log.error("getListHardwareSyncJob JSONException"+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Sleeps one second per step for up to the given number of steps, checking isDone before each.
	 * With second = 30, steps 1 to 30 sleep and step 31 breaks; zero or a negative value sleeps
	 * not at all. An interrupt only prints a stack trace and the loop goes on, so only isDone can
	 * cut it short.
	 */
	private synchronized void setTimeSleepSecond(int second) {
		int loop = 1;
		while(isDone) {
			if(loop > second) {
				break;
			}
			loop++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isDone() {
		return isDone;
	}

	/**
	 * Passing false stops the polling thread at its next check.
	 */
	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public ServerConfigInfo getServerInfo() {
		return serverInfo;
	}

	/**
	 * run reads the server code and UUID once at start, so a change here does not affect a loop
	 * already running.
	 */
	public void setServerInfo(ServerConfigInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
	
}
