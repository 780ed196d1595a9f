package com.example.zerocloud.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date form of a contact's event row, in the device's time zone.
 */
public class DateUtils {

	private static final String PATTERN = "yyyy-MM-dd";

	public static String format(long time) {
		return new SimpleDateFormat(PATTERN).format(new Date(time));
	}

	/** Milliseconds at the start of the day; a date in another form throws. */
	public static long parse(String date) throws ParseException {
		return new SimpleDateFormat(PATTERN).parse(date).getTime();
	}
}
