package server.mastertime.obj;

import server.utillty.util.DatetimeUtil;

/**
 * One sync job as the job API lists it. hardware and request_json stay null when the job has none.
 */
public class SyncJobMasterTimeObj {
	private String company_uuid					= "";
	private String sync_job_uuid				= "";
	private String sync_code					= "";
	private boolean can_fail					= false;
	private HardwareObj hardware				= null;
	private RequestSyncJobObj request_json		= null;

	/**
	 * A new job record stamped now. Device IP, serial number and request data come from
	 * request_json, and stay empty without it.
	 */
	public SyncJobInfoObj getSyncJobInfo() {
		SyncJobInfoObj result = new SyncJobInfoObj();
		result.setDatetimestamp(DatetimeUtil.getCurrentDateTimeMsLog());
		result.setCompany_uuid(company_uuid);
		result.setSync_job_uuid(sync_job_uuid);
		result.setSync_code(sync_code);
		result.setCan_fail(can_fail);
		if (request_json != null) {
			result.setDevice_ip(request_json.getIp_v4());
			result.setDevice_sn(request_json.getHardware_serial_number());
			result.setData_request(request_json.getData());
		}
		return result;
	}

	public String getCompany_uuid() {
		return company_uuid;
	}
	public void setCompany_uuid(String company_uuid) {
		this.company_uuid = company_uuid;
	}
	public String getSync_job_uuid() {
		return sync_job_uuid;
	}
	public void setSync_job_uuid(String sync_job_uuid) {
		this.sync_job_uuid = sync_job_uuid;
	}
	public String getSync_code() {
		return sync_code;
	}
	public void setSync_code(String sync_code) {
		this.sync_code = sync_code;
	}
	public boolean isCan_fail() {
		return can_fail;
	}
	public void setCan_fail(boolean can_fail) {
		this.can_fail = can_fail;
	}
	public HardwareObj getHardware() {
		return hardware;
	}
	public void setHardware(HardwareObj hardware) {
		this.hardware = hardware;
	}
	public RequestSyncJobObj getRequest_json() {
		return request_json;
	}
	public void setRequest_json(RequestSyncJobObj request_json) {
		this.request_json = request_json;
	}
}
