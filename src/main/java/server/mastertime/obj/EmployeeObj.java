/*
 * Carries one employee record. JSonUtil fills it from the device's employee data and serializes it
 * with fastjson as the response_json of a get-employee job. The set-employee test jobs send the
 * same field names as request data. Strings start empty and the ints start at 0, so unset fields
 * serialize as "" or 0.
 */
package server.mastertime.obj;

/**
 * An employee as the job API sends it in a job's request data. Strings default to empty.
 */
public class EmployeeObj {
	private String employee_code				= "";
	private String name							= "";
	private String pin							= "";
	/**
	 * Filled from the device's user type.
	 */
	private int user_type						= 0;
	/**
	 * Filled from the device's recognition permission.
	 */
	private int identify_mode					= 0;
	private String capture_jpeg_base64			= "";
	private String card_serial_number			= "";
	/**
	 * A UTC stamp converted by JSonUtil from the device's local time.
	 */
	private String last_update_utc				= "";

	public String getEmployee_code() {
		return employee_code;
	}
	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public int getUser_type() {
		return user_type;
	}
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	public int getIdentify_mode() {
		return identify_mode;
	}
	public void setIdentify_mode(int identify_mode) {
		this.identify_mode = identify_mode;
	}
	public String getCapture_jpeg_base64() {
		return capture_jpeg_base64;
	}
	public void setCapture_jpeg_base64(String capture_jpeg_base64) {
		this.capture_jpeg_base64 = capture_jpeg_base64;
	}
	public String getCard_serial_number() {
		return card_serial_number;
	}
	public void setCard_serial_number(String card_serial_number) {
		this.card_serial_number = card_serial_number;
	}
	public String getLast_update_utc() {
		return last_update_utc;
	}
	public void setLast_update_utc(String last_update_utc) {
		this.last_update_utc = last_update_utc;
	}
}
