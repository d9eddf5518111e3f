/*
 * Turns device output into the response_json text stored for a device job. Each public method
 * parses the device's employee data with fastjson, maps it to the API's field names, and converts
 * the device's local last-update time to a UTC stamp through getLastUpdateUTC.
 */
package server.mastertime.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;

import nida.vf1000.infor.EmployeeInfo;
import server.mastertime.obj.EmployeeObj;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * Builds the response_json of a device job.
 */
public class JSonUtil {

	/** {"message": message, "description": description} */
	public static String getResultMessageToJson(String message, String description) {
		// Passing true gives an ordered object, so "message" is always written before
		// "description".
		JSONObject result = new JSONObject(true);
		result.put("message", message);
		result.put("description", description);
		return result.toJSONString();
	}

	/** Each employee of the device's list as [{"employee_code", "last_update_utc"}]. */
	public static String getResponseEmployeeLastUpdate(String bufferOut) {
		JSONArray result = new JSONArray();
		// Each device record becomes one entry, in the device's order; an empty device list gives
		// "[]".
		for (EmployeeInfo employeeInfo : JSON.parseArray(bufferOut, EmployeeInfo.class)) {
			JSONObject employee = new JSONObject(true);
			employee.put("employee_code", employeeInfo.getId());
			employee.put("last_update_utc", getLastUpdateUTC(employeeInfo.getLast_Updated()));
			result.add(employee);
		}
		return result.toJSONString();
	}

	/** The device's employee as EmployeeObj JSON, or a result message when bufferOut can't be read. */
	public static String getResponseEmployeeInfor(String bufferOut, String jobDescription) {
		try {
			// Any failure while parsing or mapping falls through to the catch. The job then gets
			// an "Invalid response" message instead of an exception.
			EmployeeInfo employeeInfo = JSON.parseObject(bufferOut, EmployeeInfo.class);
			EmployeeObj employeeObj = new EmployeeObj();
			employeeObj.setEmployee_code(employeeInfo.getId());
			employeeObj.setName(employeeInfo.getName());
			employeeObj.setPin(employeeInfo.getPin());
			employeeObj.setUser_type(employeeInfo.getUserType());
			employeeObj.setIdentify_mode(employeeInfo.getRecogPermission());
			employeeObj.setCapture_jpeg_base64(employeeInfo.getCapturejpg());
			employeeObj.setCard_serial_number(employeeInfo.getIcCard());
			employeeObj.setLast_update_utc(getLastUpdateUTC(employeeInfo.getLast_Updated()));
			return JSON.toJSONString(employeeObj);
		} catch (Exception e) {
			// The description carries the job description and the raw device output for diagnosis.
			return getResultMessageToJson("Invalid response", jobDescription + " bufferOut:" + bufferOut);
		}
	}

	/** The device's local "yyyy-MM-dd HH:mm:ss" as a UTC stamp; "" stays "". */
	private static String getLastUpdateUTC(String lastUpdated) {
		if (StringUtil.isEmpty(lastUpdated)) {
			return "";
		}
		try {
			// The device keeps whole seconds, so the fraction always comes out as ".000" plus the
			// literal "0000". For example, a stamp sent as 09:15:05.0900264 comes back as
			// 09:15:05.0000000+00:00.
			return DatetimeUtil.formatDateTimeTZ.format(DatetimeUtil.formatDateTimeBase.parse(lastUpdated));
		} catch (ParseException e) {
			// Text that is not in the local pattern is passed through unchanged rather than
			// dropped.
			return lastUpdated;
		}
	}
}
