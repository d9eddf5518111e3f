/*
 * Stores sync jobs in one SQLite table: the job API worker inserts each job it receives, a device
 * worker picks its oldest row for a given answered flag, then writes the device's answer back into
 * that row. Every method uses the one connection opened by the constructor. Each query method is
 * synchronized on the instance, so calls from different threads run one at a time. SQL errors are
 * logged and turned into false or null rather than thrown.
 */
package server.base;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.mastertime.obj.SyncJobInfoObj;

/**
 * The SQLite file of sync jobs, one row per SyncJobInfoObj. One instance is shared by every
 * worker thread, so each call holds the instance's lock.
 */
public class SQLiteManager {
	/**
	 * The column order here fixes the parameter indexes 1 to 12 in the insert and the getter
	 * indexes in the select, so a column added or moved must be changed in all three places
	 * together.
	 */
	private static final String COLUMNS = "datetimestamp, company_uuid, sync_job_uuid, sync_code, can_fail, device_ip,"
			+ " device_sn, data_request, response_json, is_response_success, is_confirm_job, is_response_job";

	/**
	 * One connection serves every thread for the life of the program; it is never closed here.
	 */
	private final Connection connection;
	private final Logger log = LogManager.getLogger(this.getClass().getName());

	/** Opens the file, creating it and its table when missing. */
	public SQLiteManager(String file) throws SQLException {
		connection = DriverManager.getConnection("jdbc:sqlite:" + file);
		try (Statement statement = connection.createStatement()) {
			// sync_job_uuid is the primary key, so inserting a job whose UUID is already stored
			// fails with an SQLException and insertSyncJobInfo returns false. The boolean flags
			// are INTEGER columns that hold 1 or 0.
			statement.execute("CREATE TABLE IF NOT EXISTS sync_job_info (datetimestamp TEXT, company_uuid TEXT,"
					+ " sync_job_uuid TEXT PRIMARY KEY, sync_code TEXT, can_fail INTEGER, device_ip TEXT, device_sn TEXT,"
					+ " data_request TEXT, response_json TEXT, is_response_success INTEGER, is_confirm_job INTEGER,"
					+ " is_response_job INTEGER)");
		}
	}

	/** True when the job is stored. */
	public synchronized boolean insertSyncJobInfo(SyncJobInfoObj job) {
		try (PreparedStatement ps = connection
				.prepareStatement("INSERT INTO sync_job_info (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)")) {
			ps.setString(1, job.getDatetimestamp());
			ps.setString(2, job.getCompany_uuid());
			ps.setString(3, job.getSync_job_uuid());
			ps.setString(4, job.getSync_code());
			ps.setBoolean(5, job.isCan_fail());
			ps.setString(6, job.getDevice_ip());
			ps.setString(7, job.getDevice_sn());
			ps.setString(8, job.getData_request());
			ps.setString(9, job.getResponse_json());
			ps.setBoolean(10, job.isIs_response_success());
			ps.setBoolean(11, job.isIs_confirm_job());
			ps.setBoolean(12, job.isIs_response_job());
			// A single inserted row is the only outcome counted as success.
			return ps.executeUpdate() == 1;
		} catch (SQLException e) {
			// Failures, such as a duplicate sync_job_uuid, are logged and reported as false
			// instead of being thrown, so callers must check the result.
			log.error("insertSyncJobInfo " + job.getSync_job_uuid() + " SQLException:" + e.getMessage());
			return false;
		}
	}

	/** The oldest job of this company and device whose is_response_job equals the flag, or null. */
	public synchronized SyncJobInfoObj selectSyncJobInfoByDevice(String company_uuid, String device_ip,
			boolean is_response_job) {
		// Ordering by rowid hands out rows in the order they were inserted, so a device worker
		// runs its jobs first in, first out. With is_response_job false this returns the next job
		// still waiting for an answer.
		try (PreparedStatement ps = connection.prepareStatement("SELECT " + COLUMNS + " FROM sync_job_info"
				+ " WHERE company_uuid = ? AND device_ip = ? AND is_response_job = ? ORDER BY rowid LIMIT 1")) {
			ps.setString(1, company_uuid);
			ps.setString(2, device_ip);
			ps.setBoolean(3, is_response_job);
			try (ResultSet rs = ps.executeQuery()) {
				// Null here means no matching row. A caller cannot tell it apart from the null
				// returned after a logged SQL error.
				if (!rs.next()) {
					return null;
				}
				SyncJobInfoObj job = new SyncJobInfoObj();
				job.setDatetimestamp(rs.getString(1));
				job.setCompany_uuid(rs.getString(2));
				job.setSync_job_uuid(rs.getString(3));
				job.setSync_code(rs.getString(4));
				job.setCan_fail(rs.getBoolean(5));
				job.setDevice_ip(rs.getString(6));
				job.setDevice_sn(rs.getString(7));
				job.setData_request(rs.getString(8));
				job.setResponse_json(rs.getString(9));
				job.setIs_response_success(rs.getBoolean(10));
				job.setIs_confirm_job(rs.getBoolean(11));
				job.setIs_response_job(rs.getBoolean(12));
				return job;
			}
		} catch (SQLException e) {
			log.error("selectSyncJobInfoByDevice " + device_ip + " SQLException:" + e.getMessage());
			return null;
		}
	}

	/** Writes the job's response_json, is_response_success and is_response_job. */
	public synchronized boolean updateResponseSyncJobInfo(SyncJobInfoObj job) {
		// Matches on sync_job_uuid alone and leaves the job's other columns untouched. An unknown
		// UUID updates 0 rows, so the method returns false.
		try (PreparedStatement ps = connection.prepareStatement("UPDATE sync_job_info"
				+ " SET response_json = ?, is_response_success = ?, is_response_job = ? WHERE sync_job_uuid = ?")) {
			ps.setString(1, job.getResponse_json());
			ps.setBoolean(2, job.isIs_response_success());
			ps.setBoolean(3, job.isIs_response_job());
			ps.setString(4, job.getSync_job_uuid());
			return ps.executeUpdate() == 1;
		} catch (SQLException e) {
			log.error("updateResponseSyncJobInfo " + job.getSync_job_uuid() + " SQLException:" + e.getMessage());
			return false;
		}
	}
}
