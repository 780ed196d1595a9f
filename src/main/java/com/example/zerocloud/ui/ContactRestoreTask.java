/*
 * Downloads one CP backup entry to the given path with the activity observing progress. On
 * completion it sends what=2 with index as arg1; otherwise it sends what=-1 with the transfer
 * error.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.transfer.DownloadTransfer;
import com.example.zerocloud.core.type.TransferState;

// 下载联系人备份
class ContactRestoreTask implements BackgroundTask {

	private final ContactActivity activity;
	private final FileEntry contact;
	private final String path;
	private final int index;

	ContactRestoreTask(ContactActivity activity, FileEntry contact, String path, int index) {
		this.activity = activity;
		this.contact = contact;
		this.path = path;
		this.index = index;
	}

	@Override
	public void run() {
		DownloadTransfer task = UILApplication.account.getStorage().download("CP", contact, path, null);
		task.addObserver(activity);
		task.execute();
		if (task.state == TransferState.Completed) {
			Message message = new Message();
			message.what = 2;
			// index reaches ContactHandler as arg1, where 0 selects deleting local contacts before
			// restoring and any other value restores over them.
			message.arg1 = index;
			message.obj = task.error;
			activity.handler.sendMessage(message);
		}
		else {
			Message message = new Message();
			message.what = -1;
			message.obj = task.error;
			activity.handler.sendMessage(message);
		}
	}
}
