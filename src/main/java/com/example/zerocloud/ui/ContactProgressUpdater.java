/*
 * Holds a step label and a number and, when run, writes them into the loading dialog, e.g. label X
 * with 5 shows 正在X(5)···.
 */
package com.example.zerocloud.ui;

// 更新加载框的进度文本
class ContactProgressUpdater implements Runnable {

	private final ContactActivity activity;
	private final String message;
	private final int progress;

	ContactProgressUpdater(ContactActivity activity, String message, int progress) {
		this.activity = activity;
		this.message = message;
		this.progress = progress;
	}

	@Override
	public void run() {
		activity.loadingDialog.setMessage("正在" + message + "(" + progress + ")···");
	}
}
