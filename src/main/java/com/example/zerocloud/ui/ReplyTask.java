package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.GroupReplyRequest;

// 回复入群申请：what=0 为成功，what=-1 带错误码
abstract class ReplyTask implements BackgroundTask {

	private final ApplyActivity activity;
	private final GroupReplyRequest request;
	/**
	 * True when a reply was still in flight at the tap: this one sends nothing.
	 */
	private final boolean repeated;

	ReplyTask(ApplyActivity activity, GroupReplyRequest request) {
		this.activity = activity;
		this.request = request;
		// Built on the UI thread at the tap; ApplyHandler clears the flag when the answer arrives.
		repeated = ApplyActivity.isProcessing;
		ApplyActivity.isProcessing = true;
	}

	@Override
	public void run() {
		if (repeated) {
			return;
		}
		ErrorCode errorCode;
		try {
			errorCode = UILApplication.account.getConnection().replyGroupMessage(request);
		} catch (Exception e) {
			errorCode = ErrorCode.NETWORK_ERROR;
		}
		Message message = new Message();
		message.what = errorCode == ErrorCode.SUCCESS ? 0 : -1;
		message.obj = errorCode;
		activity.handler.sendMessage(message);
	}
}
