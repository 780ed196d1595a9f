/*
 * On the task thread, logs the current account's connection in again and restarts its keep-alive
 * only on success. It does nothing when no account is set. A thrown exception counts as
 * NETWORK_ERROR, and each failure code goes to the activity's handler as what=-1; success sends no
 * message.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.network.FileConnection;

// 回到前台：检查会话并重启心跳
class ForegroundTask implements BackgroundTask {

	private final BaseActivity activity;

	ForegroundTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (UILApplication.account == null) {
			return;
		}
		FileConnection connection = UILApplication.account.getConnection();
		ErrorCode errorCode;
		try {
			errorCode = connection.login();
			if (errorCode == ErrorCode.SUCCESS) {
				connection.startKeepAlive();
			}
		} catch (Exception e) {
			errorCode = ErrorCode.NETWORK_ERROR;
		}
		if (errorCode != ErrorCode.SUCCESS) {
			Message message = new Message();
			message.what = -1;
			message.obj = errorCode;
			activity.handler.sendMessage(message);
		}
	}
}
