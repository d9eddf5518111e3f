/*
 * Holds one transaction's date and time as three strings: the combined value and its separate date
 * and time parts. Each starts as "" until set.
 */
package server.mastertime.obj;

/**
 * A transaction's converted date and time. All fields default to an empty string.
 */
public class JsonTransObj {
	/**
	 * The combined form; the two fields below hold its date and time parts.
	 */
	private String transaction_datetime			= "";
	private String transaction_date				= "";
	private String transaction_time				= "";

	public String getTransaction_datetime() {
		return transaction_datetime;
	}
	public void setTransaction_datetime(String transaction_datetime) {
		this.transaction_datetime = transaction_datetime;
	}
	public String getTransaction_date() {
		return transaction_date;
	}
	public void setTransaction_date(String transaction_date) {
		this.transaction_date = transaction_date;
	}
	public String getTransaction_time() {
		return transaction_time;
	}
	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}
}
