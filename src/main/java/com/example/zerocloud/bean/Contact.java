/*
 * Mutable holder of one contact: scalar fields with setters, and five lists of data rows set once
 * by the constructor and read through getters.
 */
package com.example.zerocloud.bean;

import java.util.List;

/**
 * A contact with its data rows; on the device its id is its raw contact id.
 */
public class Contact {

	/**
	 * Not set by the constructor, so it stays 0 until setId gives it the raw contact id.
	 */
	private int id;
	private String name;
	private String company;
	private String position;
	/**
	 * The lists are stored as passed in; the getters hand out those same lists, so adding to one
	 * changes this contact and any other holder of that list.
	 */
	private final List<Phone> phones;
	private final List<Email> emails;
	private final List<Website> websites;
	private final List<Address> addresses;
	private final List<Event> events;
	/**
	 * The array is stored and returned as given, so changes made to it show through getPhoto.
	 */
	private byte[] photo;
	private String note;

	public Contact(String name, String company, String position, List<Phone> phones,
			List<Email> emails, List<Website> websites, List<Address> addresses, List<Event> events,
			byte[] photo, String note) {
		this.name = name;
		this.company = company;
		this.position = position;
		this.phones = phones;
		this.emails = emails;
		this.websites = websites;
		this.addresses = addresses;
		this.events = events;
		this.photo = photo;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public List<Website> getWebsites() {
		return websites;
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	public List<Event> getEvents() {
		return events;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
