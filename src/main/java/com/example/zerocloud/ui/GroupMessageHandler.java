/*
 * Runs on the looper of the thread that creates it, the activity's field initializer, and applies
 * results: what=-1 carries an ErrorCode for handleErrorCode. Any other what carries the message
 * list, which replaces messageList's contents before the adapter refreshes.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.GroupMessage;

import java.util.List;

// 群消息页面消息处理：what=-1 为错误码，what=0 为消息列表
class GroupMessageHandler extends Handler {

	private final GroupMessageActivity activity;

	GroupMessageHandler(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			activity.handleErrorCode((ErrorCode) msg.obj, activity);
		} else {
			// The list object stays the same, because an open ApplyActivity holds it.
			GroupMessageActivity.messageList.clear();
			GroupMessageActivity.messageList.addAll((List<GroupMessage>) msg.obj);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
