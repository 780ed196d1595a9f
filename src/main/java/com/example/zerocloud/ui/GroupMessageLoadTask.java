/*
 * Queries the account's group messages on the task thread and reports to GroupMessageActivity's
 * handler. On SUCCESS it sends what=0 with query.getMessages(), otherwise what=-1 with the code. A
 * thrown exception becomes NETWORK_ERROR, so every run sends exactly one message.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.LogQuery;
import com.example.zerocloud.core.type.FileOrder;

import java.util.Date;

// 查询全部群消息：what=0 带消息列表，what=-1 带错误码
class GroupMessageLoadTask implements BackgroundTask {

	private final GroupMessageActivity activity;

	GroupMessageLoadTask(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Dates of 0 leave both bounds open.
		LogQuery query = new LogQuery(new Date(0), new Date(0), 0, Long.MAX_VALUE, FileOrder.fileOrder, false);
		ErrorCode errorCode;
		try {
			// UILApplication.account must be set, as it is after login; a null account throws
			// NullPointerException, which is caught below as NETWORK_ERROR.
			errorCode = UILApplication.account.getConnection().sendRequest(query);
		} catch (Exception e) {
			errorCode = ErrorCode.NETWORK_ERROR;
		}
		Message message = new Message();
		if (errorCode == ErrorCode.SUCCESS) {
			message.what = 0;
			message.obj = query.getMessages();
		} else {
			message.what = -1;
			message.obj = errorCode;
		}
		activity.handler.sendMessage(message);
	}
}
