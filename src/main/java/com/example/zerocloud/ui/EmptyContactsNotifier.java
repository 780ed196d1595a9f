package com.example.zerocloud.ui;

import com.example.zerocloud.util.ToastUtil;

// 备份时联系人为空的提示
class EmptyContactsNotifier implements Runnable {

	private final ContactBackupTask task;

	EmptyContactsNotifier(ContactBackupTask task) {
		this.task = task;
	}

	/**
	 * Runs on handler's thread, closing the loading dialog before the toast.
	 */
	@Override
	public void run() {
		task.activity.loadingDialog.dismiss();
		ToastUtil.show(task.activity, "当前没有联系人");
	}
}
