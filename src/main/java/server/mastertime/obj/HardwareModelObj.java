/*
 * Holds a hardware model's code and title; it is package-private and serves as the model field
 * inside HardwareObj.
 */
package server.mastertime.obj;

class HardwareModelObj {
	private String hardware_model_code			= "";
	private String title						= "";
	public HardwareModelObj() {}
	public String getHardware_model_code() {
		return hardware_model_code;
	}
	public void setHardware_model_code(String hardware_model_code) {
		this.hardware_model_code = hardware_model_code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
