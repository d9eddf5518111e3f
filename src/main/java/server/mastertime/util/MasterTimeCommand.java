package server.mastertime.util;

/**
 * The device sync codes of the job API. Each constant holds the API's sync_code, which is its own
 * name.
 */
public class MasterTimeCommand {
	public static final String hanvon_vf1000_get_device_info	= "hanvon_vf1000_get_device_info";
	public static final String hanvon_vf1000_set_device_info	= "hanvon_vf1000_set_device_info";
	public static final String hanvon_vf1000_set_datetime		= "hanvon_vf1000_set_datetime";
	public static final String hanvon_vf1000_get_employee_list	= "hanvon_vf1000_get_employee_list";
	public static final String hanvon_vf1000_get_last_update	= "hanvon_vf1000_get_last_update";
	public static final String hanvon_vf1000_get_employee		= "hanvon_vf1000_get_employee";
	public static final String hanvon_vf1000_delete_employee	= "hanvon_vf1000_delete_employee";
	public static final String hanvon_vf1000_set_employee		= "hanvon_vf1000_set_employee";

	/** A short readable name of a sync code; an unknown code is returned as it is. */
	public static String getCommandDescription(String code) {
		switch (code) {
		case hanvon_vf1000_get_device_info:
			return "Get Device Info";
		case hanvon_vf1000_set_device_info:
			return "Set Device Info";
		case hanvon_vf1000_set_datetime:
			return "Set Date Time";
		case hanvon_vf1000_get_employee_list:
			return "Get Employee List";
		case hanvon_vf1000_get_last_update:
			return "Get Last Update";
		case hanvon_vf1000_get_employee:
			return "Get Employee";
		case hanvon_vf1000_delete_employee:
			return "Delete Employee";
		case hanvon_vf1000_set_employee:
			return "Set Employee";
		default:
			return code;
		}
	}
}
