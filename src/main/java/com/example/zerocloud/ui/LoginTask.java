/*
 * Logs in on the task thread with a new AppSession and a ServerConfig built from the activity. On
 * SUCCESS the session and its account go into UILApplication's static fields before openMain is
 * posted to the UI thread. Any other code, or NETWORK_ERROR for a thrown exception, goes to the
 * handler as what=-1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.config.ServerConfig;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.session.AppSession;

// 登录：成功后保存会话，失败时以 what=-1 发送错误码
class LoginTask implements BackgroundTask {

	private final LoginActivity activity;
	private final String name, password;

	LoginTask(LoginActivity activity, String name, String password) {
		this.activity = activity;
		this.name = name;
		this.password = password;
	}

	@Override
	public void run() {
		AppSession session = new AppSession();
		ErrorCode errorCode;
		try {
			errorCode = session.login(new ServerConfig(activity), name, password);
		} catch (Exception e) {
			errorCode = ErrorCode.NETWORK_ERROR;
		}
		if (errorCode == ErrorCode.SUCCESS) {
			UILApplication.appSession = session;
			UILApplication.account = session.getAccount();
			activity.handler.post(activity::openMain);
		} else {
			Message message = new Message();
			message.what = -1;
			message.obj = errorCode;
			activity.handler.sendMessage(message);
		}
	}
}
