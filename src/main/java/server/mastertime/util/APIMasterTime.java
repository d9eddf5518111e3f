package server.mastertime.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

/**
 * HTTP client of the job API. It keeps the token pair of the last successful login or refresh.
 * Calls that fail return the HTTP status code and the server's message as text.
 */
public class APIMasterTime {
	private final String baseURL;
	private String accessToken = "";
	private String refreshToken = "";

	/** isLocalServer: plain http to a server on the local network; otherwise https. */
	public APIMasterTime(String apiURL, boolean isLocalServer) {
		baseURL = (isLocalServer ? "http://" : "https://") + apiURL;
	}

	/** Logs in with the company UUID; true keeps the new token pair. */
	public boolean getLoginSoftware3rdPartyByUUID(String uuid) {
		return keepTokens(send("POST", "/login", "", new JSONObject().fluentPut("company_uuid", uuid).toJSONString()));
	}

	/** Trades the refresh token for a new pair; true keeps it. */
	public boolean getAccessToken(String refreshToken) {
		return keepTokens(send("POST", "/refresh", "", new JSONObject().fluentPut("refresh_token", refreshToken).toJSONString()));
	}

	/** The reply body, {"data":[jobs]}, on success; otherwise status code and message. */
	public String getListHardwareSyncJob(String accessToken, String company_uuid, String hardware_model,
			boolean is_notice, boolean is_cancel, int limit) {
		String query = "?company_uuid=" + URLEncoder.encode(company_uuid, StandardCharsets.UTF_8)
				+ "&hardware_model=" + URLEncoder.encode(hardware_model, StandardCharsets.UTF_8)
				+ "&is_notice=" + is_notice + "&is_cancel=" + is_cancel + "&limit=" + limit;
		String[] reply = send("GET", "/hardware-sync-job" + query, accessToken, null);
		return isSuccess(reply) ? reply[1] : reply[0] + " " + reply[1];
	}

	/** "" when the API accepts the confirm of these sync_job_uuid; otherwise status code and message. */
	public String confirmListHardwareSyncJob(String accessToken, JSONArray syncJobUuids) {
		String[] reply = send("POST", "/hardware-sync-job/confirm", accessToken, syncJobUuids.toString());
		return isSuccess(reply) ? "" : reply[0] + " " + reply[1];
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	private boolean keepTokens(String[] reply) {
		if (!isSuccess(reply)) {
			return false;
		}
		JSONObject tokens = JSON.parseObject(reply[1]);
		accessToken = tokens.getString("access_token");
		refreshToken = tokens.getString("refresh_token");
		return true;
	}

	private static boolean isSuccess(String[] reply) {
		return reply[0].startsWith("2");
	}

	/** {status code, body}; {"", error} when no answer came. */
	private String[] send(String method, String path, String token, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseURL + path).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (!token.isEmpty()) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null) {
				try (in) {
					in.transferTo(text);
				}
			}
			return new String[] { String.valueOf(status), text.toString(StandardCharsets.UTF_8) };
		} catch (IOException e) {
			return new String[] { "", e.toString() };
		}
	}
}
