package com.example.zerocloud.core.request;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.Address;
import com.example.zerocloud.bean.Contact;
import com.example.zerocloud.bean.Email;
import com.example.zerocloud.bean.Event;
import com.example.zerocloud.bean.Phone;
import com.example.zerocloud.bean.Website;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes contacts to a backup file in the layout that ContactActivity.restoreFromFile reads: a
 * version byte, the int count, then per contact name, company, position, phones (type, number),
 * emails, websites, addresses (type, country, region, city, street, postcode), events (type,
 * seconds), relations (none), photo (int length) and note. A string is a short byte count and its
 * UTF-8 bytes, a list a short count.
 */
public class ContactBackupRequest {

	private static final int VERSION = 1;

	private final List contacts;
	private final String name;

	/**
	 * The device name is not part of the layout.
	 */
	public ContactBackupRequest(List contacts, String deviceName, String name) {
		this.contacts = contacts;
		this.name = name;
	}

	/** Writes <name>.dat under UILApplication.dataPath and returns its path. */
	public String writeToFile() throws IOException {
		String path = UILApplication.dataPath + "/" + name + ".dat";
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
		try {
			out.write(VERSION);
			out.writeInt(contacts.size());
			for (Object object : contacts) {
				Contact contact = (Contact) object;
				writeString(out, contact.getName());
				writeString(out, contact.getCompany());
				writeString(out, contact.getPosition());
				out.writeShort(contact.getPhones().size());
				for (Phone phone : contact.getPhones()) {
					writeString(out, phone.getType().name());
					writeString(out, phone.getNumber());
				}
				out.writeShort(contact.getEmails().size());
				for (Email email : contact.getEmails()) {
					writeString(out, email.getType().name());
					writeString(out, email.getAddress());
				}
				out.writeShort(contact.getWebsites().size());
				for (Website website : contact.getWebsites()) {
					writeString(out, website.getType().name());
					writeString(out, website.getUrl());
				}
				out.writeShort(contact.getAddresses().size());
				for (Address address : contact.getAddresses()) {
					writeString(out, address.getType().name());
					writeString(out, address.getCountry());
					writeString(out, address.getRegion());
					writeString(out, address.getCity());
					writeString(out, address.getStreet());
					writeString(out, address.getPostcode());
				}
				out.writeShort(contact.getEvents().size());
				for (Event event : contact.getEvents()) {
					writeString(out, event.getType().name());
					out.writeLong(event.getDate() / 1000L);
				}
				out.writeShort(0);
				byte[] photo = contact.getPhoto();
				if (photo == null) {
					out.writeInt(0);
				} else {
					out.writeInt(photo.length);
					out.write(photo);
				}
				writeString(out, contact.getNote());
			}
		} finally {
			out.close();
		}
		return path;
	}

	/** null and "" are both written as length 0. */
	private static void writeString(DataOutputStream out, String text) throws IOException {
		byte[] bytes = text == null ? new byte[0] : text.getBytes("UTF-8");
		out.writeShort(bytes.length);
		out.write(bytes);
	}
}
