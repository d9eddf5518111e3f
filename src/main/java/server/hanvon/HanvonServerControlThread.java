/*
 * Runs queued sync jobs for one device host: it polls SQLite for a pending job, sends the matching
 * command through DeviceHostControl, and writes the outcome back to the job row. The run loop
 * picks up a new job only while isActionResult is true. It clears that flag and dispatches on the
 * sync code, then polls until notyfyEndofProcess records a result in syncJobInfo and sets the flag
 * again, or until the Timer ends the wait. The run thread and the callback share syncJobInfo,
 * sync_job, command, jobDescription and isActionResult. setDone(false) ends the loop, after which
 * the device is closed and the thread is removed from the GUI.
 */
package server.hanvon;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

import nida.vf1000.control.DeviceHostControl;
import nida.vf1000.infor.EmployeeInfo;
import nida.vf1000.infor.ProcessInfo;
import nida.vf1000.listerner.DeviceProcessListerner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.EmployeeObj;
import server.mastertime.obj.SyncJobInfoObj;
import server.mastertime.util.JSonUtil;
import server.mastertime.util.MasterTimeCommand;
import server.utility.process.Timer;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * Implements DeviceProcessListerner so the DeviceHostControl it creates reports each job result
 * back into this object's shared job state.
 */
public class HanvonServerControlThread extends Thread implements DeviceProcessListerner {
	private GuiCenter guiCenter = null;
	/**
	 * The run loop and the response wait both continue only while this is true, and both sleep
	 * helpers check it too. It is volatile because setDone may be called from another thread.
	 */
	private volatile boolean isDone = true;
	/**
	 * The default is always replaced in the constructor by the port from FileIOManager.
	 */
	private int port = 9922;
	/**
	 * Passed to every device call; the employee list call uses five times this, so 10000 with the
	 * default of 2000.
	 */
	private int timeout = 2000;
	/**
	 * Handed to the Timer that bounds how long run waits for a device callback.
	 */
	private int timeOutResponse = 10;

	private String company_uuid = "";

	private String host = "";
	private String sync_job = "";
	private String command = "";
	private String request = "";
	private String jobDescription = "";

	/**
	 * Set by the validation in run when a request cannot be sent; the job is then answered at once
	 * without contacting the device.
	 */
	private boolean isDataRequestError = true;
	/**
	 * Volatile because run reads it while notyfyEndofProcess sets it from the device callback.
	 */
	private volatile boolean isActionResult = true;

	/**
	 * The job now in flight; both the run loop and the callback fill in its response fields.
	 */
	private SyncJobInfoObj syncJobInfo = null;

	private SQLiteManager sqLite = null;
	private Logger log = null;

	private DeviceHostControl device;

	/**
	 * Only stores its arguments and reads the port; the device is not opened until run starts.
	 */
	public HanvonServerControlThread(GuiCenter guiCenter, FileIOManager fileIO, String company_uuid, String device_ip,
			SQLiteManager sqLite) throws UnknownHostException, IOException, Exception {
		this.guiCenter = guiCenter;
		this.company_uuid = company_uuid;
		this.host = device_ip;

		this.port = fileIO.getHanvonPortCommunicate();
		this.sqLite = sqLite;
		log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		guiCenter.AddHanvonServer(this);

		String msg = "";
		String msgDataRequestError = "";

		// Registers this object as listener, so the result of each device command arrives through
		// notyfyEndofProcess.
		device = new DeviceHostControl(port, this);
		msg = "Open Device " + host + ":" + port;
		guiCenter.ShowProcess(msg);

		while (isDone) {
			if (isActionResult) {
				SyncJobInfoObj ckSyncJobInfo = this.sqLite.selectSyncJobInfoByDevice(company_uuid, host, false);
				if (ckSyncJobInfo != null) {
					syncJobInfo = ckSyncJobInfo;

					this.sync_job = syncJobInfo.getSync_job_uuid();
					this.command = syncJobInfo.getSync_code();
					this.request = syncJobInfo.getData_request();

					jobDescription = host + ": " + MasterTimeCommand.getCommandDescription(this.command) + " ";
					try {
						msg = "Start Job [ " + sync_job + " - " + command + " ] #" + jobDescription;

						// isActionResult false means a job is in flight and no new job is picked
						// up. It turns true again on invalid data, on an exception, when the
						// callback reports, or when the wait below times out.
						isActionResult = false;
						isDataRequestError = false;
						msgDataRequestError = "";
						if (command.equals(MasterTimeCommand.hanvon_vf1000_get_device_info)) {
							guiCenter.ShowProcess(msg);
							device.getInformation(host, timeout);

						} else if (command.equals(MasterTimeCommand.hanvon_vf1000_set_device_info)) {
							// do nothing

						} else if (command.equals(MasterTimeCommand.hanvon_vf1000_set_datetime)) {
							// For set_datetime, the stored request is ignored and replaced by the
							// current local time, which is also added to the job description.
							request = DatetimeUtil.formatDateTimeBase.format(new Date());
							jobDescription += request;

							msg += request;
							guiCenter.ShowProcess(msg);
							device.setDateTime(host, request, timeout);

						} else if (command.equals(MasterTimeCommand.hanvon_vf1000_get_employee_list)
								|| command.equals(MasterTimeCommand.hanvon_vf1000_get_last_update)) {
							guiCenter.ShowProcess(msg);
							// Both commands issue the same device call.
							device.getEmployeeList(host, timeout * 5);

						} else if (command.equals(MasterTimeCommand.hanvon_vf1000_get_employee)) {
							if (request.isEmpty()) {
								isDataRequestError = true;
								msgDataRequestError = "ID is null.";

							} else {

								// The request JSON is parsed to EmployeeObj and request is then
								// replaced by its employee code, so messages and the description
								// carry only the code.
								EmployeeObj employeeObj = JSON.parseObject(request, EmployeeObj.class);
								request = employeeObj.getEmployee_code();

								jobDescription += request;
								msg += request;
								guiCenter.ShowProcess(msg);
								device.getEmployeeInfor(host, request, timeout);
							}

						} else if (command.equals(MasterTimeCommand.hanvon_vf1000_delete_employee)) {
							if (request.isEmpty()) {
								isDataRequestError = true;
								msgDataRequestError = "ID is null.";
							} else {

								EmployeeObj employeeObj = JSON.parseObject(request, EmployeeObj.class);
								request = employeeObj.getEmployee_code();

								jobDescription += request;
								msg += request;
								log.info(msg);

								guiCenter.ShowProcess(msg);
								device.delEmployee(host, request, timeout);
							}

						} else if (command.equals(MasterTimeCommand.hanvon_vf1000_set_employee)) {
							if (request.isEmpty()) {
								isDataRequestError = true;
								msgDataRequestError = "Data is null.";
							} else {

								// {
								// "employee_code": "1345",
								// "name": "...",
								// "pin": "",
								// "user_type": 0,
								// "identify_mode": 2,
								// "capture_data_base64": "",
								// "capture_template_base64_id9": "",
								// "capture_template_base64_id10": "",
								// "capture_template_base64_id11": "",
								// "capture_jpeg_base64": "/9j/4QBIRX....",
								// "card_serial_number": "",
								// "last_update_utc": "2023-06-01T09:15:05.0900264+00:00"
								//
								// }

								EmployeeObj employeeObj = JSON.parseObject(request, EmployeeObj.class);
								// Fields are checked in order (code, name, capture JPEG, last
								// update time) and the first failure sets the error message.
								if (StringUtil.isEmpty(employeeObj.getEmployee_code())) {
									isDataRequestError = true;
									msgDataRequestError = "ID is null.";
								} else {
									request = employeeObj.getEmployee_code();

									jobDescription += request;
									msg += request;

									EmployeeInfo employeeInfo = new EmployeeInfo();

									employeeInfo.setJob_num(request);// Enroll Number - Employee ID
									employeeInfo.setId(request);// Employee ID
									if (employeeObj.getName().isEmpty()) {
										isDataRequestError = true;
										msgDataRequestError = "Name is null.";

									} else {

										employeeInfo.setName(employeeObj.getName());// Employee Name

										if (employeeObj.getCard_serial_number().isEmpty()) {
											employeeInfo.setIcCard("");
										} else {
											employeeInfo.setIcCard(employeeObj.getCard_serial_number());
										}

										employeeInfo.setIdcardjpg("");

										if (employeeObj.getCapture_jpeg_base64().isEmpty()) {
											isDataRequestError = true;
											msgDataRequestError = "Capture JPG is null.";

										} else {
											employeeInfo.setCapturejpg(employeeObj.getCapture_jpeg_base64());

											employeeInfo.setUserType(employeeObj.getUser_type());
											employeeInfo.setRecogPermission(employeeObj.getIdentify_mode());

											// An empty last_update_utc is allowed and leaves
											// Last_Updated unset; a value that fails to parse
											// marks the request invalid.
											if (!employeeObj.getLast_update_utc().isEmpty()) {
												try {
													// Last Updated : "2023-06-01 16:36:24"
													Date last_updated_utc = DatetimeUtil.formatDateTimeTZ
															.parse(employeeObj.getLast_update_utc());
													String last_updated = DatetimeUtil.formatDateTimeBase
															.format(last_updated_utc);

													employeeInfo.setLast_Updated(last_updated);
													msg += " Last Update " + last_updated + " [ "
															+ employeeObj.getLast_update_utc() + " ]";
												} catch (Exception e) {
													isDataRequestError = true;
													msgDataRequestError = "Last Update UTC Exception.";
												}
											}

											employeeInfo.setPin(employeeObj.getPin());
											log.info(msg);

											guiCenter.ShowProcess(msg);
											// A last-update parse error still reaches the log and
											// GUI above, but this guard stops the device write.
											if (!isDataRequestError) {
												device.setEmployeeInfor(host, employeeInfo, timeout);
											}
										}
									}
								}
							}
						}

						// Invalid data means no device call was made, so the job is marked
						// answered here with isActionResult true, and the wait below is skipped.
						if (isDataRequestError) {
							msg += msgDataRequestError;
							guiCenter.ShowProcess(msg);

							isActionResult = true;
							syncJobInfo.setResponse_json(JSonUtil.getResultMessageToJson("Invalid data",
									jobDescription + " request_json.data:" + msgDataRequestError));
							syncJobInfo.setIs_response_success(false);
							syncJobInfo.setIs_response_job(true);
						}

					} catch (Exception e) {
						isActionResult = true;
						syncJobInfo.setResponse_json(
								JSonUtil.getResultMessageToJson("Fail", jobDescription + " Exception:" + e.getMessage()));
						syncJobInfo.setIs_response_success(false);
						syncJobInfo.setIs_response_job(true);

						msg += " Exception:" + e.getMessage();
						log.error(msg);
						e.printStackTrace();
					}

					if (!isActionResult) {
						String serviceMsg = "Server [" + command + "] " + host + "-" + this.getName();
						Timer timer = new Timer(timeOutResponse, serviceMsg);
						timer.start();

						// Polls every 100 ms while the timer reports true and the thread is still
						// running. It sets the timer flag false itself once the callback has both
						// set isActionResult and left a non-empty response.
						while (isDone && timer.isTimeout()) {
							if (isActionResult && !StringUtil.isEmpty(syncJobInfo.getResponse_json())) {
								timer.setTimeout(false);
							}

							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Only when no callback arrived is the job stamped as a wait timeout,
						// which frees the loop for the next job.
						if (!isActionResult && StringUtil.isEmpty(syncJobInfo.getResponse_json())) {
							syncJobInfo.setResponse_json(JSonUtil.getResultMessageToJson("Wait Timeout", jobDescription));
							syncJobInfo.setIs_response_success(false);
							syncJobInfo.setIs_response_job(true);
							isActionResult = true;
						}
					}

					// Reached for every job that was picked up, whether it ended in invalid data,
					// an exception, a callback result or a timeout.
					sqLite.updateResponseSyncJobInfo(syncJobInfo);
				}
			}

			setTimeSleepMiliSecond(100);
		}

		// The device is closed once the loop ends, and the GUI entry is removed even if closing
		// throws.
		try {
			device.closeDevice();

			msg = "Close Device " + host + ":" + port;
			guiCenter.ShowProcess(msg);

		} catch (IOException e) {
			log.error("Close Device " + host + ": IOException:" + e.getMessage());
			e.printStackTrace();

		} finally {
			guiCenter.RemoveHanvonServer(this);
		}
	}

	@Override
	public void notifyConnectedDevice(Socket deviceSocket, String ipAddress) {

	}

	@Override
	public void notifyDisConnectDevice(String ipAddress) {

	}

	@Override
	public void notyfyEndofProcess(ProcessInfo processInfo) {
		// Runs on the device control's thread and writes into the same syncJobInfo that run is
		// waiting on.
		String msg = "Result Job [ " + sync_job + " - " + command + " ] #" + host + ": ";

		// result codes: 0 fail, 1 success, 2 timeout, 3 connect fail
		switch (processInfo.getProcessResult()) {
		case 0:
			syncJobInfo.setResponse_json(JSonUtil.getResultMessageToJson(processInfo.getErrorMsg(), jobDescription));
			syncJobInfo.setIs_response_success(false);
			syncJobInfo.setIs_response_job(true);

			msg += "Fail : ";
			break;

		case 1:
			syncJobInfo.setIs_response_success(true);
			syncJobInfo.setIs_response_job(true);

			msg += "Success : ";

			// Only a success picks its response by process id; ids other than 1, 3, 4, 5 and 6
			// leave response_json as it was.
			switch (processInfo.getProcessId()) {
			case 1:
				syncJobInfo.setResponse_json(processInfo.getBufferOut());

				break;
			case 3:
				syncJobInfo.setResponse_json(JSonUtil.getResponseEmployeeLastUpdate(processInfo.getBufferOut()));

				break;
			case 4:
				syncJobInfo.setResponse_json(
						JSonUtil.getResponseEmployeeInfor(processInfo.getBufferOut(), jobDescription));

				break;
			case 5:
			case 6:
				syncJobInfo.setResponse_json(JSonUtil.getResultMessageToJson("Success", jobDescription));

				break;

			default:
				break;
			}
			break;

		case 2:
			syncJobInfo.setResponse_json(JSonUtil.getResultMessageToJson("Process Timeout", jobDescription));
			syncJobInfo.setIs_response_success(false);
			syncJobInfo.setIs_response_job(true);

			msg += "Process Timeout : ";
			break;

		case 3:
			syncJobInfo.setResponse_json(JSonUtil.getResultMessageToJson("Connect Fail", jobDescription));
			syncJobInfo.setIs_response_success(false);
			syncJobInfo.setIs_response_job(true);

			msg += "Connect Fail : ";
			break;

		default:
			break;
		}

		// Result codes 0 to 3 all set is_response_job true, which releases the wait in run. Any
		// other code leaves the flag as syncJobInfo already had it.
		isActionResult = syncJobInfo.isIs_response_job();

		msg += syncJobInfo.getResponse_json();
		guiCenter.ShowProcess(msg);

		try {
			// The device is closed after each reported result.
			device.closeDevice();

		} catch (IOException e) {
			log.error("Close Device " + host + ": IOException:" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Sleeps one second per pass and stops early once isDone turns false; for example, second = 3
	 * gives passes at loop 1, 2 and 3, which is three sleeps at most.
	 */
	private synchronized void setTimeSleepSecond(int second) {
		int loop = 1;
		while (isDone && loop <= second) {
			loop++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A single sleep, skipped entirely if the thread has already been told to stop.
	 */
	private synchronized void setTimeSleepMiliSecond(int milisecond) {
		if (isDone) {
			try {
				Thread.sleep(milisecond);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isDone() {
		return isDone;
	}

	/**
	 * Passing false stops the run loop and any response wait at their next check; run then closes
	 * the device.
	 */
	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public String getHost() {
		return host;
	}

	/**
	 * run reads host for each job query, so a change here affects which jobs are selected next.
	 */
	public void setHost(String host) {
		this.host = host;
	}

}
