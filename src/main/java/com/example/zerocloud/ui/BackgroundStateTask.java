/*
 * Task that asks the logged-in account's connection to stop its keep-alive. It does nothing when
 * no account is set, and it only logs a failure.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.application.UILApplication;

// 进入后台：停止心跳
class BackgroundStateTask implements BackgroundTask {

	private final BaseActivity activity;

	BackgroundStateTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (UILApplication.account == null) {
			return;
		}
		try {
			UILApplication.account.getConnection().stopKeepAlive();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
