/*
 * Immutable postal address of a contact: postcode, type, country, region, city and street are set
 * once by the constructor, which checks none of them, and are only read back through getters.
 */
package com.example.zerocloud.bean;

import com.example.zerocloud.core.type.AddressType;

public class Address {

	private final String postcode;
	private final AddressType type;
	private final String country;
	private final String region;
	private final String city;
	private final String street;

	public Address(String postcode, AddressType type, String country, String region, String city,
			String street) {
		this.postcode = postcode;
		this.type = type;
		this.country = country;
		this.region = region;
		this.city = city;
		this.street = street;
	}

	public String getPostcode() {
		return postcode;
	}

	public AddressType getType() {
		return type;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}
}
