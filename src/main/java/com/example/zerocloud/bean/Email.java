/*
 * Immutable pair of an email type and address, both fixed at construction and read through
 * getters.
 */
package com.example.zerocloud.bean;

import com.example.zerocloud.core.type.EmailType;

public class Email {

	private final EmailType type;
	private final String address;

	public Email(EmailType type, String address) {
		this.type = type;
		this.address = address;
	}

	public EmailType getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}
}
