package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.core.error.ErrorCode;

// 入群申请页面消息处理：what=-1 为错误码，what=0 为已回复
class ApplyHandler extends Handler {

	private final ApplyActivity activity;

	ApplyHandler(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The reply has its answer, so the next tap may send again.
		ApplyActivity.isProcessing = false;
		if (msg.what == -1) {
			activity.handleErrorCode((ErrorCode) msg.obj, activity);
		} else {
			activity.messageList.remove(activity.messagePosition);
			activity.finish();
		}
	}
}
