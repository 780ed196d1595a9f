package com.example.zerocloud.core.type;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * Type of a contact's postal address; a backup stores its name, the device its value.
 */
public enum AddressType {
	Home(StructuredPostal.TYPE_HOME),
	Work(StructuredPostal.TYPE_WORK),
	Other(StructuredPostal.TYPE_OTHER);

	private final int value;

	AddressType(int value) {
		this.value = value;
	}

	/** The ContactsContract type. */
	public int getValue() {
		return value;
	}

	/** The type of a stored name; an unknown or empty name is Other. */
	public static AddressType fromName(String name) {
		for (AddressType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return Other;
	}

	/** The type of a device value; a custom or unknown one is Other. */
	public static AddressType fromValue(int value) {
		for (AddressType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return Other;
	}
}
