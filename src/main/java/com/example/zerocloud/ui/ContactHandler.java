/*
 * Applies contact backup and restore results to ContactActivity on the handler's thread, keyed by
 * message.what: -1 is an error, 0 a finished backup, 1 the loaded backup list, 2 a finished
 * download, and 3 the restore counts. Cases that end work close the loading dialog; case 2 keeps
 * it open and queues the restore on the task thread.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.adapter.BackupListAdapter;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.util.ToastUtil;

import java.util.List;

class ContactHandler extends Handler {

	final ContactActivity activity;

	ContactHandler(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case -1:
				activity.loadingDialog.dismiss();
				ErrorCode errorCode = (ErrorCode) message.obj;
				activity.handleErrorCode(errorCode, activity);
				break;
			case 0: // 备份完成
				activity.loadingDialog.dismiss();
				FileEntry backupEntry = (FileEntry) message.obj;
				ToastUtil.show(activity, "备份完成！");
				ContactActivity.parseBackupName(activity, backupEntry);
				// A new backup is appended to the existing list and the empty-list text is hidden,
				// so the adapter only needs a refresh.
				activity.backupEntries.add(backupEntry);
				if (activity.centerTextView.getVisibility() == View.VISIBLE) {
					activity.centerTextView.setVisibility(View.GONE);
				}
				activity.listAdapter.notifyDataSetChanged();
				break;
			case 1: // 显示文件列表
				activity.loadingDialog.dismiss();
				// Case 1 replaces the whole list and builds a new adapter around it; case 0 later
				// appends to that list.
				activity.backupEntries = (List) message.obj;
				if (activity.backupEntries.size() > 0) {
					activity.centerTextView.setVisibility(View.GONE);
				}
				activity.listAdapter = new BackupListAdapter(activity, activity.backupEntries, activity.taskThread);
				activity.listView.setAdapter(activity.listAdapter);
				break;
			case 2: // 下载完成，按方式还原
				activity.loadingDialog.setMessage("准备还原···");
				// An arg1 of 0 deletes local contacts before restoring; any other value restores
				// over them and also counts updates.
				if (message.arg1 == 0) {
					activity.taskThread.addTask(new RestoreCallback(this));
				}
				else {
					activity.taskThread.addTask(new RestoreCompleteCallback(this));
				}
				Log.e("下载成功-", "通讯录");
				break;
			case 3:
				activity.loadingDialog.dismiss();
				// The counts come from the restore callbacks, where arg2 is always 0 after a
				// delete-first restore.
				int inserted = message.arg1;
				int updated = message.arg2;
				ToastUtil.show(activity, "还原完成 插入" + inserted + "个 更新" + updated + "个");
				break;
		}
	}
}
