/*
 * Checks two record classes in isolation: HardwareConnectionObj's factory method and how fastjson
 * fills TransactionGetObj from nested JSON.
 */
package server.mastertime.obj;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class RecordObjTest {

	@Test
	public void hardwareConnectionIsANewStampedObjectOrNull() {
		HardwareConnectionObj receiver = new HardwareConnectionObj();
		HardwareConnectionObj result = receiver.getDataHardwareConnectionObj("SN01", "{\"ok\":1}");
		// The method returns a new object and leaves its receiver unchanged, whose device_sn stays
		// "".
		assertNotSame(receiver, result);
		assertEquals("SN01", result.getDevice_sn());
		assertEquals("{\"ok\":1}", result.getResponse_json());
		// The timestamp is "yyyy-MM-dd HH:mm:ss" with three digits of milliseconds.
		assertTrue(result.getDatetimestamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
		assertEquals("", receiver.getDevice_sn());
		// An empty response gives null, not an object.
		assertNull(receiver.getDataHardwareConnectionObj("SN01", ""));
	}

	@Test
	public void transactionReadsItsNestedObjects() {
		// Single-quoted keys are accepted by fastjson; the date parts and source sit in two nested
		// objects.
		TransactionGetObj transaction = JSON.parseObject("{'employee_code':'1345',"
				+ "'convert_transaction_datetime':{'transaction_datetime':'2023-06-01 16:15:05',"
				+ "'transaction_date':'2023-06-01','transaction_time':'16:15:05'},"
				+ "'transaction_source':{'transaction_source_uuid':'s-1','transaction_source_code':'FACE',"
				+ "'title_th':'th','title_en':'Face scan','title_short':'F'}}", TransactionGetObj.class);
		// These flat getters read fields of the nested objects; for example, transaction_datetime
		// is reached through getTransaction_convert_datetime.
		assertEquals("2023-06-01 16:15:05", transaction.getTransaction_convert_datetime());
		assertEquals("2023-06-01", transaction.getTransaction_convert_date());
		assertEquals("16:15:05", transaction.getTransaction_convert_time());
		assertEquals("s-1", transaction.getTransaction_source_uuid());
		assertEquals("FACE", transaction.getTransaction_source_code());
		assertEquals("Face scan", transaction.getTitle_en());
		assertEquals("F", transaction.getTitle_short());
	}

	/**
	 * With no transaction_source in the JSON, the getter throws NullPointerException; this test
	 * pins that behaviour.
	 */
	@Test(expected = NullPointerException.class)
	public void transactionWithoutSourceThrows() {
		JSON.parseObject("{'employee_code':'1345'}", TransactionGetObj.class).getTransaction_source_code();
	}
}
