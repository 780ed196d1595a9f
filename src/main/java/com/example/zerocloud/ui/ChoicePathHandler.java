/*
 * Applies worker results to ChoicePathActivity on the handler's thread: -1 closes loading and
 * reports the ErrorCode, 1 toasts and reopens the current path, 2 refreshes the list, and 3 shows
 * the current entry as selected and closes loading.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.util.ToastUtil;

class ChoicePathHandler extends Handler {

	private final ChoicePathActivity activity;

	ChoicePathHandler(ChoicePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// The cast runs for every message, but only case -1 reads the code.
		ErrorCode errorCode = (ErrorCode) message.obj;
		switch (message.what) {
			case -1:
				activity.loadingDialog.dismiss();
				activity.handleErrorCode(errorCode, activity);
				break;
			case 1: // 新建成功
				ToastUtil.show(activity, "新建成功");
				ChoicePathActivity.openFolder(activity, activity.currentEntry.info);
				break;
			case 2:	// 刷新列表
				activity.refreshEntries();
				break;
			case 3:
				ChoicePathActivity.updateSelection(activity, activity.currentEntry);
				activity.loadingDialog.dismiss();
				break;
		}
	}
}
