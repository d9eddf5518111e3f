package jobapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Replacement of the job API server, on localhost, for running and testing on this machine. Its
 * jobs are a JSON array in a jobs file, read again on every request, so jobs can be added while it
 * runs; which jobs are confirmed it keeps in memory.
 * POST /login {"company_uuid"}: a token pair, when a job names that company; else 401.
 * POST /refresh {"refresh_token"}: a new pair; an unknown or already used token gives 401.
 * GET /hardware-sync-job?company_uuid&hardware_model&limit (Bearer access token): {"data":[jobs]},
 * the company's unconfirmed jobs of the "+"-separated model codes, at most limit.
 * POST /hardware-sync-job/confirm ["sync_job_uuid", ...] (Bearer access token): marks them confirmed.
 * Usage: JobApiServer port jobs-file
 */
public class JobApiServer {
	private final Path jobsFile;
	private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
	private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
	private final Set<String> confirmed = ConcurrentHashMap.newKeySet();

	private JobApiServer(Path jobsFile) {
		this.jobsFile = jobsFile;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Job API replacement on http://localhost:" + args[0] + " with " + args[1]);
	}

	public static HttpServer start(int port, Path jobsFile) throws IOException {
		JobApiServer api = new JobApiServer(jobsFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", api::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		String company = accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
		int status = 200;
		Object reply;
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/login":
				String uuid = JSON.parseObject(body).getString("company_uuid");
				boolean known = jobs().stream().anyMatch(job -> job.getString("company_uuid").equals(uuid));
				reply = known ? tokens(uuid) : error(status = 401, "Unknown company uuid");
				break;
			case "/refresh":
				String refreshed = refreshTokens.remove(String.valueOf(JSON.parseObject(body).getString("refresh_token")));
				reply = refreshed != null ? tokens(refreshed) : error(status = 401, "Invalid refresh token");
				break;
			case "/hardware-sync-job":
				reply = company == null ? error(status = 401, "Invalid access token") : list(company, exchange);
				break;
			case "/hardware-sync-job/confirm":
				if (company == null) {
					reply = error(status = 401, "Invalid access token");
				} else {
					confirmed.addAll(JSON.parseArray(body, String.class));
					reply = new JSONObject();
				}
				break;
			default:
				reply = error(status = 404, "Not found");
			}
		} catch (RuntimeException e) {
			reply = error(status = 400, e.toString());
		}
		byte[] bytes = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private List<JSONObject> jobs() {
		try {
			return JSON.parseArray(Files.readString(jobsFile), JSONObject.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject tokens(String company) {
		String accessToken = UUID.randomUUID().toString();
		String refreshToken = UUID.randomUUID().toString();
		accessTokens.put(accessToken, company);
		refreshTokens.put(refreshToken, company);
		return new JSONObject().fluentPut("access_token", accessToken).fluentPut("refresh_token", refreshToken);
	}

	private JSONObject list(String company, HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
		}
		List<String> models = Arrays.asList(query.getOrDefault("hardware_model", "").split("\\+"));
		if (!company.equals(query.get("company_uuid"))) {
			return new JSONObject().fluentPut("data", List.of());
		}
		List<JSONObject> data = jobs().stream().filter(job -> company.equals(job.getString("company_uuid")))
				.filter(job -> models.contains(job.getJSONObject("hardware").getJSONObject("hardware_model")
						.getString("hardware_model_code")))
				.filter(job -> !confirmed.contains(job.getString("sync_job_uuid")))
				.limit(Long.parseLong(query.getOrDefault("limit", "20"))).collect(Collectors.toList());
		return new JSONObject().fluentPut("data", data);
	}

	private static JSONObject error(int status, String message) {
		return new JSONObject().fluentPut("status", status).fluentPut("message", message);
	}
}
