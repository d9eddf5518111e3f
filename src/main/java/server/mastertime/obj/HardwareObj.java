/*
 * Holds one hardware unit's identifiers and two title fields; it is package-private. Its text
 * fields default to empty strings, while the nested model does not.
 */
package server.mastertime.obj;

class HardwareObj {

	private String hardware_uuid				= "";
	private String hardware_serial_number		= "";
	private String hardware_code				= "";
	private String title_th						= "";
	private String title_en						= "";
	/**
	 * Defaults to null rather than an empty model, so callers must check it before reading the
	 * model's code or title.
	 */
	private HardwareModelObj hardware_model		= null;

	public HardwareObj() {}

	public String getHardware_uuid() {
		return hardware_uuid;
	}

	public void setHardware_uuid(String hardware_uuid) {
		this.hardware_uuid = hardware_uuid;
	}

	public String getHardware_serial_number() {
		return hardware_serial_number;
	}

	public void setHardware_serial_number(String hardware_serial_number) {
		this.hardware_serial_number = hardware_serial_number;
	}

	public String getHardware_code() {
		return hardware_code;
	}

	public void setHardware_code(String hardware_code) {
		this.hardware_code = hardware_code;
	}

	public String getTitle_th() {
		return title_th;
	}

	public void setTitle_th(String title_th) {
		this.title_th = title_th;
	}

	public String getTitle_en() {
		return title_en;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public HardwareModelObj getHardware_model() {
		return hardware_model;
	}

	public void setHardware_model(HardwareModelObj hardware_model) {
		this.hardware_model = hardware_model;
	}

}
