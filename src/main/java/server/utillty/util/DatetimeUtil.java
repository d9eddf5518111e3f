package server.utillty.util;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.TimeZone;

public class DatetimeUtil {

	/** Local time, for example "2023-06-01 16:36:24". Shared by the worker threads. */
	public static final SimpleDateFormat formatDateTimeBase = new SharedFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The API's UTC stamps, for example "2023-06-01T09:15:05.0900264+00:00". Parsing takes any
	 * number of fraction digits as a fraction of a second and honours the offset; formatting
	 * writes UTC with seven fraction digits.
	 */
	public static final SimpleDateFormat formatDateTimeTZ = new SharedFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000+00:00'") {
		{
			setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		@Override
		public Date parse(String text, ParsePosition pos) {
			try {
				Date result = Date.from(OffsetDateTime.parse(text.substring(pos.getIndex()).trim()).toInstant());
				pos.setIndex(text.length());
				return result;
			} catch (DateTimeParseException e) {
				pos.setErrorIndex(pos.getIndex());
				return null;
			}
		}
	};

	/** Current local time with milliseconds. */
	public static String getCurrentDateTimeMsLog() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	/** SimpleDateFormat keeps state while it works, so one shared instance takes one caller at a time. */
	private static class SharedFormat extends SimpleDateFormat {
		SharedFormat(String pattern) {
			super(pattern);
		}

		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	}
}
