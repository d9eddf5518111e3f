/*
 * Holds one transaction record: its identity and timestamps, employee and duty codes, device and
 * branch codes, sensor readings, location and card or plate data. Two nested objects carry the
 * converted date-time and the transaction source. The getters at the end read through those nested
 * objects instead of through fields of this class, so the nested objects must be set before those
 * getters are used.
 */
package server.mastertime.obj;

public class TransactionGetObj  {

	/**
	 * The only numeric field; it defaults to 0, so a record without an id cannot be told apart
	 * from one whose id is 0.
	 */
	private int					transaction_id						= 0;
	private String				transaction_uuid					= "";
	/**
	 * Time, timezone and the created and updated stamps are kept as raw text, and nothing here
	 * parses or checks them.
	 */
	private String				transaction_time					= "";
	private String				timezone							= "";
	private String				created								= "";
	private String				updated								= "";
	private String				employee_code						= "";
	private String				duty_code							= "";
	private String				company_duty_duty_code				= "";
	/**
	 * These three codes come from the outside system; they are stored as given and are separate
	 * from this class's own duty and hardware codes.
	 */
	private String				event_code_3rdparty					= "";
	private String				branch_code_3rdparty				= "";
	private String				device_code_3rdparty				= "";
	private String				hardware_code						= "";
	private String				manufacturer_serial_number			= "";
	private String				data_sequence						= "";
	private String				work_code							= "";
	/**
	 * Temperature and the mask flag are kept as text, so callers must parse them and handle the
	 * empty default themselves.
	 */
	private String				body_temperature					= "";
	private String				is_wearing_mask						= "";
	private String				card_serial_number					= "";
	/**
	 * Coordinates are strings defaulting to empty, not numbers, so an absent location reads as ""
	 * rather than zero.
	 */
	private String				latitude							= "";
	private String				longitude							= "";
	private String				license_plate						= "";
	private String				qr_code_3rdparty					= "";
	/**
	 * Defaults to null; the three convert getters below throw NullPointerException until this is
	 * set.
	 */
	private JsonTransObj		convert_transaction_datetime		= null;
	/**
	 * Defaults to null; the source uuid, code and title getters below all read through it and
	 * throw NullPointerException while it is unset.
	 */
	private JsonSourceObj		transaction_source					= null;
	
	public int getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(int transaction_id) {
		this.transaction_id = transaction_id;
	}
	public String getTransaction_uuid() {
		return transaction_uuid;
	}
	public void setTransaction_uuid(String transaction_uuid) {
		this.transaction_uuid = transaction_uuid;
	}
	public String getTransaction_time() {
		return transaction_time;
	}
	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getUpdated() {
		return updated;
	}
	public void setUpdated(String updated) {
		this.updated = updated;
	}
	public String getEmployee_code() {
		return employee_code;
	}
	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}
	public String getDuty_code() {
		return duty_code;
	}
	public void setDuty_code(String duty_code) {
		this.duty_code = duty_code;
	}
	public String getCompany_duty_duty_code() {
		return company_duty_duty_code;
	}
	public void setCompany_duty_duty_code(String company_duty_duty_code) {
		this.company_duty_duty_code = company_duty_duty_code;
	}
	public String getEvent_code_3rdparty() {
		return event_code_3rdparty;
	}
	public void setEvent_code_3rdparty(String event_code_3rdparty) {
		this.event_code_3rdparty = event_code_3rdparty;
	}
	public String getBranch_code_3rdparty() {
		return branch_code_3rdparty;
	}
	public void setBranch_code_3rdparty(String branch_code_3rdparty) {
		this.branch_code_3rdparty = branch_code_3rdparty;
	}
	public String getDevice_code_3rdparty() {
		return device_code_3rdparty;
	}
	public void setDevice_code_3rdparty(String device_code_3rdparty) {
		this.device_code_3rdparty = device_code_3rdparty;
	}
	public String getHardware_code() {
		return hardware_code;
	}
	public void setHardware_code(String hardware_code) {
		this.hardware_code = hardware_code;
	}
	public String getManufacturer_serial_number() {
		return manufacturer_serial_number;
	}
	public void setManufacturer_serial_number(String manufacturer_serial_number) {
		this.manufacturer_serial_number = manufacturer_serial_number;
	}
	public String getData_sequence() {
		return data_sequence;
	}
	public void setData_sequence(String data_sequence) {
		this.data_sequence = data_sequence;
	}
	public String getWork_code() {
		return work_code;
	}
	public void setWork_code(String work_code) {
		this.work_code = work_code;
	}
	public String getBody_temperature() {
		return body_temperature;
	}
	public void setBody_temperature(String body_temperature) {
		this.body_temperature = body_temperature;
	}
	public String getIs_wearing_mask() {
		return is_wearing_mask;
	}
	public void setIs_wearing_mask(String is_wearing_mask) {
		this.is_wearing_mask = is_wearing_mask;
	}
	public String getCard_serial_number() {
		return card_serial_number;
	}
	public void setCard_serial_number(String card_serial_number) {
		this.card_serial_number = card_serial_number;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLicense_plate() {
		return license_plate;
	}
	public void setLicense_plate(String license_plate) {
		this.license_plate = license_plate;
	}
	public String getQr_code_3rdparty() {
		return qr_code_3rdparty;
	}
	public void setQr_code_3rdparty(String qr_code_3rdparty) {
		this.qr_code_3rdparty = qr_code_3rdparty;
	}
	
	public JsonTransObj getConvert_transaction_datetime() {
		return convert_transaction_datetime;
	}
	public void setConvert_transaction_datetime(JsonTransObj convert_transaction_datetime) {
		this.convert_transaction_datetime = convert_transaction_datetime;
	}
	
	public JsonSourceObj getTransaction_source() {
		return transaction_source;
	}
	public void setTransaction_source(JsonSourceObj transaction_source) {
		this.transaction_source = transaction_source;
	}
	/**
	 * Returns the converted date-time from the nested object rather than transaction_time, which
	 * keeps the raw value.
	 */
	public String getTransaction_convert_datetime() {
		return convert_transaction_datetime.getTransaction_datetime();
	}

	public String getTransaction_convert_date() {
		return convert_transaction_datetime.getTransaction_date();
	}

	public String getTransaction_convert_time() {
		return convert_transaction_datetime.getTransaction_time();
	}

	/**
	 * The source uuid and code come only from the nested source object; this class has no fields
	 * of its own for them.
	 */
	public String getTransaction_source_uuid() {
		return transaction_source.getTransaction_source_uuid();
	}

	public String getTransaction_source_code() {
		return transaction_source.getTransaction_source_code();
	}

	/**
	 * The title getters read from the transaction source, because this class keeps no title fields
	 * itself.
	 */
	public String getTitle_th() {
		return transaction_source.getTitle_th();
	}

	public String getTitle_en() {
		return transaction_source.getTitle_en();
	}

	/**
	 * Like the other title getters, this one fails with NullPointerException when no source object
	 * has been set.
	 */
	public String getTitle_short() {
		return transaction_source.getTitle_short();
	}
}
