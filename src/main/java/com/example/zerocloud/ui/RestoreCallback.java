/*
 * On the task thread, if deleting local contacts succeeds, it restores the backup file in mode 0
 * and sends what=3 with the inserted count and 0 updates; otherwise it posts
 * RestoreDeniedNotifier.
 */
package com.example.zerocloud.ui;

import android.os.Message;

// 先删除本地联系人再还原
class RestoreCallback implements BackgroundTask {

	final ContactHandler handler;

	RestoreCallback(ContactHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.activity.deleteContacts()) {
			// insertedCount is reset first so that the reported number covers only this restore.
			handler.activity.insertedCount = 0;
			ContactActivity.runFileRestore(handler.activity, handler.activity.backupFile, 0);
			Message message = new Message();
			message.what = 3;
			message.arg1 = handler.activity.insertedCount;
			message.arg2 = 0;
			handler.activity.handler.sendMessage(message);
		}
		else {
			handler.activity.handler.post(new RestoreDeniedNotifier(this));
		}
	}
}
