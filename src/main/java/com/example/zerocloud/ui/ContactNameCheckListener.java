/*
 * Takes the typed backup name and rejects it with a toast if any existing backup title equals its
 * trimmed form; otherwise it closes the dialog and starts the backup.
 */
package com.example.zerocloud.ui;

import android.view.View;

import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.util.ToastUtil;

import java.util.List;

// 备份名称不能与已有备份重复
class ContactNameCheckListener implements View.OnClickListener {

	private final ContactActivity activity;

	ContactNameCheckListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pendingName = activity.fileNameEdit.getText().toString();
		// Only the comparison trims; pendingName keeps the untrimmed text, e.g. " a " matches
		// title "a".
		for (FileEntry entry : (List<FileEntry>) activity.backupEntries) {
			if (entry.title.equals(activity.pendingName.trim())) {
				ToastUtil.show(activity, "名称存在");
				return;
			}
		}
		activity.backupDialog.dismiss();
		activity.startBackup();
	}
}
