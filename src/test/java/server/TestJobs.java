package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Jobs as the job API lists them, and the job API replacement on a free port. */
public class TestJobs {
	public static final String COMPANY = "test-company";

	public static String job(String uuid, String code, String ip, Object data) {
		return new JSONObject(true).fluentPut("company_uuid", COMPANY).fluentPut("sync_job_uuid", uuid)
				.fluentPut("sync_code", "hanvon_vf1000_" + code)
				.fluentPut("hardware", JSONObject.parseObject("{'hardware_model':{'hardware_model_code':'vf1000'}}"))
				.fluentPut("request_json", new JSONObject().fluentPut("ip_v4", ip).fluentPut("data", data)).toJSONString();
	}

	/** The replacement serving these jobs on a free port. */
	public static HttpServer startApi(Path folder, String... jobs) throws IOException {
		Path jobsFile = folder.resolve("jobs.json");
		Files.writeString(jobsFile, "[" + String.join(",", jobs) + "]");
		return jobapi.JobApiServer.start(0, jobsFile);
	}

	/** A settings file for this replacement, the devices and a SQLite file in the folder. */
	public static String settings(Path folder, HttpServer api, String company, String deviceIPs) throws IOException {
		Path file = folder.resolve("test.properties");
		Files.writeString(file, "api_url=localhost:" + api.getAddress().getPort() + "\napi_local_server=true\n"
				+ "server_code=TEST\ncompany_uuid=" + company + "\ndevice_ips=" + deviceIPs + "\nsqlite_file="
				+ folder.resolve("test.db").toString().replace("\\", "/") + "\n");
		return file.toString();
	}
}
