/*
 * Tests the contact backup screen against a local server, a registered contacts provider and a
 * granted READ_CONTACTS permission. addContact fills the provider with one raw contact and a full
 * set of data rows, and device() reads every contact back through ContactReader and flattens it
 * with describe, so a restore can be compared field by field with the state before the backup.
 * Backups are uploaded under category CP with names of the form title&1#count.dat. The tests cover
 * listing, the proposed default name, backing up, refusals, error toasts, overwrite and merge
 * restores, and the file-level rules.
 */
package com.example.zerocloud.ui;

import static com.example.zerocloud.TestSupport.app;
import static com.example.zerocloud.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.TestSupport;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.*;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.request.ContactBackupRequest;
import com.example.zerocloud.core.request.FileListRequest;
import com.example.zerocloud.core.type.*;
import com.example.zerocloud.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.registerContacts();
		shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS");
		TestSupport.login("alice", "alice123");
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stopServer();
	}

	private static ContactActivity open() throws Exception {
		ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
		// listAdapter is set only once the backup list has loaded, so screens are not used before
		// then.
		await(() -> activity.listAdapter != null);
		return activity;
	}

	private static void toast(String text) throws Exception {
		// The wait is for an exact toast text, so a toast left over from an earlier step does not
		// match unless its text is identical.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void backup(ContactActivity activity, String name) {
		// The backup button opens a dialog holding fileNameEdit, and its OK button is found in
		// backupDialog rather than in the activity.
		activity.findViewById(R.id.backup).performClick();
		activity.fileNameEdit.setText(name);
		activity.backupDialog.findViewById(R.id.dialog_contact_ok).performClick();
	}

	/**
	 * values alternate column name and value, and each value is stored through String.valueOf, so
	 * a type given as 2 is written as "2". The short mime name is prefixed with the provider's
	 * item type.
	 */
	private static void row(long raw, String mime, Object... values) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", raw);
		v.put("mimetype", "vnd.android.cursor.item/" + mime);
		for (int i = 0; i < values.length; i += 2) {
			v.put((String) values[i], String.valueOf(values[i + 1]));
		}
		app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}

	private static long addContact(String name) {
		ContentValues v = new ContentValues();
		v.putNull("account_name");
		// The raw id returned by the insert goes into the phone numbers and the street, so each
		// contact gets distinct values; raw id 1 yields 1381, 010-1 and 长安街1.
		long raw = ContentUris.parseId(app().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v));
		row(raw, "name", "data1", name);
		row(raw, "organization", "data1", name + "公司", "data4", "经理");
		row(raw, "phone_v2", "data1", "138" + raw, "data2", 2);
		row(raw, "phone_v2", "data1", "010-" + raw, "data2", 3);
		row(raw, "email_v2", "data1", name + "@a.cn", "data2", 1);
		row(raw, "website", "data1", "http://" + name + ".cn", "data2", 1);
		row(raw, "postal-address_v2", "data10", "中国", "data8", "东城", "data7", "北京", "data4", "长安街" + raw, "data9", "100000", "data2", 2);
		row(raw, "contact_event", "data1", "1990-05-17", "data2", 3);
		row(raw, "note", "data1", name + "备注");
		return raw;
	}

	/** Every field that a restore writes back. */
	private static String describe(Contact c) {
		// A missing photo prints as "null" through Arrays.toString, so photo bytes are compared by
		// value as well.
		StringBuilder s = new StringBuilder(c.getName() + c.getCompany() + c.getPosition() + c.getNote() + Arrays.toString(c.getPhoto()));
		for (Phone p : c.getPhones()) s.append('|').append(p.getType()).append(p.getNumber());
		for (Email e : c.getEmails()) s.append('|').append(e.getType()).append(e.getAddress());
		for (Website w : c.getWebsites()) s.append('|').append(w.getType()).append(w.getUrl());
		for (Address a : c.getAddresses()) s.append('|').append(a.getType()).append(a.getCountry()).append(a.getRegion()).append(a.getCity()).append(a.getStreet()).append(a.getPostcode());
		for (Event e : c.getEvents()) s.append('|').append(e.getType()).append(DateUtils.format(e.getDate()));
		return s.toString();
	}

	private static List<String> device() {
		List<String> list = new ArrayList<String>();
		for (Contact c : new ContactReader(app()).readContacts(0)) list.add(describe(c));
		return list;
	}

	@Test
	public void listsBackupsAndProposesFreeDefaultName() throws Exception {
		// The row splits this name into the title before &, the count after #, and a platform that
		// the 1 between them shows as Android.
		File file = new File(UILApplication.dataPath, "通讯录&1#25.dat");
		new FileOutputStream(file).close();
		// An empty file is enough, since the listing reads only the name; it is uploaded to the
		// root under category CP.
		UILApplication.account.getStorage().upload("CP", file.getPath(), "/", null).execute();
		ContactActivity activity = open();
		View row = activity.listAdapter.getView(0, null, activity.listView);
		assertEquals("通讯录", ((TextView) row.findViewById(R.id.backup_title)).getText().toString());
		assertEquals("25个联系人", ((TextView) row.findViewById(R.id.backup_count)).getText().toString());
		assertEquals("Android", ((TextView) row.findViewById(R.id.backup_platform)).getText().toString());
		// The centre text is hidden because the list has at least one backup.
		assertEquals(View.GONE, activity.centerTextView.getVisibility());
		row.performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
		activity.findViewById(R.id.backup).performClick();
		// The plain title is already taken by the listed backup, so the proposed name gets " (1)"
		// appended.
		assertEquals("通讯录 (1)", activity.fileNameEdit.getText().toString());
	}

	@Test
	public void backsUpUnderNewNameOnly() throws Exception {
		addContact("张三");
		addContact("李四");
		ContactActivity activity = open();
		backup(activity, "b1");
		toast("备份完成！");
		FileListRequest request = new FileListRequest();
		request.setCategory("CP");
		UILApplication.account.getConnection().listFiles(request);
		// Two contacts backed up as b1 are stored as b1&1#2.dat, and the list shows the parsed
		// title, count and platform.
		assertEquals("b1&1#2.dat", request.getFiles()[0].name);
		FileEntry shown = (FileEntry) activity.listAdapter.getItem(0);
		assertEquals("b1 2 Android", shown.title + " " + shown.count + " " + shown.typeName);
		// A second backup under an existing name is refused with a toast instead of being
		// uploaded.
		backup(activity, "b1");
		toast("名称存在");
	}

	@Test
	public void backupWithoutContactsIsRefused() throws Exception {
		backup(open(), "b1");
		toast("当前没有联系人");
	}

	@Test
	public void failedBackupAndListingShowTheirError() throws Exception {
		addContact("张三");
		ContactActivity activity = open();
		// The server rejects a name containing a slash, so the backup fails with GENERAL_ERROR and
		// the loading dialog must still close.
		backup(activity, "a/b");
		toast("GENERAL_ERROR");
		assertFalse(activity.loadingDialog.isShowing());
		TestSupport.stopServer();
		// With the server stopped, a freshly built screen fails its listing with NETWORK_ERROR and
		// closes its dialog too.
		ContactActivity failed = Robolectric.buildActivity(ContactActivity.class).setup().get();
		toast("NETWORK_ERROR");
		assertFalse(failed.loadingDialog.isShowing());
	}

	@Test
	public void restoresByOverwrite() throws Exception {
		addContact("张三");
		addContact("李四");
		List<String> before = device();
		ContactActivity activity = open();
		backup(activity, "b1");
		toast("备份完成！");
		// A third contact added after the backup must be gone after an overwrite restore, which
		// inserts the two backed-up contacts and updates none.
		addContact("王五");
		activity.listAdapter.getView(0, null, activity.listView).performClick();
		// Overwrite is chosen in the row's popup and then confirmed in a second dialog.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.contact_overrite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact_ok).performClick();
		toast("还原完成 插入2个 更新0个");
		assertEquals(before, device());
	}

	@Test
	public void restoresByMergeAfterRestart() throws Exception {
		long first = addContact("张三");
		long second = addContact("李四");
		List<String> before = device();
		backup(open(), "b1");
		toast("备份完成！");
		// The first contact loses its landline and address while the second is deleted outright,
		// so the merge must update one contact and insert the other to bring back the original
		// state.
		app().getContentResolver().delete(ContactsContract.Data.CONTENT_URI, "data1 = ? OR data4 = ?", new String[] { "010-" + first, "长安街" + first });
		app().getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, second), null, null);
		ContactActivity activity = open();
		activity.listAdapter.getView(0, null, activity.listView).performClick();
		// Merge runs straight from the popup, with no confirmation dialog.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.contact_update).performClick();
		toast("还原完成 插入1个 更新1个");
		assertEquals(before, device());
	}

	@Test
	public void backupFileRules() throws Exception {
		ContactActivity activity = open();
		FileEntry entry = new FileEntry();
		entry.name = "7.dat";
		// 7.dat has neither & nor #, so only the count is filled (7) and the title and platform
		// stay empty.
		ContactActivity.parseBackupName(activity, entry);
		assertEquals("|7|", entry.title + "|" + entry.count + "|" + entry.typeName);
		entry.name = "notes.txt";
		ContactActivity.parseBackupName(activity, entry);
		// A name not ending in .dat gets a count of 0.
		assertEquals(0, entry.count);

		Contact contact = new Contact("王五", "", "主管", Arrays.asList(new Phone(PhoneType.GPPWork, "123")),
				Arrays.asList(new Email(EmailType.Work, "w@b.cn")), Arrays.asList(new Website(WebsiteType.Blog, "http://w.cn")),
				Arrays.asList(new Address("200000", AddressType.Home, "中国", "浦东", "上海", "世纪大道")),
				Arrays.asList(new Event(DateUtils.parse("2001-02-03"), EventType.Anniversary)), new byte[] { 1, 2, 3 }, "备注");
		String path = new ContactBackupRequest(Arrays.asList(contact, contact), "dev", "rt").writeToFile();
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			// Overwriting the four bytes at offset 1 with the file length plus one spoils the
			// file, and restoring it inserts no contacts.
			file.seek(1);
			file.writeInt((int) file.length() + 1);
		}
		ContactActivity.runFileRestore(activity, new File(path), 0);
		assertEquals(0, device().size());

		// The test relies on this second write landing at the same path, so the same File now
		// holds an intact backup.
		new ContactBackupRequest(Arrays.asList(contact, contact), "dev", "rt").writeToFile();
		ContactActivity.runFileRestore(activity, new File(path), 0);
		// Both copies come back with every field describe covers, including the three photo bytes
		// and the anniversary date.
		assertEquals(Arrays.asList(describe(contact), describe(contact)), device());
	}
}
