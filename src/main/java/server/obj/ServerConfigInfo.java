/*
 * Holds the server code shown in the worker list and the company UUID that scopes job API and
 * device work. Both default to "".
 */
package server.obj;

public class ServerConfigInfo {
	private String server_code = "";
	private String company_uuid = "";

	public String getServer_code() {
		return server_code;
	}
	public void setServer_code(String server_code) {
		this.server_code = server_code;
	}
	public String getCompany_uuid() {
		return company_uuid;
	}
	public void setCompany_uuid(String company_uuid) {
		this.company_uuid = company_uuid;
	}
}
