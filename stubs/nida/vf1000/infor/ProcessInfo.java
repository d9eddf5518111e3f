package nida.vf1000.infor;

/**
 * Stand-in for the device SDK's answer to one call (see DeviceHostControl). processId: 1
 * information, 2 set date/time, 3 employee list, 4 one employee, 5 set employee, 6 delete employee.
 * processResult: 0 fail, 1 success.
 */
public class ProcessInfo {
	private final int processId;
	private final int processResult;
	private final String bufferOut;
	private final String errorMsg;

	public ProcessInfo(int processId, int processResult, String bufferOut, String errorMsg) {
		this.processId = processId;
		this.processResult = processResult;
		this.bufferOut = bufferOut;
		this.errorMsg = errorMsg;
	}

	public int getProcessId() {
		return processId;
	}

	public int getProcessResult() {
		return processResult;
	}

	public String getBufferOut() {
		return bufferOut;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
