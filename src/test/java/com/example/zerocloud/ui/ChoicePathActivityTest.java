/*
 * Tests the folder picker against a server seeded in setUp with three files and one folder at the
 * root. The listing is checked for name order and per-extension icons; opening a folder reloads
 * the list and choosing it returns its path. The new-folder dialog is exercised through clear,
 * cancel and confirm, and a clash with an existing name must surface as GENERAL_ERROR.
 */
package com.example.zerocloud.ui;

import static com.example.zerocloud.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.CreateFileRequest;
import com.example.zerocloud.core.message.OpenFileRequest;
import com.example.zerocloud.network.FileConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoicePathActivityTest {

	private FileConnection connection;
	private ChoicePathActivity activity;

	@Before
	public void setUp() throws Exception {
		startServer();
		login("alice", "alice123");
		connection = UILApplication.account.getConnection();
		// Only /b has no dot, so only it gets a true third argument, and the listing later shows
		// it with the folder icon.
		for (String path : new String[] { "/c.doc", "/b", "/a.png", "/d.bin" }) {
			assertEquals(ErrorCode.SUCCESS, connection.createFile(new CreateFileRequest("", path, !path.contains("."))));
		}
		activity = Robolectric.buildActivity(ChoicePathActivity.class).setup().get();
		awaitPath("/");
	}

	@After
	public void tearDown() throws Exception {
		stopServer();
	}

	private void awaitPath(String path) throws InterruptedException {
		// Both halves matter: the path confirms which folder loaded, and the closed loading dialog
		// confirms that its entries are in place.
		await(() -> activity.currentEntry != null && path.equals(activity.currentEntry.path) && !activity.loadingDialog.isShowing());
	}

	private void click(int id) {
		// The new-folder buttons live in confirmDialog rather than in the activity layout, so they
		// are looked up there.
		activity.confirmDialog.findViewById(id).performClick();
	}

	private boolean exists(String path) throws Exception {
		// A path counts as present when the server opens it with SUCCESS.
		return connection.openFile(new OpenFileRequest(path)) == ErrorCode.SUCCESS;
	}

	@Test
	public void listsSortedWithIconsOpensFolderAndChoosesIt() throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.choicepath_list);
		// Creation order was c.doc, b, a.png, d.bin, yet the adapter must show a.png, b, c.doc
		// first, so the entries are sorted by name.
		String[] names = { "a.png", "b", "c.doc" };
		int[] icons = { R.drawable.png, R.drawable.folder, R.drawable.doc };
		assertEquals(4, list.getAdapter().getCount());
		View row = null;
		for (int i = 0; i < 3; i++) {
			row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], activity.entries.get(i).getName());
			ImageView icon = (ImageView) row.findViewById(R.id.item3_iv);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		row = list.getAdapter().getView(3, row, list); // d.bin in the recycled c.doc row
		// The recycled row held the doc icon, so a null drawable here proves that an entry with no
		// known icon clears the old one.
		assertNull(((ImageView) row.findViewById(R.id.item3_iv)).getDrawable());
		// Position 1 is folder b, which holds no entries.
		list.performItemClick(null, 1, 1);
		awaitPath("/b");
		assertEquals(0, activity.entries.size());

		activity.findViewById(R.id.choicepath_choose).performClick();
		// Choosing returns RESULT_OK with the current folder in the "path" extra.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("/b", shadowOf(activity).getResultIntent().getStringExtra("path"));
	}

	@Test
	public void newFolderClearCancelConfirm() throws Exception {
		activity.findViewById(R.id.choicepath_new).performClick();
		activity.inputEdit.setText("n1");
		// Clear only empties the input field; the dialog stays open for the cancel step.
		click(R.id.newfolder_clear);
		assertEquals("", activity.inputEdit.getText().toString());
		activity.inputEdit.setText("n1");
		click(R.id.newfolder_cancel);
		assertFalse(activity.confirmDialog.isShowing());
		// Cancelling closes the dialog without creating anything on the server.
		assertFalse(exists("/n1"));

		activity.findViewById(R.id.choicepath_new).performClick();
		activity.inputEdit.setText("n1");
		click(R.id.newfolder_confirm);
		// Confirm creates the folder and moves into it, so the wait is on /n1 rather than on the
		// root.
		awaitPath("/n1");
		assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(exists("/n1"));
	}

	@Test
	public void refusedFolderReachesHandleErrorCode() throws Exception {
		activity.findViewById(R.id.choicepath_new).performClick();
		// A folder named b already exists at the root, so the server refuses the request and the
		// screen stays at the root.
		activity.inputEdit.setText("b");
		click(R.id.newfolder_confirm);
		await(() -> "GENERAL_ERROR".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("/", activity.currentEntry.path);
	}
}
