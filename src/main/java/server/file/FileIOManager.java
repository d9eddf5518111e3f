package server.file;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import server.obj.ServerConfigInfo;

/**
 * The settings file, a properties file: api_url, api_local_server, hanvon_port, server_code,
 * company_uuid, device_ips (comma-separated) and sqlite_file.
 */
public class FileIOManager {
	private final Properties settings = new Properties();

	public FileIOManager(String path) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(path))) {
			settings.load(reader);
		}
	}

	/** Host, port and path of the job API, without the scheme. */
	public String getApiURL() {
		return get("api_url", "");
	}

	/** True: plain http to a job API on the local network. */
	public boolean isAPILocalServer() {
		return Boolean.parseBoolean(get("api_local_server", "false"));
	}

	public int getHanvonPortCommunicate() {
		return Integer.parseInt(get("hanvon_port", "9922"));
	}

	public ServerConfigInfo getServerConfigInfo() {
		ServerConfigInfo serverInfo = new ServerConfigInfo();
		serverInfo.setServer_code(get("server_code", ""));
		serverInfo.setCompany_uuid(get("company_uuid", ""));
		return serverInfo;
	}

	public String[] getDeviceIPs() {
		return Arrays.stream(get("device_ips", "").split(",")).map(String::trim).filter(ip -> !ip.isEmpty())
				.toArray(String[]::new);
	}

	public String getSQLiteFile() {
		return get("sqlite_file", "sync_job.db");
	}

	private String get(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue).trim();
	}
}
