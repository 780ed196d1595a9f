/*
 * Lists contact backups, creates new backups, and restores a chosen backup into the device
 * contacts provider. Backup, list loading and restore run as tasks queued on taskThread, and
 * progress reaches the UI through handler. A restore reads a binary file field by field in
 * restoreFromFile and builds Contact objects. In keep mode it inserts each one as a new raw
 * contact; otherwise it merges by name through mergeContact, which only adds rows the matching
 * local contact lacks. insertedCount and updatedCount are shared by both paths. initViews must run
 * first, since it sets contentResolver, backupFile, contactQuery and the popup.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.BackupListAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.Address;
import com.example.zerocloud.bean.Contact;
import com.example.zerocloud.bean.Email;
import com.example.zerocloud.bean.Event;
import com.example.zerocloud.bean.Phone;
import com.example.zerocloud.bean.Website;
import com.example.zerocloud.core.account.Account;
import com.example.zerocloud.core.account.AccountInfo;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.io.BinaryReader;
import com.example.zerocloud.core.type.AddressType;
import com.example.zerocloud.core.type.Platform;
import com.example.zerocloud.core.type.EmailType;
import com.example.zerocloud.core.type.EventType;
import com.example.zerocloud.core.type.PhoneType;
import com.example.zerocloud.core.type.WebsiteType;
import com.example.zerocloud.core.util.text.StringUtils;
import com.example.zerocloud.util.DateUtils;
import com.example.zerocloud.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer only so that update() can keep the latest AccountInfo pushed by an
 * Observable.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener,
		Observer {

	/**
	 * 备份
	 */
	File backupFile;

	/**
	 * Set to ContactsContract.Data.CONTENT_URI in initViews; every data row that mergeContact adds
	 * is inserted here.
	 */
	private Uri dataUri;
	private ContentResolver contentResolver;
	/**
	 * The local contact found by name in the latest mergeContact call; its id becomes the
	 * raw_contact_id of any rows added to it.
	 */
	Contact matchedContact;
	/**
	 * Reset at the start of each merge that finds a match, and set by any row insert, so one
	 * contact adds at most one to updatedCount however many rows it gains.
	 */
	private boolean contactChanged;
	/**
	 * Loaded on the first merge and reused by every later merge, so one restore queries the
	 * provider only once.
	 */
	List localContacts;
	ContactReader contactQuery;
	Account account;
	BackupListAdapter listAdapter;
	/**
	 * 备份和返回按钮
	 */
	private Button backupButton, backButton;

	/**
	 * FileEntry items whose title fields showBackupDialog checks when it picks a default name.
	 */
	List backupEntries;

	/**
	 * 备份命名对话框及其布局
	 */
	private View dialogView;
	Dialog backupDialog;

	Dialog tipDialog;

	/**
	 * In keep mode every contact read from the file is inserted; any other mode value sends it
	 * through mergeContact.
	 */
	private final int modeKeep = 0;
	private final int modeUpdate = 1;

	/**
	 * 对话框按钮
	 */
	private Button dialogCancelButton, dialogOkButton;
	/**
	 * 输入框的清除
	 */
	private ImageView clearImage;
	EditText fileNameEdit;

	/**
	 * 底部线性布局（设置popup显示位置）
	 */
	private LinearLayout bottomLayout;

	ListView listView;
	/**
	 * PopupWindow，选择还原方式
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private TextView overwriteText, updateText, popupCancelText;
	TextView centerTextView;

	private Button tipOkButton, tipCancelButton;
	private View tipView;

	/**
	 * Counts contacts inserted as new raw contacts; in keep mode it is also the position shown as
	 * progress.
	 */
	int insertedCount;
	/**
	 * Counts matched contacts that gained at least one row during a merge.
	 */
	int updatedCount;
	Handler handler = new ContactHandler(this);
	PackageManager packageManager;
	/**
	 * Set by showPopup so that the later popup click knows which backup to restore.
	 */
	FileEntry selectedBackup;
	String pendingName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initViews();
	}

	/**
	 * Single-row insert used by mergeContact, unlike insertContact, which sends one batch per
	 * contact.
	 */
	private Uri insertRow(Uri tablePath, ContentValues contentValues) {
		return contentResolver.insert(tablePath, contentValues);
	}

	/**
	 * Finds the first local contact whose name equals the incoming one. It then adds each phone,
	 * email, website, address and event not already present, plus a note only if the local one is
	 * empty. With no match, or with no local contacts at all, the whole contact is inserted as
	 * new. A failed insert of one row is logged and the remaining rows are still tried.
	 */
	private void mergeContact(Contact newContact) {
		if (localContacts == null) {
			localContacts = contactQuery.readContacts(1);
		}
		// just insert contact if contact list is empty.
		if (localContacts.size() == 0) {
			try {
				insertContact(newContact);
				insertedCount++;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
			return;
		}

		// This flag is true when a match was found. It is reset after each item
		// so the next comparison starts clean.
		boolean found = false;
		// search for matched contact.
		for (Object object : localContacts) {
			Contact contact = (Contact) object;
			// The first equal name wins, so a second local contact with the same name is never
			// updated.
			if (newContact.getName().equals(contact.getName())) {
				this.matchedContact = contact;
				found = true;
				break;
			}
		}

		// matched contact founded, update it's missing information.
		if (found) {
			// The stored id is used directly as raw_contact_id for every row added below.
			final int rawContactId = this.matchedContact.getId();
			Log.e("联系人id存在", " "+rawContactId);

			// which missing information?
			found = false;
			this.contactChanged = false;

			// One ContentValues object is shared by every row; clear() before each use stops
			// columns from an earlier row type leaking into the next insert.
			ContentValues contentvalues = new ContentValues();

			// phones
			for (Phone phone : newContact.getPhones()) {
				for (Phone phoneLocal : matchedContact.getPhones()) {
					if (TextUtils.equals(phone.getNumber(), phoneLocal.getNumber())) {
						found = true;
						break;
					}
				}

				if (!found) {
					try {
						this.contactChanged = true;
						contentvalues.clear();
						contentvalues.put("raw_contact_id", rawContactId);
						contentvalues.put("mimetype",
								"vnd.android.cursor.item/phone_v2");
						contentvalues.put("data1", phone.getNumber());
						// data2 holds the provider type code that the PhoneType value maps to.
						contentvalues.put("data2", phone.getType().getValue());
						insertRow(dataUri, contentvalues);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Cleared after a match so the next phone starts unmatched.
					found = false;
				}

			}

			// EmailEntity
			for (Email email : newContact.getEmails()) {
				for (Email emailLocal : matchedContact.getEmails()) {
					if (TextUtils.equals(email.getAddress(), emailLocal.getAddress())) {
						found = true;
						break;
					}
				}

				if (!found) {
					try {
						this.contactChanged = true;
						contentvalues.clear();
						contentvalues.put("raw_contact_id", rawContactId);
						contentvalues.put("mimetype",
								"vnd.android.cursor.item/email_v2");
						// data1 is the email address and data2 the type code, the same layout the
						// batch insert uses.
						contentvalues.put("data1", email.getAddress());
						contentvalues.put("data2", email.getType().getValue());
						insertRow(dataUri, contentvalues);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					found = false;
				}

			}

			// urls
			for (Website url : newContact.getWebsites()) {
				for (Website urlLocal : matchedContact.getWebsites()) {
					if (TextUtils.equals(url.getUrl(), urlLocal.getUrl())) {
						found = true;
						break;
					}
				}

				if (!found) {
					try {
						this.contactChanged = true;
						contentvalues.clear();
						contentvalues.put("raw_contact_id", rawContactId);
						contentvalues.put("mimetype",
								"vnd.android.cursor.item/website");
						// A website row stores its type code in data2 and the URL in data1.
						contentvalues.put("data2", url.getType().getValue());
						contentvalues.put("data1", url.getUrl());

						insertRow(dataUri, contentvalues);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					found = false;
				}

			}

			// addresses
			for (Address address : newContact.getAddresses()) {
				for (Address addressLocal : matchedContact.getAddresses()) {
					// Null fields of the incoming address become "" so the equals calls below can
					// run on them; only the local side is passed as the argument.
					String country = address.getCountry();
					String region = address.getRegion();
					String city = address.getCity();
					String street = address.getStreet();
					String postcode = address.getPostcode();
					if (country == null) {
						country = "";
					}
					if (region == null) {
						region = "";
					}
					if (city == null) {
						city = "";
					}
					if (street == null) {
						street = "";
					}
					if (postcode == null) {
						postcode = "";
					}
					// An address counts as present only when all five fields are equal.
					if (country.equals(addressLocal.getCountry())
							&& region.equals(addressLocal.getRegion())
							&& city.equals(addressLocal.getCity())
							&& street.equals(addressLocal.getStreet())
							&& postcode.equals(addressLocal.getPostcode())) {
						found = true;
						break;
					}
				}

				if (!found) {
					try {
						this.contactChanged = true;
						contentvalues.clear();
						contentvalues.put("raw_contact_id", rawContactId);
						contentvalues
								.put("mimetype",
										"vnd.android.cursor.item/postal-address_v2");
						// Columns follow StructuredPostal: data10 country, data7 city, data8
						// region, data4 street, data9 postcode. The raw getter values are written,
						// not the "" substitutes used for comparison.
						contentvalues.put("data10", address.getCountry());
						contentvalues.put("data7", address.getCity());
						contentvalues.put("data8", address.getRegion());
						contentvalues.put("data4", address.getStreet());
						contentvalues.put("data9", address.getPostcode());
						contentvalues.put("data2", address.getType().getValue());

						insertRow(dataUri, contentvalues);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					found = false;
				}
			}

			// events
			for (Event event : newContact.getEvents()) {
				for (Event eventLocal : matchedContact.getEvents()) {
					// Events match on date alone, so an incoming event with the same date but a
					// different type is treated as present.
					if (event.getDate() == eventLocal.getDate()) {
						found = true;
						break;
					}
				}

				if (!found) {
					try {
						this.contactChanged = true;
						contentvalues.clear();
						contentvalues.put("raw_contact_id", rawContactId);
						contentvalues
								.put("mimetype",
										"vnd.android.cursor.item/contact_event");
						contentvalues.put("data1",
								DateUtils.format(event.getDate()));
						contentvalues.put("data2", event.getType().getValue());

						insertRow(dataUri, contentvalues);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					found = false;
				}
			}

			// note
			if (newContact.getNote() != null && !"".equals(newContact.getNote())
					&& ("".equals(this.matchedContact.getNote()) || this.matchedContact.getNote() == null)) {
				try {
					this.contactChanged = true;
					contentvalues.clear();
					contentvalues.put("raw_contact_id", rawContactId);
					contentvalues
							.put("mimetype", "vnd.android.cursor.item/note");
					contentvalues.put("data1", newContact.getNote());
					insertRow(dataUri, contentvalues);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// count must update contacts.
			if (this.contactChanged) {
				updatedCount++;
			}
			// no matched contact, just insert.
		} else {
			try {
				insertContact(newContact);
				insertedCount++;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads a backup written in a fixed order. After one leading value and an int contact count,
	 * each contact holds name, company and position, then counted lists of phones, emails,
	 * websites, addresses, events and relations, then a photo and a note. Strings are a short byte
	 * length followed by that many UTF-8 bytes, with length 0 meaning absent. Any misread shifts
	 * every later field. An exception outside the per-field catches ends the loop, and contacts
	 * already written stay in the provider.
	 */
	private void restoreFromFile(File file, int mode) {
		Contact cloudContact;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		BinaryReader reader = new BinaryReader(fis);
		long total;
		try {
			// This leading value is consumed only to reach the count; it is not used.
			reader.read();
			total = reader.readInt();
			// A contact takes at least one byte, so a count above the file size in bytes cannot be
			// genuine; a 200-byte file claiming 500 contacts is rejected before anything is
			// written.
			if (total < 0 || total > file.length()) {
				throw new IOException("Invalid contact count: " + total);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reader.close();
			} catch (Exception e2) {
			}
			return;
		}

		try {
			// for all contacts
			for (int i = 0; i < total; ++i) {
				int count;

				cloudContact = null;

				String name = "";
				try {
					// A failed name read is logged and leaves name as "", and parsing carries on
					// with company.
					if ((count = reader.readShort()) != 0) {
						name = new String(reader.readBytes(count), "UTF-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				String company = "";
				try {
					if ((count = reader.readShort()) != 0) {
						company = new String(reader.readBytes(count), "UTF-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				String position = "";
				try {
					if ((count = reader.readShort()) != 0) {
						position = new String(reader.readBytes(count), "UTF-8");
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				int size = reader.readShort();
				List<Phone> phones = new ArrayList<Phone>();
				for (int j = 0; j < size; ++j) {
					String number;
					// This default is used when the stored type length is 0; PhoneType.fromName
					// turns either string into the type.
					String type = "GPPMobile";
					if ((count = reader.readShort()) != 0) {
						type = new String(reader.readBytes(count), "UTF-8");
					}
					number = null;
					try {
						if ((count = reader.readShort()) != 0) {
							number = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					phones.add(new Phone(
							PhoneType.fromName(type), number));
				}

				List<Email> emails;
				size = reader.readShort();
				emails = new ArrayList<Email>();
				for (int j = 0; j < size; ++j) {
					String email;
					String type = "";
					if ((count = reader.readShort()) != 0) {
						type = new String(reader.readBytes(count), "UTF-8");
					}
					email = null;
					try {
						if ((count = reader.readShort()) != 0) {
							email = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					emails.add(new Email(EmailType.fromName(type),
							email));
				}

				size = reader.readShort();
				List<Website> urls = new ArrayList<Website>();
				for (int j = 0; j < size; ++j) {
					String url;
					String type = "";
					if ((count = reader.readShort()) != 0) {
						type = new String(reader.readBytes(count), "UTF-8");
					}
					url = null;
					try {
						if ((count = reader.readShort()) != 0) {
							url = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					urls.add(new Website(WebsiteType.fromName(type),
							url));
				}

				size = reader.readShort();
				List<Address> addresses = new ArrayList<Address>();
				for (int j = 0; j < size; ++j) {
					String country = null;
					String type;
					String city = null;
					String region = null;
					String postcode = null;
					String street = null;
					// Unlike the other fields, the address type length is not checked for 0 before
					// its bytes are read.
					count = reader.readShort();
					type = new String(reader.readBytes(count), "UTF-8");
					try {
						if ((count = reader.readShort()) != 0) {
							country = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					try {
						if ((count = reader.readShort()) != 0) {
							region = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					try {
						if ((count = reader.readShort()) != 0) {
							city = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					try {
						if ((count = reader.readShort()) != 0) {
							street = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					try {
						if ((count = reader.readShort()) != 0) {
							postcode = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					addresses.add(new Address(postcode, AddressType.fromName(type),
							country, region, city, street));
				}

				size = reader.readShort();
				List<Event> events = new ArrayList<Event>();
				for (int j = 0; j < size; ++j) {
					String startDate = "";
					if ((count = reader.readShort()) != 0) {
						startDate = new String(reader.readBytes(count), "UTF-8");
					}

					// Despite its name, startDate holds the event type name. The stored long is in
					// seconds and is scaled to milliseconds, so 86400 becomes 86400000.
					events.add(new Event(
							reader.readLong()
									* 1000L,
							EventType.fromName(startDate)));
				}

				// 关系信息：读取后不使用
				size = reader.readShort();
				// The relation entries must still be read so that the stream reaches the photo and
				// note that follow them.
				for (int j = 0; j < size; ++j) {
					String longName;
					String shortName;
					if ((count = reader.readShort()) != 0) {
						longName = new String(reader.readBytes(count), "UTF-8");
					}

					try {
						if ((count = reader.readShort()) != 0) {
							shortName = new String(reader.readBytes(count), "UTF-8");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				byte[] photo = null;
				// Photo length is an int rather than a short because image data can exceed a
				// short. It is bounded by the file size like the contact count, and a bad length
				// ends the whole restore.
				if ((count = reader.readInt()) != 0) {
					if (count < 0 || count > file.length()) {
						throw new IOException("Invalid photo length: " + count);
					}
					photo = reader.readBytes(count);
				}

				String note = "";
				if ((count = reader.readShort()) != 0) {
					note = new String(reader.readBytes(count),
							"UTF-8");
				}

				// Absent strings arrive here as "" for name, company, position and note, but as
				// null for phone numbers, emails, URLs and address fields.
				cloudContact = new Contact(name, company, position,
						phones, emails, urls, addresses, events, photo, note);

				// Keep mode reports insertedCount as progress. Merge mode reports i + 1 instead,
				// because a merge may write nothing for a contact.
				if (mode == modeKeep) {
					// Provider errors from this batch are not caught here, so in keep mode they
					// reach the outer catch and stop the restore; merge mode catches its own.
					insertContact(cloudContact);
					insertedCount++;
					showProgress(insertedCount, "还原");
				} else {
					mergeContact(cloudContact);

					showProgress(i + 1, "还原");
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Builds one ContentProviderOperation batch per contact. The first operation creates a raw
	 * contact with null account type and name. Every data row back-references that operation's
	 * index, so all rows receive the new raw contact id when the batch is applied. Each data row
	 * is built in its own try, so a row whose getter throws, for example on a null type, is
	 * skipped and the rest still go in.
	 */
	private void insertContact(Contact newContact) throws OperationApplicationException, RemoteException {
		ArrayList list = new ArrayList();
		// The list is empty here, so position is 0, the index of the raw contact insert that the
		// back-references below point to.
		int position = list.size();
		// Null account type and name create a contact that is not tied to any sync account.
		list.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue("account_type", null)
				.withValue("account_name", null).build());

		// name information
		list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference("raw_contact_id", position)
				.withValue("mimetype", "vnd.android.cursor.item/name")
				.withValue("data1", newContact.getName()).build());

		// company and position information
		list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference("raw_contact_id", position)
				.withValue("mimetype",
						"vnd.android.cursor.item/organization")
				.withValue("data1", newContact.getCompany())
				.withValue("data4", newContact.getPosition()).build());

		// Phone Entity information
		int ii;
		for (Phone phone : newContact.getPhones()) {
			try {
				list.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference("raw_contact_id", position)
						.withValue("mimetype",
								"vnd.android.cursor.item/phone_v2")
						.withValue("data1", phone.getNumber())
						.withValue("data2", phone.getType().getValue()).build());
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}

		// EmailEntity information
		for (Email email : newContact.getEmails()) {
			try {
				list.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference("raw_contact_id", position)
						.withValue("mimetype",
								"vnd.android.cursor.item/email_v2")
						.withValue("data1", email.getAddress())
						.withValue("data2", email.getType().getValue()).build());
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}

		// urls information
		for (Website url : newContact.getWebsites()) {
			try {
				list.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference("raw_contact_id", position)
						.withValue("mimetype",
								"vnd.android.cursor.item/website")
						.withValue("data1", url.getUrl())
						.withValue("data2", url.getType().getValue()).build());
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}

		// addresses information
		for (Address address : newContact.getAddresses()) {
			try {
				list.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference("raw_contact_id", position)
						.withValue("mimetype",
								"vnd.android.cursor.item/postal-address_v2")
						.withValue("data10", address.getCountry())
						.withValue("data7", address.getCity())
						.withValue("data8", address.getRegion())
						.withValue("data4", address.getStreet())
						.withValue("data9", address.getPostcode())
						.withValue("data2", address.getType().getValue()).build());
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}

		// events information
		for (ii = 0; ii < newContact.getEvents().size(); ii++) {
			Event event = newContact
					.getEvents().get(ii);
			try {
				list.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference("raw_contact_id", position)
						.withValue("mimetype",
								"vnd.android.cursor.item/contact_event")
						.withValue("data1",
								DateUtils.format(event.getDate()))
						.withValue("data2", event.getType().getValue()).build());
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}

		// Photo Entity information.
		try {
			// The back-reference here is the literal 0, which equals position. This row and the
			// note row are added even when the photo or note is null or empty.
			list.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference("raw_contact_id", 0)
					.withValue("mimetype",
							"vnd.android.cursor.item/photo")
					.withValue("data15", newContact.getPhoto()).build());
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		// notes information.
		try {
			list.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference("raw_contact_id", position)
					.withValue("mimetype",
							"vnd.android.cursor.item/note")
					.withValue("data1", newContact.getNote()).build());
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		// Sends all rows through the contacts authority in one applyBatch call; RemoteException
		// and OperationApplicationException go to the caller.
		getContentResolver().applyBatch("com.android.contacts", list);

	}

	/**
	 * 解析备份名称
	 * 
	 * @param backupEntry
	 */
	private void parseBackupName(FileEntry backupEntry) {
		int ampersandPosition = -1;
		int hashPosition = -1;
		int dotPosition = -1;
		String backupName = backupEntry.name;

		ampersandPosition = StringUtils.indexOf(backupName, "&");
		hashPosition = StringUtils.indexOf(backupName, "#");
		dotPosition = backupName.lastIndexOf(".");
		// Without an '&' the title and suffix are left as they were.
		if (ampersandPosition != -1) {
			try {
				backupEntry.title = backupName.substring(0, ampersandPosition);
				backupEntry.suffix = backupName.substring(ampersandPosition);
			} catch (Exception e) {
				backupEntry.title = "";
				e.printStackTrace();
			}
		}

		if (hashPosition != -1) {
			try {
				// The platform number is the text between '&' and '#'; if there is no '&',
				// ampersandPosition + 1 is 0 and the text starts at the beginning of the name.
				backupEntry.typeName = Platform.fromValue(
						Integer.valueOf(backupName.substring(
								(ampersandPosition + 1), hashPosition)))
						.name();
			} catch (Exception e) {
				backupEntry.typeName = "";
				e.printStackTrace();
			}
		}

		if (dotPosition != -1) {
			try {
				// Count is the text between '#' and the last dot; with no '#', hashPosition + 1 is
				// 0 and parsing starts at index 0.
				backupEntry.count = Integer.parseInt(backupName.substring(hashPosition + 1, dotPosition));
			} catch (Exception e) {
				backupEntry.count = 0;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the local backup file, the restore popup and the click listeners, queues the backup
	 * list load, and creates the contact reader. Fields set here are used by nearly every other
	 * method.
	 */
	private void initViews() {

		loadingDialog.show();

		packageManager = this.getPackageManager();
		account = UILApplication.account;

		contentResolver = this.getContentResolver();
		// The same local path is handed to each ContactRestoreTask in restoreBackup, so every
		// download goes to this one file.
		backupFile = new File(UILApplication.dataPath + "/GPcontact.dat");
		if (!backupFile.exists()) {
			backupFile.getParentFile().mkdirs();
			try {
				backupFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		popupView = LayoutInflater.from(this).inflate(
				R.layout.contact_pop, null);
		// Passing true makes the popup focusable at creation, so it takes key events while shown.
		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		overwriteText = (TextView) popupView
				.findViewById(R.id.contact_overrite);
		updateText = (TextView) popupView.findViewById(R.id.contact_update);
		popupCancelText = (TextView) popupView.findViewById(R.id.contact_cancel);
		overwriteText.setOnClickListener(this);
		updateText.setOnClickListener(this);
		popupCancelText.setOnClickListener(this);

		dataUri = ContactsContract.Data.CONTENT_URI;
		dialogView = View.inflate(this, R.layout.dialog_contact, null);
		backButton = (Button) findViewById(R.id.setting_back);
		bottomLayout = (LinearLayout) findViewById(R.id.contact_bottom);
		centerTextView = (TextView) findViewById(R.id.contact_center);

		backupButton = (Button) findViewById(R.id.backup);

		listView = (ListView) findViewById(R.id.contact_listview);

		backButton.setOnClickListener(this);
		backupButton.setOnClickListener(this);

		loadBackupList();

		contactQuery = new ContactReader(this);

	}

	/**
	 * @desc 显示保存Dialog
	 */
	private void showBackupDialog() {
		if (backupDialog == null) {
			backupDialog = new Dialog(this, R.style.FullHeightDialog);
			backupDialog.setContentView(dialogView);

			fileNameEdit = (EditText) dialogView
					.findViewById(R.id.dialog_contact_edittext);

			clearImage = (ImageView) dialogView
					.findViewById(R.id.dialog_contact_clear);
			dialogCancelButton = (Button) dialogView
					.findViewById(R.id.dialog_contact_cancel);
			dialogOkButton = (Button) dialogView
					.findViewById(R.id.dialog_contact_ok);

			clearImage.setOnClickListener(new ContactClearListener(this));
			dialogCancelButton.setOnClickListener(new ContactCancelListener(this));
			dialogOkButton.setOnClickListener(new ContactNameCheckListener(this));

		}

		FileEntry backupEntry = null;

		// 生成一个与已有备份不重名的默认名称
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			backupEntry = new FileEntry();
			backupEntry.userId = account.getUserId();
			if (i == 0) {
				backupEntry.name = "通讯录";
			} else {
				backupEntry.name = "通讯录 (" + i + ")";
			}

			boolean found = false;
			for (Object obj : backupEntries) {
				FileEntry entry = (FileEntry) obj;
				// Only exact title matches count, so a backup titled "通讯录 (1) copy" does not block
				// "通讯录 (1)".
				if (entry.title.equals(backupEntry.name)) {
					found = true;
					break;
				}
			}

			if (!found) {
				break;
			}
		}

		if (backupEntry != null) {
			fileNameEdit.setText(backupEntry.name);
		}

		backupDialog.show();

		scheduleDelayedTask(this);
	}

	/**
	 * The confirmation dialog for overwrite restores is built on first use and reused later; its
	 * OK button gets a ContactDeleteListener.
	 */
	private void showTipDialog() {
		if (tipDialog == null) {
			tipDialog = new Dialog(this,
					R.style.FullHeightDialog);
			tipView = View.inflate(this,
					R.layout.dialog_contact_tishi, null);
			tipDialog.setContentView(tipView);

			tipOkButton = (Button) tipView.findViewById(R.id.dialog_contact_ok);
			tipCancelButton = (Button) tipView
					.findViewById(R.id.dialog_contact_cancel);
			tipOkButton.setOnClickListener(new ContactDeleteListener(this));
			tipCancelButton.setOnClickListener(new ContactDismissListener(this));

		}
		tipDialog.show();
	}

	/**
	 * @desc 发消息更新进度条
	 * @param position
	 * @param action
	 */
	public void showProgress(int position, String action) {

		handler.post(new ContactProgressUpdater(this, action, position));
	}

	/**
	 * @desc 显示PopupWindow弹出提示框
	 * @param backupEntry
	 */
	public void showPopup(FileEntry backupEntry) {
		selectedBackup = backupEntry;
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b0000000")));
		popupWindow.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.app_pop);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
	}

	/**
	 * @desc 还原通讯录
	 * @param backupEntry
	 * @param mode
	 */
	public void restoreBackup(FileEntry backupEntry, int mode) {

		loadingDialog.setMessage("正在下载···");
		loadingDialog.show();
		String backupPath = backupFile.getPath();
		taskThread.addTask(new ContactRestoreTask(this, backupEntry, backupPath, mode));
	}

	public void startBackup() {

		// The permission is checked by package name through PackageManager instead of a runtime
		// permission request.
		int permission = packageManager
				.checkPermission("android.permission.READ_CONTACTS",
						"com.example.zerocloud");
		boolean hasPermission;
		// Any result other than PERMISSION_GRANTED shows a toast and no backup is
		// started.
		if (permission == PackageManager.PERMISSION_GRANTED) {
			hasPermission = true;
		} else {
			hasPermission = false;
		}

		if (!hasPermission) {
			ToastUtil.show(this, "请开启获取联系人权限");
		} else {
			// Progress text starts at 0, and the backup work itself is done by ContactBackupTask
			// on taskThread.
			loadingDialog.setMessage("正在备份(0)···");
			loadingDialog.show();
			taskThread.addTask(new ContactBackupTask(this));
		}
	}

	public void loadBackupList() {
		taskThread.addTask(new ContactLoadTask(this));

	}

	/**
	 * Deletes every raw contact id returned by contactQuery, one URI per id. It returns false at
	 * the first delete that does not remove exactly one row, and earlier deletes stay in place. An
	 * empty id list returns true.
	 */
	public boolean deleteContacts() {
		Iterator contactIter = contactQuery.getRawContactIds().iterator();
		while (contactIter.hasNext()) {

			int contactId = ((Integer) contactIter.next()).intValue();
			if (getContentResolver()
					.delete(ContentUris.withAppendedId(
							ContactsContract.RawContacts.CONTENT_URI,
							contactId), null, null) != 1) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_back:
			onBackPressed();
			break;

		case R.id.backup:
			showBackupDialog();
			break;

		// Overwrite is not started here; it waits for the confirmation dialog.
		case R.id.contact_overrite:
			popupWindow.dismiss();
			showTipDialog();
			break;
		case R.id.contact_update:
			popupWindow.dismiss();
			// Update restores without confirmation, using the entry stored by showPopup.
			restoreBackup(selectedBackup, modeUpdate);
			break;
		case R.id.contact_cancel:
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			observedData = (AccountInfo) data;
		}
	}

	AccountInfo observedData;

	/**
	 * Static forwarders to private methods, so classes outside the activity that hold an instance
	 * can parse backup names and run a file restore.
	 */
	static void parseBackupName(ContactActivity activity, FileEntry backupEntry) {
		activity.parseBackupName(backupEntry);
	}

	static void runFileRestore(ContactActivity activity, File file, int mode) {
		activity.restoreFromFile(file, mode);
	}

}
