package com.example.zerocloud.core.type;

import android.provider.ContactsContract.CommonDataKinds.Website;

/**
 * Type of a contact's website; a backup stores its name, the device its value.
 */
public enum WebsiteType {
	Homepage(Website.TYPE_HOMEPAGE),
	Blog(Website.TYPE_BLOG),
	Profile(Website.TYPE_PROFILE),
	Home(Website.TYPE_HOME),
	Work(Website.TYPE_WORK),
	Ftp(Website.TYPE_FTP),
	Other(Website.TYPE_OTHER);

	private final int value;

	WebsiteType(int value) {
		this.value = value;
	}

	/** The ContactsContract type. */
	public int getValue() {
		return value;
	}

	/** The type of a stored name; an unknown or empty name is Other. */
	public static WebsiteType fromName(String name) {
		for (WebsiteType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return Other;
	}

	/** The type of a device value; a custom or unknown one is Other. */
	public static WebsiteType fromValue(int value) {
		for (WebsiteType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return Other;
	}
}
