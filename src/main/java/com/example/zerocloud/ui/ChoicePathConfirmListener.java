/*
 * Dismisses the confirm dialog, then calls createFolder with the current entry's info and newName
 * on the calling thread, and reports the outcome to the activity handler: what=-1 with the
 * ErrorCode on failure.
 */
package com.example.zerocloud.ui;

import android.os.Message;
import android.view.View;

import com.example.zerocloud.core.error.ErrorCode;

// 确认新建文件夹
class ChoicePathConfirmListener implements View.OnClickListener {

	private final ChoicePathActivity activity;

	ChoicePathConfirmListener(ChoicePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
		ErrorCode errorCode = activity.fileService.createFolder(activity.currentEntry.info, activity.newName);
		if (errorCode != ErrorCode.SUCCESS) {
			Message message = new Message();
			message.obj = errorCode;
			message.what = -1;
			activity.handler.sendMessage(message);
		}
		else {
			// On success the path's last segment is replaced by the new name, e.g. segments [a, b]
			// become [a, newName], and what=1 then has the handler reopen that path.
			activity.currentEntry.info.segments.remove(activity.currentEntry.info.segments.size() - 1);
			activity.currentEntry.info.segments.add(activity.newName);
			Message message = new Message();
			message.what = 1;
			activity.handler.sendMessage(message);
		}
	}
}
