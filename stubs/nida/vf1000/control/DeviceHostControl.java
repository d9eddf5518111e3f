package nida.vf1000.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nida.vf1000.infor.EmployeeInfo;
import nida.vf1000.infor.ProcessInfo;
import nida.vf1000.listerner.DeviceProcessListerner;

/**
 * Stand-in for the device SDK and the face-recognition terminals it drives; no terminal is
 * reached. It keeps one in-memory terminal per host, with its employees by id and its clock (a new
 * terminal's clock starts at 2000-01-01 00:00:00 UTC), and answers each call on a thread of its own
 * through notyfyEndofProcess: processResult 1 on success, 0 with an errorMsg.
 */
public class DeviceHostControl {
	private static final Map<String, Terminal> terminals = new ConcurrentHashMap<>();
	private final DeviceProcessListerner listener;

	public DeviceHostControl(int port, DeviceProcessListerner listener) {
		this.listener = listener;
	}

	/** processId 1; bufferOut: {"host", "datetime" (the terminal's clock), "employee_count"}. */
	public void getInformation(String host, int timeout) {
		answer(host, 1, terminal -> new JSONObject(true).fluentPut("host", host).fluentPut("datetime", terminal.clock())
				.fluentPut("employee_count", terminal.employees.size()).toJSONString());
	}

	/** processId 2; datetime: "yyyy-MM-dd HH:mm:ss". */
	public void setDateTime(String host, String datetime, int timeout) {
		answer(host, 2, terminal -> {
			terminal.clockOffset = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime).getTime()
					- System.currentTimeMillis();
			return "";
		});
	}

	/** processId 3; bufferOut: the employees as a JSON array. */
	public void getEmployeeList(String host, int timeout) {
		answer(host, 3, terminal -> JSON.toJSONString(terminal.employees.values()));
	}

	/** processId 4; bufferOut: the employee as JSON. */
	public void getEmployeeInfor(String host, String id, int timeout) {
		answer(host, 4, terminal -> JSON.toJSONString(terminal.employee(id)));
	}

	/** processId 5: stores the employee under its id. */
	public void setEmployeeInfor(String host, EmployeeInfo employeeInfo, int timeout) {
		answer(host, 5, terminal -> {
			terminal.employees.put(employeeInfo.getId(), employeeInfo);
			return "";
		});
	}

	/** processId 6. */
	public void delEmployee(String host, String id, int timeout) {
		answer(host, 6, terminal -> {
			terminal.employee(id);
			terminal.employees.remove(id);
			return "";
		});
	}

	public void closeDevice() throws IOException {
	}

	private void answer(String host, int processId, Call call) {
		Terminal terminal = terminals.computeIfAbsent(host, key -> new Terminal());
		new Thread(() -> {
			ProcessInfo processInfo;
			synchronized (terminal) {
				try {
					processInfo = new ProcessInfo(processId, 1, call.run(terminal), "");
				} catch (Exception e) {
					processInfo = new ProcessInfo(processId, 0, "", e.getMessage());
				}
			}
			listener.notyfyEndofProcess(processInfo);
		}, "device " + host).start();
	}

	private interface Call {
		String run(Terminal terminal) throws Exception;
	}

	private static class Terminal {
		final Map<String, EmployeeInfo> employees = new LinkedHashMap<>();
		long clockOffset = 946684800000L - System.currentTimeMillis();

		String clock() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + clockOffset));
		}

		EmployeeInfo employee(String id) throws Exception {
			if (!employees.containsKey(id)) {
				throw new Exception("Employee " + id + " not found");
			}
			return employees.get(id);
		}
	}
}
