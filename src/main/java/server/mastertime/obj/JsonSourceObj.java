/*
 * Holds the source of a transaction: its UUID, its code and title_th, title_en and title_short. It
 * is a plain bean with getters and setters and no logic. Every field starts as "", so a getter
 * returns null only after a setter has stored null.
 */
package server.mastertime.obj;

/**
 * Where a transaction came from. All fields default to an empty string.
 */
public class JsonSourceObj {
	/**
	 * The job API's identifier of the source.
	 */
	private String transaction_source_uuid		= "";
	private String transaction_source_code		= "";
	private String title_th						= "";
	private String title_en						= "";
	private String title_short					= "";

	public String getTransaction_source_uuid() {
		return transaction_source_uuid;
	}
	public void setTransaction_source_uuid(String transaction_source_uuid) {
		this.transaction_source_uuid = transaction_source_uuid;
	}
	public String getTransaction_source_code() {
		return transaction_source_code;
	}
	public void setTransaction_source_code(String transaction_source_code) {
		this.transaction_source_code = transaction_source_code;
	}
	public String getTitle_th() {
		return title_th;
	}
	public void setTitle_th(String title_th) {
		this.title_th = title_th;
	}
	public String getTitle_en() {
		return title_en;
	}
	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}
	public String getTitle_short() {
		return title_short;
	}
	public void setTitle_short(String title_short) {
		this.title_short = title_short;
	}
}
