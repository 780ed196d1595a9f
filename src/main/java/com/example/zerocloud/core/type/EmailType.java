package com.example.zerocloud.core.type;

import android.provider.ContactsContract.CommonDataKinds.Email;

/**
 * Type of a contact's e-mail address; a backup stores its name, the device its value.
 */
public enum EmailType {
	Home(Email.TYPE_HOME),
	Work(Email.TYPE_WORK),
	Other(Email.TYPE_OTHER),
	Mobile(Email.TYPE_MOBILE);

	private final int value;

	EmailType(int value) {
		this.value = value;
	}

	/** The ContactsContract type. */
	public int getValue() {
		return value;
	}

	/** The type of a stored name; an unknown or empty name is Other. */
	public static EmailType fromName(String name) {
		for (EmailType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return Other;
	}

	/** The type of a device value; a custom or unknown one is Other. */
	public static EmailType fromValue(int value) {
		for (EmailType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return Other;
	}
}
