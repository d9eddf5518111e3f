package nida.vf1000.infor;

/**
 * Stand-in for the device SDK's employee record (see DeviceHostControl). Last_Updated is the
 * terminal's local time, "yyyy-MM-dd HH:mm:ss".
 */
public class EmployeeInfo {
	private String job_num = "";
	private String id = "";
	private String name = "";
	private String icCard = "";
	private String idcardjpg = "";
	private String capturejpg = "";
	private int userType = 0;
	private int recogPermission = 0;
	private String last_Updated = "";
	private String pin = "";

	public void setJob_num(String job_num) {
		this.job_num = job_num;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcCard() {
		return icCard;
	}
	public void setIcCard(String icCard) {
		this.icCard = icCard;
	}
	public void setIdcardjpg(String idcardjpg) {
		this.idcardjpg = idcardjpg;
	}
	public String getCapturejpg() {
		return capturejpg;
	}
	public void setCapturejpg(String capturejpg) {
		this.capturejpg = capturejpg;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getRecogPermission() {
		return recogPermission;
	}
	public void setRecogPermission(int recogPermission) {
		this.recogPermission = recogPermission;
	}
	public String getLast_Updated() {
		return last_Updated;
	}
	public void setLast_Updated(String last_Updated) {
		this.last_Updated = last_Updated;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
}
