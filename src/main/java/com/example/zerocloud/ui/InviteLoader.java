/*
 * Fetches invite information for AddSpaceActivity on the task thread by sending an InviteInfo. On
 * SUCCESS that same object goes to the handler as what=0, otherwise the error code goes as
 * what=-1, with exceptions mapped to NETWORK_ERROR.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.request.InviteInfo;

// 查询邀请信息：what=0 带 InviteInfo，what=-1 带错误码
class InviteLoader implements BackgroundTask {

	private final AddSpaceActivity activity;

	InviteLoader(AddSpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InviteInfo info = new InviteInfo();
		ErrorCode errorCode;
		try {
			errorCode = UILApplication.account.getConnection().sendSimpleRequest(info);
		} catch (Exception e) {
			errorCode = ErrorCode.NETWORK_ERROR;
		}
		Message message = new Message();
		if (errorCode == ErrorCode.SUCCESS) {
			message.what = 0;
			message.obj = info;
		} else {
			message.what = -1;
			message.obj = errorCode;
		}
		activity.handler.sendMessage(message);
	}
}
