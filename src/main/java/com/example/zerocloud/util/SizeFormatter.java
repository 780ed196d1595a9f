package com.example.zerocloud.util;

import java.util.Locale;

/**
 * Byte counts in the largest binary unit (1024) that keeps the figure at 1 or more.
 */
public class SizeFormatter {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/** Two decimals and the unit: 10737418240 gives "10.00GB". */
	public static String format(long bytes) {
		int unit = unitOf(bytes);
		return String.format(Locale.US, "%.2f%s", bytes / Math.pow(1024, unit), UNITS[unit]);
	}

	/** Rounded to a whole number and the unit's first letter: 1073741824 gives "1G". */
	public static String formatShort(long bytes) {
		int unit = unitOf(bytes);
		return String.format(Locale.US, "%.0f%c", bytes / Math.pow(1024, unit), UNITS[unit].charAt(0));
	}

	private static int unitOf(long bytes) {
		int unit = 0;
		while (unit < UNITS.length - 1 && bytes >= Math.pow(1024, unit + 1)) {
			unit++;
		}
		return unit;
	}
}
