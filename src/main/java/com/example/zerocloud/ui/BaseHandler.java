/*
 * Handler that passes an error code sent with what -1 to the activity's handleErrorCode. It
 * ignores any other message.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.core.error.ErrorCode;

// 基础页面消息处理：what=-1 为错误码
class BaseHandler extends Handler {

	private final BaseActivity activity;

	BaseHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			activity.handleErrorCode((ErrorCode) msg.obj, activity);
		}
	}
}
