/*
 * Folder browser for the account's storage. Each folder load shows the loading dialog and queues
 * an UploadTask on taskThread. Once the handler answers, updateSelection rebuilds and sorts the
 * entries for the loaded node. Tapping a folder loads its child PathInfo, tapping a file does
 * nothing, and the choose button returns currentEntry's path as the "path" extra.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.PathNode;
import com.example.zerocloud.core.account.Storage;
import com.example.zerocloud.core.model.FileInfo;
import com.example.zerocloud.core.model.PathInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses a folder of the account's space: opens on the root, opens folders, creates folders and
 * returns the chosen path ("path") to the caller.
 */
public class ChoicePathActivity extends BaseActivity {

	/**
	 * Rows of the list in display order after refreshEntries sorts them; positions from the list
	 * view index into this list.
	 */
	List<PathNode> entries = new ArrayList<PathNode>();
	// 有图标的扩展名，图标资源与扩展名同名
	String[] iconExtensions = { "txt", "jpg", "png", "mp3", "doc" };
	PathNode currentEntry;
	Dialog confirmDialog;
	EditText inputEdit;
	/**
	 * Trimmed text of the new-folder field, kept current by the dialog's text watcher.
	 */
	String newName = "";
	Storage fileService;
	ChoicePathHandler handler = new ChoicePathHandler(this);
	private FileListAdapter adapter;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_path);
		fileService = UILApplication.account.getStorage();
		titleView = (TextView) findViewById(R.id.choicepath_title);
		adapter = new FileListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.choicepath_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PathNode node = entries.get(position);
				// Only folders open, since showNode assigns info only to folder entries.
				if (!node.isFile()) {
					openFolder(ChoicePathActivity.this, node.info);
				}
			}
		});
		findViewById(R.id.choicepath_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the field each time the dialog opens, which also resets newName through
				// the watcher.
				inputEdit.setText("");
				confirmDialog.show();
			}
		});
		findViewById(R.id.choicepath_choose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK, new Intent().putExtra("path", currentEntry.path));
				finish();
			}
		});
		// The dialog and inputEdit must exist before a tap on the new button uses them.
		initConfirmDialog();
		// Starts at the root, using a PathInfo built from the connection alone.
		openFolder(this, new PathInfo(UILApplication.account.getConnection()));
	}

	// 新建文件夹对话框
	private void initConfirmDialog() {
		confirmDialog = new Dialog(this, R.style.FullHeightDialog);
		confirmDialog.setContentView(R.layout.dialog_new_folder);
		inputEdit = (EditText) confirmDialog.findViewById(R.id.newfolder_edit);
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				newName = s.toString().trim();
			}
		});
		confirmDialog.findViewById(R.id.newfolder_clear).setOnClickListener(new ChoicePathClearListener(this));
		confirmDialog.findViewById(R.id.newfolder_cancel).setOnClickListener(new ChoicePathCancelListener(this));
		confirmDialog.findViewById(R.id.newfolder_confirm).setOnClickListener(new ChoicePathConfirmListener(this));
	}

	static void updateSelection(ChoicePathActivity activity, PathNode node) {
		activity.showNode(node);
	}

	static void openFolder(ChoicePathActivity activity, PathInfo info) {
		activity.loadFolder(info);
	}

	// 在后台查询该路径，完成后由 handler 显示
	private void loadFolder(PathInfo info) {
		// The query runs off the UI thread on taskThread while the dialog covers the wait.
		loadingDialog.show();
		taskThread.addTask(new UploadTask(this, info));
	}

	// 显示节点的路径与其中的文件
	private void showNode(PathNode node) {
		titleView.setText(node.path);
		entries.clear();
		for (FileInfo file : node.info.getFiles()) {
			PathNode entry = new PathNode();
			entry.setName(file.name);
			entry.setFile(!file.folder);
			// Avoids a double slash at the root: "/" plus "a" gives "/a", and "/docs" plus "a"
			// gives "/docs/a".
			entry.path = node.path.endsWith("/") ? node.path + file.name : node.path + "/" + file.name;
			if (file.folder) {
				// Only folders get a child PathInfo, which a later tap loads.
				entry.info = node.info.child(file.name);
			}
			entries.add(entry);
		}
		refreshEntries();
	}

	// 按文件名排序后刷新列表
	@SuppressWarnings("unchecked")
	void refreshEntries() {
		// Sorts in place before notifying, so the adapter reads entries in the new order.
		Collections.sort(entries, new FileNameComparator(this));
		adapter.notifyDataSetChanged();
	}
}
