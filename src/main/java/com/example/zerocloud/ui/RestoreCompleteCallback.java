/*
 * Resets both counters, restores the backup file in mode 1 without deleting local contacts, and
 * sends what=3 with insertedCount in arg1 and updatedCount in arg2 for ContactHandler's toast.
 */
package com.example.zerocloud.ui;

import android.os.Message;

// 不删除本地联系人直接还原，统计插入与更新数
class RestoreCompleteCallback implements BackgroundTask {

	private final ContactHandler handler;

	RestoreCompleteCallback(ContactHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.insertedCount = 0;
		handler.activity.updatedCount = 0;
		ContactActivity.runFileRestore(handler.activity, handler.activity.backupFile, 1);
		Message message = new Message();
		message.what = 3;
		message.arg1 = handler.activity.insertedCount;
		message.arg2 = handler.activity.updatedCount;
		handler.activity.handler.sendMessage(message);
	}
}
