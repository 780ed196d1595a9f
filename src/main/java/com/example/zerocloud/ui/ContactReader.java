/*
 * Reads the device's contacts through the contacts provider and turns them into Contact beans.
 * readContacts walks the data rows sorted by raw contact id, creates one Contact the first time an
 * id appears, and fills it from each row according to the row's mimetype. getRawContactIds lists,
 * on its own, the raw contacts not marked deleted. Both methods close their cursor in finally and
 * return an empty list when the query gives no cursor.
 */
package com.example.zerocloud.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.example.zerocloud.bean.Address;
import com.example.zerocloud.bean.Contact;
import com.example.zerocloud.bean.Email;
import com.example.zerocloud.bean.Event;
import com.example.zerocloud.bean.Phone;
import com.example.zerocloud.bean.Website;
import com.example.zerocloud.core.type.AddressType;
import com.example.zerocloud.core.type.EmailType;
import com.example.zerocloud.core.type.EventType;
import com.example.zerocloud.core.type.PhoneType;
import com.example.zerocloud.core.type.WebsiteType;
import com.example.zerocloud.util.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 读取手机联系人
class ContactReader {

	/**
	 * Positions in this array are the indexes read below: 0 raw_contact_id, 1 mimetype, 2 data1, 3
	 * data2 (the type code), 4 data4, 5 data7, 6 data8, 7 data9, 8 data10, 9 data15 (the photo
	 * bytes). Reordering it shifts every index.
	 */
	private static final String[] COLUMNS = { "raw_contact_id", "mimetype", "data1", "data2",
			"data4", "data7", "data8", "data9", "data10", "data15" };

	private final ContentResolver contentResolver;

	ContactReader(Context context) {
		contentResolver = context.getContentResolver();
	}

	/**
	 * One Contact per raw contact, with its id, from the data rows: name, organization, phones,
	 * emails, websites, addresses, events and note, and in mode 0 the photo. Missing texts are "".
	 */
	List<Contact> readContacts(int mode) {
		// Keyed by raw contact id. Insertion order keeps contacts in the order their first row
		// appears, which with the sort below is ascending id.
		Map<Integer, Contact> contacts = new LinkedHashMap<Integer, Contact>();
		// There is no selection, so every data row the provider returns is read; sorting by
		// raw_contact_id then _id keeps each contact's rows together.
		Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, COLUMNS, null,
				null, "raw_contact_id, _id");
		if (cursor == null) {
			return new ArrayList<Contact>();
		}
		try {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				Contact contact = contacts.get(id);
				if (contact == null) {
					// On the first row for this id the contact starts with empty texts, empty
					// lists and no photo, so a kind with no row stays empty.
					contact = new Contact("", "", "", new ArrayList<Phone>(), new ArrayList<Email>(),
							new ArrayList<Website>(), new ArrayList<Address>(),
							new ArrayList<Event>(), null, "");
					contact.setId(id);
					contacts.put(id, contact);
				}
				String data1 = text(cursor, 2);
				int type = cursor.getInt(3);
				switch (cursor.getString(1)) {
				case "vnd.android.cursor.item/name":
					// A second row of the same kind overwrites the value, while phones, emails,
					// websites, addresses and events add to their lists.
					contact.setName(data1);
					break;
				case "vnd.android.cursor.item/organization":
					contact.setCompany(data1);
					contact.setPosition(text(cursor, 4));
					break;
				case "vnd.android.cursor.item/phone_v2":
					contact.getPhones().add(new Phone(PhoneType.fromValue(type), data1));
					break;
				case "vnd.android.cursor.item/email_v2":
					contact.getEmails().add(new Email(EmailType.fromValue(type), data1));
					break;
				case "vnd.android.cursor.item/website":
					contact.getWebsites().add(new Website(WebsiteType.fromValue(type), data1));
					break;
				// The arguments are, in order: postcode (data9), type, country (data10), region
				// (data8), city (data7) and street (data4), by the column indexes above.
				case "vnd.android.cursor.item/postal-address_v2":
					// street data4, city data7, region data8, postcode data9, country data10
					contact.getAddresses().add(new Address(text(cursor, 7), AddressType.fromValue(type),
							text(cursor, 8), text(cursor, 6), text(cursor, 5), text(cursor, 4)));
					break;
				case "vnd.android.cursor.item/contact_event":
					try {
						contact.getEvents().add(new Event(DateUtils.parse(data1), EventType.fromValue(type)));
					} catch (ParseException e) {
						// a date without a year ("--05-17") is left out
						e.printStackTrace();
					}
					break;
				case "vnd.android.cursor.item/photo":
					// Any other mode skips the photo blob (data15).
					if (mode == 0) {
						contact.setPhoto(cursor.getBlob(9));
					}
					break;
				case "vnd.android.cursor.item/note":
					contact.setNote(data1);
					break;
				default:
					break;
				}
			}
		} finally {
			cursor.close();
		}
		return new ArrayList<Contact>(contacts.values());
	}

	private static String text(Cursor cursor, int column) {
		String text = cursor.getString(column);
		return text == null ? "" : text;
	}

	/** Ids of the raw contacts that are not deleted. */
	List<Integer> getRawContactIds() {
		List<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { "_id" }, "deleted = 0", null, null);
		if (cursor == null) {
			return ids;
		}
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}
}
