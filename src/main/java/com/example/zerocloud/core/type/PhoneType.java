package com.example.zerocloud.core.type;

import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Type of a contact's phone; a backup stores its name, the device its value.
 */
public enum PhoneType {
	GPPHome(Phone.TYPE_HOME),
	GPPMobile(Phone.TYPE_MOBILE),
	GPPWork(Phone.TYPE_WORK),
	GPPFaxWork(Phone.TYPE_FAX_WORK),
	GPPFaxHome(Phone.TYPE_FAX_HOME),
	GPPPager(Phone.TYPE_PAGER),
	GPPOther(Phone.TYPE_OTHER);

	private final int value;

	PhoneType(int value) {
		this.value = value;
	}

	/** The ContactsContract type. */
	public int getValue() {
		return value;
	}

	/** The type of a stored name; an unknown or empty name is GPPOther. */
	public static PhoneType fromName(String name) {
		for (PhoneType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return GPPOther;
	}

	/** The type of a device value; a custom or unknown one is GPPOther. */
	public static PhoneType fromValue(int value) {
		for (PhoneType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return GPPOther;
	}
}
