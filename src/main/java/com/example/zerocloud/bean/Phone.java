/*
 * Immutable pair of a phone type and number, both fixed at construction and read through getters.
 */
package com.example.zerocloud.bean;

import com.example.zerocloud.core.type.PhoneType;

public class Phone {

	private final PhoneType type;
	private final String number;

	public Phone(PhoneType type, String number) {
		this.type = type;
		this.number = number;
	}

	public PhoneType getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}
}
