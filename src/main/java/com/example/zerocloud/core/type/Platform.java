package com.example.zerocloud.core.type;

/**
 * Platform that a contact backup was made on; its name stores the ordinal ("通讯录&1#25.dat" is
 * Android).
 */
public enum Platform {
	Unknown, Android, iOS;

	/** The platform of an ordinal; one out of range throws. */
	public static Platform fromValue(int value) {
		return values()[value];
	}
}
