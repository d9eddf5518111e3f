/*
 * Holds a request's hardware serial number, IPv4 address and data payload as text.
 */
package server.mastertime.obj;

class RequestSyncJobObj {

	private String hardware_serial_number			= "";
	private String ip_v4							= "";
	private String data								= "";
	
	public RequestSyncJobObj() {}

	public String getHardware_serial_number() {
		// Turns null and the literal text "null" into an empty string and writes that back to the
		// field, so later reads agree. The other two getters follow the same rule.
		if(hardware_serial_number == null || hardware_serial_number.equals("null")) {
			hardware_serial_number = "";
		}
		return hardware_serial_number;
	}

	public void setHardware_serial_number(String hardware_serial_number) {
		this.hardware_serial_number = hardware_serial_number;
	}

	public String getIp_v4() {
		if(ip_v4 == null || ip_v4.equals("null")) {
			ip_v4 = "";
		}
		return ip_v4;
	}

	public void setIp_v4(String ip_v4) {
		this.ip_v4 = ip_v4;
	}

	public String getData() {
		if(data == null || data.equals("null")) {
			data = "";
		}
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
}
