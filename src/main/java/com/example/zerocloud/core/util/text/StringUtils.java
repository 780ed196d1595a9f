package com.example.zerocloud.core.util.text;

public class StringUtils {

	/** Position of the first match, or -1 when there is none or either string is null. */
	public static int indexOf(String text, String search) {
		if (text == null || search == null) {
			return -1;
		}
		return text.indexOf(search);
	}
}
