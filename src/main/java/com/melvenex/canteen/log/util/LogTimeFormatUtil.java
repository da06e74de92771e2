/*
 * Formats log timestamps as date, time and milliseconds, and parses day-folder names in
 * year-month-day form. Each call builds its own SimpleDateFormat, so no formatter instance is
 * shared between threads.
 */
package com.melvenex.canteen.log.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTimeFormatUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd";

	public static String format(Date time) {
		// A null time gives an empty string rather than an exception.
		if (time == null) {
			return "";
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT, Locale.CHINA);
		return simpleDateFormat.format(time);

	}

	/**
	 * A name that does not parse, such as "logs", prints the stack trace and returns null, so
	 * callers must null-check.
	 */
	public static Date parseDayFolder(String dayFolderName) {
		try {
			return new SimpleDateFormat(YEAR_MONTH_DAY_FORMAT, Locale.CHINA).parse(dayFolderName);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
