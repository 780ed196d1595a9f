package com.example.zerocloud.core.type;

import android.provider.ContactsContract.CommonDataKinds.Event;

/**
 * Type of a contact's event; a backup stores its name, the device its value.
 */
public enum EventType {
	Anniversary(Event.TYPE_ANNIVERSARY),
	Other(Event.TYPE_OTHER),
	Birthday(Event.TYPE_BIRTHDAY);

	private final int value;

	EventType(int value) {
		this.value = value;
	}

	/** The ContactsContract type. */
	public int getValue() {
		return value;
	}

	/** The type of a stored name; an unknown or empty name is Other. */
	public static EventType fromName(String name) {
		for (EventType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return Other;
	}

	/** The type of a device value; a custom or unknown one is Other. */
	public static EventType fromValue(int value) {
		for (EventType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return Other;
	}
}
