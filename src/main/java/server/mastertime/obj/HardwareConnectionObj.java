/*
 * Holds one device response together with the device serial number and the time it was captured.
 */
package server.mastertime.obj;

import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

public class HardwareConnectionObj {
	private String datetimestamp					= "";
	private String response_json							= "";
	private String device_sn							= "";
	/**
	 * Works as a factory on any instance and leaves the receiver's own fields untouched. It
	 * returns a new object stamped with the current time, or null when the response is empty, so
	 * callers must handle null.
	 */
	public synchronized HardwareConnectionObj getDataHardwareConnectionObj(
			String device_sn,
			String response) {
		
		HardwareConnectionObj result = null;
		
		if(!StringUtil.isEmpty(response)) {

			result = new HardwareConnectionObj();
			
			result.setDatetimestamp(DatetimeUtil.getCurrentDateTimeMsLog());
			result.setResponse_json(response);
			result.setDevice_sn(device_sn);
		}
		
		return result;
	}

	public String getDatetimestamp() {
		return datetimestamp;
	}
	public void setDatetimestamp(String datetimestamp) {
		this.datetimestamp = datetimestamp;
	}
	public String getResponse_json() {
		return response_json;
	}
	public void setResponse_json(String response_json) {
		this.response_json = response_json;
	}
	
	public String getDevice_sn() {
		return device_sn;
	}
	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}
}
